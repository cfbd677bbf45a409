package lb.com.alahednews.Model.adapter;

import android.content.Context;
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
 * The article titles of one home page; a tap reports the row's position.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    private final List<model> news = new ArrayList<>();
    private final NewsClickListener listener;
    private final Context context;

    public NewsAdapter(NewsClickListener listener, Context context, String cid) {
        this.listener = listener;
        this.context = context;
    }

    public void reset() {
        news.clear();
        notifyDataSetChanged();
    }

    public void addNews(model item) {
        news.add(item);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(news.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public interface NewsClickListener {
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
