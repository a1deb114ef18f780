/*
 * Handles each piece placed in an event level: feeds the combo tracker the lines cleared and the
 * score gained, shows the combo with its sound, then completes the level once the event stats
 * finish or refills an empty tray; save and load write the save version, then the tray, then the
 * board.
 */
package app.game2;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import audio.ComboSounds;
import level.EventLevelBase;
import service.ComboTracker;
import service.EventStats;
import widget.GridView;

/**
 * Event level with a target score: combos show as in the classic level, and the level is won once
 * the score and every target item are reached.
 */
public class EventLevel extends EventLevelBase {

    public EventLevel(Context context, LevelHost parent, int level) {
        super(context, parent, level);
    }

    @Override
    public void onPiecePlaced(GridView.ClearResult target) {
        int cleared = board.getClearedLineCount();
        float delay = 0.1f;
        if (cleared > 0) delay += board.getClearDuration();
        // The gain is target.count minus board.previousScore, e.g. 120 against 100 passes 20 with
        // a total of 120.
        ComboTracker.getInstance().update(cleared, target.count - board.previousScore, target.count);
        int combo = ComboTracker.getInstance().getComboLevel();
        host.getOverlay().showCombo(board.getComboPosition(), delay, combo);
        if (cleared > 0) playSoundDelayed(ComboSounds.forCombo(combo), 0.2f);
        if (EventStats.getInstance().isFinished()) {
            completeLevel(delay);
        } else if (tray.isEmpty()) {
            // After a clear the refill also waits for the combo sound, e.g. delay plus 0.4 s at
            // combo 1; without a clear it waits 0.2 s.
            refillTray(cleared > 0 ? delay + ComboSounds.durationOf(combo) : 0.2f);
        }
    }

    @Override
    public void save(DataOutputStream out) throws IOException {
        out.writeInt(saveVersion);
        tray.save(out);
        board.save(out);
    }

    @Override
    public void load(DataInputStream in) throws IOException {
        // A stream with another save version is left unread, so the tray and board keep their
        // state; the read order must match save.
        if (in.readInt() != saveVersion) return;
        tray.load(in);
        board.load(in);
    }
}
