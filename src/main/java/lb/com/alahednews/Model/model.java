package lb.com.alahednews.Model;

/**
 * One row of the news API: a category (cid, catname) or an article (id, catid, title, body, type).
 */
public class model {
    private String id;
    private String cid;
    private String catid;
    private String catname;
    private String title;
    private String body;
    private String type;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }
}
