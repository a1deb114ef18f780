package app.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import app.adapters.GamesListAdapter;
import app.analytics.ScreenMetrics;
import app.core.PlayerManager;
import app.core.SoundManager;

/**
 * A game of the games list: its picture and title, with a lock over the picture while the player
 * may not play it. Type 2 is a workout game, which opens its intro (or the pro screen while
 * locked); type 3 is Blox, which opens the Blox tab.
 */
public class GameItemHolder extends RecyclerView.ViewHolder {

    private final int type;
    private final SimpleDraweeView image;
    private final AppTextView title;
    private final ImageView lock;

    public GameItemHolder(@NonNull View itemView, int type) {
        super(itemView);
        this.type = type;
        image = itemView.findViewById(R.id.game_item_image);
        title = itemView.findViewById(R.id.game_item_title);
        lock = itemView.findViewById(R.id.game_item_lock);
    }

    public void bind(Context context, int position, Integer game, boolean hideLockOverlay, GamesListAdapter.ItemMoveListener listener) {
        SoundManager sm = SoundManager.getInstance();
        boolean playable = PlayerManager.getInstance().canPlayGame(game, false);
        image.setImageURI(sm.getGameImageUri(game, ScreenMetrics.imageSize));
        title.setText(sm.getGameTitle(sm.getGameName(game)));
        lock.setVisibility(playable || hideLockOverlay ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(v -> {
            AlrilinApplication app = (AlrilinApplication) context.getApplicationContext();
            if (type == 3) {
                app.openMainOnTab(false, false, false, R.id.menu_blox);
            } else if (playable) {
                context.startActivity(new Intent(context, GameIntroActivity.class)
                        .putExtra("gameType", game).putExtra("startedFromGamesList", true)
                        .putExtra("launchWeekGame", sm.isWeekGame(game) ? 2 : 0));
            } else {
                app.openProScreen("GamesList");
            }
        });
    }
}
