/*
 * Shows a paged list of articles where a null entry is drawn as an indeterminate ProgressBar row
 * instead of a title. The constructor attaches a scroll listener to the given RecyclerView: once
 * the last item is visible and no load is running, it sets loading and calls onLoadMore. No
 * further onLoadMore fires until the owner calls setLoaded. Items are added one at a time with
 * addInCat and removed by index with removeInCat.
 */
package lb.com.alahednews.Model.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Model.callback.OnLoadMoreListener;
import lb.com.alahednews.Model.model;

/**
 * A list of articles that asks its OnLoadMoreListener for more when scrolled to its end; a null
 * item is the loading row.
 */
public class inCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types chosen by getItemViewType: 0 for an article row, 1 for the loading row.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    private final List<model> items = new ArrayList<>();
    private final inClickListener listener;
    private final Context context;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * False at start, true from the trigger until setLoaded, so continued scrolling does not
     * request the same page again.
     */
    private boolean loading;

    public inCategoriesAdapter(inClickListener listener, Context context, String cid, RecyclerView recyclerView) {
        this.listener = listener;
        this.context = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager;
                // any other layout manager throws ClassCastException on the first scroll.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 items the last index is 19, and scrolling row 19 into view
                // triggers one load. An empty list never triggers, so the owner must load the
                // first page itself.
                if (!loading && onLoadMoreListener != null && getItemCount() > 0
                        && manager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addInCat(model item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * List.remove(int) shifts later items down by one; an index outside the list throws.
     */
    public void removeInCat(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item selects the loading row; a position outside the list throws.
        return items.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_LOADING) {
            // The spinner is built in code with the stored context, so it needs no layout file and
            // takes the layout manager's default params.
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(progressBar) {
            };
        }
        return new RowHolder(parent, new RowHolder.Click() {
            @Override
            public void onRow(int position) {
                listener.inCategoriesRecycleClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading holder has nothing to bind.
        if (holder instanceof RowHolder) {
            ((RowHolder) holder).title.setText(items.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface inClickListener {
        void inCategoriesRecycleClick(int position);
    }
}
