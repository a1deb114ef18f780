/*
 * Binds a list of Integer values to rows of the item_today_games layout, with one TodayGameHolder
 * per value and the same listener given to each row. The list reference passed in is kept, not
 * copied, and setItems swaps that reference and redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.R;

import java.util.ArrayList;

import app.analytics.EventBus;
import app.holders.TodayGameHolder;

public class TodayGamesAdapter extends RecyclerView.Adapter<TodayGameHolder> {
    private LayoutInflater inflater;
    private ArrayList<Integer> items;
    private EventBus.EventListener<Integer> listener;

    public TodayGamesAdapter(Context context, ArrayList<Integer> items, EventBus.EventListener<Integer> listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TodayGameHolder viewHolder, int i) {
        // Passes the value at this position together with the shared listener, and the holder
        // decides how interaction is reported.
        viewHolder.bind(this.items.get(i), listener);
    }

    @NonNull
    @Override
    public TodayGameHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TodayGameHolder(this.inflater.inflate(R.layout.item_today_games, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItems(ArrayList<Integer> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
