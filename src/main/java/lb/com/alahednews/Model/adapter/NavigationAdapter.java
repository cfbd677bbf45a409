package lb.com.alahednews.Model.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Model.model;
import lb.com.alahednews.R;

/**
 * The drawer's category rows; a tap reports the row's position.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {
    private final List<model> categories = new ArrayList<>();
    private final NavigationClickListener listener;

    public NavigationAdapter(NavigationClickListener listener) {
        this.listener = listener;
    }

    public void addNavigation(model category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(categories.get(position).getCatname());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface NavigationClickListener {
        void onClick(int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(getAdapterPosition());
        }
    }
}
