/*
 * Keeps article models in its own list and shows each title in a RowHolder; a tap reaches the
 * NewsClickListener as a row position, which the listener maps to its own copy of the items. reset
 * followed by addNews calls lets the owner replace the content item by item.
 */
package lb.com.alahednews.Model.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Model.model;

/**
 * The article titles of one home page; a tap reports the row's position.
 */
public class NewsAdapter extends RecyclerView.Adapter<RowHolder> {
    private final List<model> news = new ArrayList<>();
    private final NewsClickListener listener;

    public NewsAdapter(NewsClickListener listener, Context context, String cid) {
        this.listener = listener;
    }

    /**
     * Clearing before a reload restarts positions at 0 so they match the owner's fresh list.
     */
    public void reset() {
        news.clear();
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged per item rebinds every row, fine for short lists.
     */
    public void addNews(model item) {
        news.add(item);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent, new RowHolder.Click() {
            @Override
            public void onRow(int position) {
                listener.onClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.title.setText(news.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public interface NewsClickListener {
        void onClick(int position);
    }
}
