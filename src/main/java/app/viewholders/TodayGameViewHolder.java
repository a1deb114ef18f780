/*
 * Binds one row of today's workout from PlayerManager's list, looked up by the row's position. It
 * sets the picture, the title, the dim for a game already played today and the lock, and wires a
 * tap that hands the game type to the listener.
 */
package app.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.analytics.EventBus;
import app.analytics.ScreenMetrics;
import app.core.PlayerManager;
import app.core.SoundManager;

/**
 * A row of today's workout: the game at that place of today's list, dimmed once played today and
 * locked while the player may not play it. A tap hands the game type to the listener.
 */
public class TodayGameViewHolder extends RecyclerView.ViewHolder {

    private final SimpleDraweeView image;
    private final AppTextView title;
    private final ImageView lock;

    public TodayGameViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.today_game_image);
        title = itemView.findViewById(R.id.today_game_title);
        lock = itemView.findViewById(R.id.today_game_lock);
    }

    public void bind(int position, EventBus.EventListener<Integer> listener) {
        PlayerManager player = PlayerManager.getInstance();
        ArrayList<Integer> games = player.getTodayGames2();
        // A missing list or a position past its end, e.g. position 3 of a three-game list, hides
        // the row while keeping its space and drops any old click listener.
        if (games == null || position >= games.size()) {
            itemView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
            return;
        }
        int gameType = games.get(position);
        SoundManager sm = SoundManager.getInstance();
        // Visibility is restored on every bind, since a recycled row may have been hidden by an
        // earlier bind.
        itemView.setVisibility(View.VISIBLE);
        image.setImageURI(sm.getGameImageUri(gameType, ScreenMetrics.imageSize));
        title.setText(sm.getGameTitle(sm.getGameName(gameType)));
        // Played-today rows draw at half opacity but stay tappable.
        itemView.setAlpha(player.hasPlayedGameToday(gameType) ? 0.5f : 1f);
        lock.setVisibility(player.canPlayGame(gameType, true) ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(v -> listener.onEvent(null, gameType));
    }
}
