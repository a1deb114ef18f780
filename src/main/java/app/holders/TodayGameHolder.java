package app.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import app.analytics.EventBus;
import app.analytics.ScreenMetrics;
import app.core.PlayerManager;
import app.core.SoundManager;

/**
 * A card of the week's games: the game's picture and title, a lock while the player may not play
 * it. A tap hands the game type to the listener.
 */
public class TodayGameHolder extends RecyclerView.ViewHolder {

    private final SimpleDraweeView image;
    private final AppTextView title;
    private final ImageView lock;

    public TodayGameHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.today_game_image);
        title = itemView.findViewById(R.id.today_game_title);
        lock = itemView.findViewById(R.id.today_game_lock);
    }

    public void bind(Integer gameType, EventBus.EventListener<Integer> listener) {
        SoundManager sm = SoundManager.getInstance();
        image.setImageURI(sm.getGameImageUri(gameType, ScreenMetrics.imageSize));
        title.setText(sm.getGameTitle(sm.getGameName(gameType)));
        lock.setVisibility(PlayerManager.getInstance().canPlayGame(gameType, false) ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(v -> listener.onEvent(null, gameType));
    }
}
