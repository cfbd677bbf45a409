/*
 * Called by inCategoriesAdapter when its list is scrolled to the last item and no load is pending.
 */
package lb.com.alahednews.Model.callback;

public interface OnLoadMoreListener {
    void onLoadMore();
}
