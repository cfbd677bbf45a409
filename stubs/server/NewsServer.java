// Stand-in for the news sites' API and the app server's language registration (servers that can't
// be reached here). It serves every host the app names, over https on port 443, from the data file
// news.json beside it: the site is the first label of the Host header (www, english, french, spanish).
// updatelang.php appends "token lang stat" to a log file that tests read.
//
// java NewsServer <news.json> <keystore.p12> <password> <updatelang log>

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer implements HttpHandler {
    private final JsonObject sites;
    private final String updatelangLog;

    NewsServer(JsonObject sites, String updatelangLog) {
        this.sites = sites;
        this.updatelangLog = updatelangLog;
    }

    public static void main(String[] args) throws Exception {
        JsonObject sites;
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            sites = new Gson().fromJson(reader, JsonObject.class);
        }
        NewsServer handler = new NewsServer(sites, args[3]);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("news server ready");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonElement answer;
        int status = 200;
        if (host.equals("www.news-app.example") && path.equals("/mobileapp/android/updatelang.php")) {
            String line = query.get("token") + " " + query.get("lang") + " " + query.get("stat") + "\n";
            synchronized (this) {
                Files.write(Paths.get(updatelangLog), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer = new JsonArray();
        } else if (path.equals("/mobileapp/android/api/index.php") && sites.has(host.split("\\.")[0])) {
            answer = api(sites.getAsJsonObject(host.split("\\.")[0]), query);
            if (answer == null) {
                status = 400;
                answer = new JsonArray();
            }
        } else {
            status = 404;
            answer = new JsonArray();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one API call on one site, or null for a call it doesn't know. */
    static JsonArray api(JsonObject site, Map<String, String> query) {
        String action = query.get("class") + "." + query.get("action");
        if (action.equals("Category.getCats")) {
            return site.getAsJsonArray("categories");
        }
        String cid = query.get("cid");
        String text = query.get("text");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : site.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            boolean match;
            switch (action) {
                case "Essay.categoryAndEssays":
                    match = article.get("catid").getAsString().equals(cid);
                    break;
                case "Essay.essayDetail":
                    match = article.get("id").getAsString().equals(query.get("id"));
                    break;
                case "Essay.EssaySearch":
                    match = text != null && (article.get("title").getAsString().contains(text)
                            || article.get("body").getAsString().contains(text));
                    break;
                case "Essay.EssayTag":
                    match = article.getAsJsonArray("tags").contains(new Gson().toJsonTree(text));
                    break;
                default:
                    return null;
            }
            if (match) {
                found.add(article);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject a) -> a.get("id").getAsInt()).reversed());
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
        JsonArray answer = new JsonArray();
        for (JsonObject article : found.subList(0, Math.min(limit, found.size()))) {
            answer.add(row(site, article, action.equals("Essay.essayDetail")));
        }
        return answer;
    }

    /** An article as the API gives it: its body, with links to its tags, only in the detail. */
    private static JsonObject row(JsonObject site, JsonObject article, boolean detail) {
        JsonObject row = new JsonObject();
        String catid = article.get("catid").getAsString();
        row.addProperty("id", article.get("id").getAsString());
        row.addProperty(detail ? "cid" : "catid", catid);
        for (JsonElement category : site.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("cid").getAsString().equals(catid)) {
                row.addProperty("catname", category.getAsJsonObject().get("catname").getAsString());
            }
        }
        row.addProperty("title", article.get("title").getAsString());
        row.addProperty("type", article.get("type").getAsString());
        if (detail) {
            StringBuilder body = new StringBuilder(article.get("body").getAsString()).append("<p>");
            for (JsonElement tag : article.getAsJsonArray("tags")) {
                body.append("<a href=\"javascript:Android.openTag('").append(tag.getAsString()).append("')\">#")
                        .append(tag.getAsString()).append("</a> ");
            }
            row.addProperty("body", body.append("</p>").toString());
        }
        return row;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
