package lb.com.alahednews.Model.helper;

/**
 * The site section of the chosen language (www, english, french, spanish); part of the cache keys.
 */
public class Constants {
    private static String URL = "www";

    public static String getURL() {
        return URL;
    }

    public static void setURL(String url) {
        URL = url;
    }
}
