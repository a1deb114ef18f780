/*
 * Inflates item_today_games rows for a fixed count of five and hands all binding to
 * TodayGameViewHolder, passing it the position and one shared click listener. The adapter holds no
 * data of its own.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.R;

import app.analytics.EventBus;
import app.viewholders.TodayGameViewHolder;

public class TodayGamesAdapter2 extends RecyclerView.Adapter<TodayGameViewHolder> {

    private final LayoutInflater inflater;
    private final EventBus.EventListener<Integer> clickListener;

    public TodayGamesAdapter2(Context context, EventBus.EventListener<Integer> clickListener){

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;

    }

    @Override
    public void onBindViewHolder(@NonNull TodayGameViewHolder holder, int position) {

        holder.bind(position, clickListener);

    }

    @NonNull
    @Override
    public TodayGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TodayGameViewHolder(inflater.inflate(R.layout.item_today_games,parent,false));
    }

    @Override
    public int getItemCount() {

        // The count is fixed at five, so bind always receives positions 0 to 4.
        return 5;
    }

}
