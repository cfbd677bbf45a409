/*
 * Callback of a news fetch: a whole list, a single article, and a signal to hide the progress
 * dialog.
 */
package lb.com.alahednews.Model.callback;

import java.util.List;

import lb.com.alahednews.Model.model;

public interface NewsFetchListener {
    void onDeliverAllNews(List<model> model);

    void onDeliverNews(model model);

    void onHideDialog();
}
