/*
 * Holds the drawer's categories in its own list and shows each catname in a RowHolder. A row tap
 * is forwarded as the row position to the NavigationClickListener, which MainActivity maps back to
 * its own category list. Rows are only ever appended.
 */
package lb.com.alahednews.Model.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Model.model;

/**
 * The drawer's category rows; a tap reports the row's position.
 */
public class NavigationAdapter extends RecyclerView.Adapter<RowHolder> {
    private final List<model> categories = new ArrayList<>();
    private final NavigationClickListener listener;

    public NavigationAdapter(NavigationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds the whole list per added item, so loading n categories triggers n full refreshes.
     */
    public void addNavigation(model category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent, new RowHolder.Click() {
            @Override
            public void onRow(int position) {
                // The position comes from RowHolder at tap time and is passed on as is, including
                // NO_POSITION (-1) while the adapter is updating.
                listener.onClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.title.setText(categories.get(position).getCatname());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface NavigationClickListener {
        void onClick(int position);
    }
}
