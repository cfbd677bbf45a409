/*
 * Inflates the row layout and keeps its title TextView for the adapters to fill. The holder is the
 * click listener of the whole row and hands the current adapter position to the Click callback its
 * adapter supplied.
 */
package lb.com.alahednews.Model.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lb.com.alahednews.R;

/**
 * A one-line row of the app's lists; a tap reports the row's position.
 */
class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView title;
    private final Click click;

    RowHolder(ViewGroup parent, Click click) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false));
        this.click = click;
        title = (TextView) itemView.findViewById(R.id.row_title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read at click time, not bind time, so a moved row reports its current index; it is
        // NO_POSITION (-1) while the adapter is updating.
        click.onRow(getAdapterPosition());
    }

    interface Click {
        void onRow(int position);
    }
}
