/*
 * Shows combo texts above the board as message popups after a delay, and closes them all on
 * request. initialize takes the model from the host's callbacks and the theme from the host's
 * settings. changeSetting keeps that theme value current for getThemeType. Each popup is handed to
 * the host's popup controller, which clearPopups then uses to close them together.
 */
package level;

import android.content.Context;

import com.alrilin.android.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import app.game2.LevelHost;
import app.game5.ModelScene;
import effects.MessagePopup;
import platform.PlatformCallbacks;

/**
 * The layer above the board: combo texts and the popups of the level.
 */
public class OverlayStage extends ModelScene<PlatformCallbacks> {

    private final LevelHost host;
    private int themeType;

    public OverlayStage(Context context, LevelHost host) {
        super(context, null);
        this.host = host;
    }

    public void initialize() {
        model = host.getCallbacks();
        clear();
        themeType = host.getSettings().getThemeType();
    }

    public void changeSetting(int value) {
        themeType = value;
    }

    public int getThemeType() {
        return themeType;
    }

    /**
     * Shows the combo text of comboLevel (1 to 5) at a stage point after delay seconds.
     */
    public void showCombo(Vector2 position, float delay, int comboLevel) {
        // Zero or less shows nothing, and every level from 5 up shows the max text, so level 7
        // looks the same as 5.
        if (comboLevel <= 0)
            return;
        // The coordinates are copied now, so changes to the caller's Vector2 before the delay ends
        // do not move the popup.
        final float x = position.x, y = position.y;
        final String text = comboLevel >= 5 ? context.getString(R.string.blox_combo_max)
                : context.getString(R.string.blox_combo, comboLevel);
        model.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                MessagePopup popup = new MessagePopup(text).showAt(OverlayStage.this, x, y, screenHeight * 0.05f);
                host.getPopupController().add(popup);
            }
        }, delay);
    }

    public void clearPopups() {
        host.getPopupController().closeAll();
    }
}
