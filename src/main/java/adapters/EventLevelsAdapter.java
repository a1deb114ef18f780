/*
 * Lists the levels of every game in the current event as one flat run of cards numbered from 1. A
 * position is a flat index across all the games. It is compared with GameData's current level
 * index, which picks the active layout, and with its event level index, which shows the check. A
 * tap passes the holder's position at click time to the listener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.R;
import com.lordenex.blox.android.model.event.Event;
import com.lordenex.blox.android.model.event.EventGame;

import java.util.Locale;

import app.blox.GameData;

/**
 * The levels of the running Blox event in a row: levels already won show a check, the level the
 * player has reached shows as the active card, later ones as locked numbers. A tap hands the
 * level's index to the listener.
 */
public class EventLevelsAdapter extends RecyclerView.Adapter<EventLevelsAdapter.LevelHolder> {

    public interface LevelClickListener {
        void onLevelClicked(int levelIndex);
    }

    private final LevelClickListener listener;

    public EventLevelsAdapter(LevelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With no current event the list is empty; otherwise the count is the sum of each game's
        // level count.
        Event event = GameData.getInstance().getCurrentEvent();
        int count = 0;
        if (event != null) {
            for (EventGame game : event.getGames()) count += game.getLevels().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the current level index gets view type 1, the active layout.
        return position == GameData.getInstance().getCurrentLevelIndex() ? 1 : 0;
    }

    @NonNull
    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type both picks the layout and tells the holder which set of view ids to look
        // up.
        return new LevelHolder(inflater.inflate(viewType == 1 ? R.layout.item_blox_level_active : R.layout.item_blox_level, parent, false), viewType == 1);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelHolder holder, int position) {
        holder.levelText.setText(String.format(Locale.ENGLISH, "%d", position + 1));
        // Levels before the reached one are won.
        holder.checkImage.setVisibility(position < GameData.getInstance().getEventLevelIndex() ? View.VISIBLE : View.GONE);
        // The position is read when the tap happens, not when the card is bound, so the listener
        // gets the card's index at that moment.
        holder.itemView.setOnClickListener(v -> listener.onLevelClicked(holder.getAdapterPosition()));
    }

    static class LevelHolder extends RecyclerView.ViewHolder {
        final TextView levelText;
        final View checkImage;

        LevelHolder(@NonNull View itemView, boolean active) {
            super(itemView);
            // The active and plain layouts name their text and check views with different ids, so
            // the lookup has to follow the layout.
            levelText = itemView.findViewById(active ? R.id.challenge_level_text : R.id.level_text);
            checkImage = itemView.findViewById(active ? R.id.challenge_check_image : R.id.check_image);
        }
    }
}
