package service;

import com.badlogic.gdx.utils.Array;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import app.blox.GameData;

/**
 * The goals of the running event level (the target items still to collect and the target score)
 * and its analytics entries.
 */
public class EventStats {

    private static EventStats instance;

    private final Array<BloxTargetItem> targets = new Array<>();
    private final Array<int[]> remaining = new Array<>();
    private int targetScore;
    private int score;

    public static EventStats getInstance() {
        if (instance == null)
            instance = new EventStats();
        return instance;
    }

    /**
     * Reads the goals of the level GameData holds.
     */
    public void reset() {
        targets.clear();
        remaining.clear();
        for (BloxTargetItem item : GameData.getInstance().getTargetItems()) {
            targets.add(item);
            remaining.add(new int[]{item.getTarget()});
        }
        targetScore = GameData.getInstance().getTargetScore();
        score = 0;
    }

    public void track(String name) {
        GameData.getInstance().logEvent(name);
    }

    public Array<BloxTargetItem> getTargets() {
        return targets;
    }

    /** What is left to collect of the target that item counts for; 0 for an item of no target. */
    public int getRemaining(BloxTargetItem item) {
        for (int i = 0; i < targets.size; i++) {
            if (targets.get(i).isEquals(item))
                return remaining.get(i)[0];
        }
        return 0;
    }

    public void collect(BloxTargetItem item) {
        for (int i = 0; i < targets.size; i++) {
            if (targets.get(i).isEquals(item) && remaining.get(i)[0] > 0) {
                remaining.get(i)[0]--;
                return;
            }
        }
    }

    public void setRemaining(BloxTargetItem item, int count) {
        for (int i = 0; i < targets.size; i++) {
            if (targets.get(i).isEquals(item))
                remaining.get(i)[0] = count;
        }
    }

    public void setScore(int score) {
        this.score = score;
    }

    /** Every target item is collected and the target score is reached. */
    public boolean isFinished() {
        for (int[] left : remaining) {
            if (left[0] > 0)
                return false;
        }
        return score >= targetScore;
    }
}
