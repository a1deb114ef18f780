/*
 * Keeps the current level's remaining targets and a ScoreState behind one shared instance.
 * loadTargets copies targets from GameData. consumeTargets then lowers their counts as items are
 * destroyed, and restoreTargets overwrites them with given counts; the count and lookup methods
 * all read that same array. updateStats turns each move's clear count into streak, chain, feedback
 * and score, which the getters expose under their own names. Starting fresh needs reset or
 * resetStats, since the static instance is never replaced.
 */
package app.blox;

import app.blox.ads.BloxUserManager;

import com.lordenex.blox.android.model.event.BloxTargetItem;

import i5.ScoreCalculator;

import java.util.Iterator;
import java.util.List;

import t5.ScoreState;

public class BloxTargetManager {
    private static final BloxTargetManager INSTANCE = new BloxTargetManager();
    private ScoreState stats = new ScoreState();
    /**
     * Null before loadTargets and after reset; a slot turns null once its target is used up, so
     * every reader checks each slot for null.
     */
    private BloxTargetItem[] targets;

    public static BloxTargetManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty list leaves the previous array, or null, in place rather than clearing it.
     */
    public void loadTargets() {
        List<BloxTargetItem> itemList = GameData.getInstance().getTargetItems();
        if (!itemList.isEmpty()) {
            targets = new BloxTargetItem[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                BloxTargetItem target = itemList.get(i);
                targets[i] = target;
            }
        }
    }

    /**
     * Unlike resetStats, this keeps the same ScoreState object and also drops the targets.
     */
    public void reset() {
        stats.reset();
        targets = null;
    }

    /**
     * Each destroyed item lowers every matching slot by one, and the slot then holds the destroyed
     * item itself with its count overwritten. A slot at 3 becomes that item set to 2; a slot at 1
     * becomes null. Nothing happens while targets is null.
     */
    public void consumeTargets(com.badlogic.gdx.utils.Array<BloxTargetItem> destroyed) {
        if (destroyed != null && !destroyed.isEmpty()) {
            if (targets != null) {
                Iterator<BloxTargetItem> iter = destroyed.iterator();
                while (iter.hasNext()) {
                    BloxTargetItem target = iter.next();
                    for (int i = 0; i < targets.length; i++) {
                        if (targets[i] != null && targets[i].isEquals(target)) {
                            int newTarget = targets[i].getTarget() - 1;
                            if (newTarget > 0) {
                                target.setTarget(newTarget);
                                targets[i] = target;
                            } else {
                                targets[i] = null;
                            }
                        }
                    }
                }
            }
        }
    }

    public int getBonus() {
        return stats.lastPoints;
    }

    public int getComboCount() {
        return stats.cleared;
    }

    public int getTotalCount() {
        return stats.score;
    }

    /**
     * Sums remaining counts rather than slots: two live slots of the type holding 2 and 3 give 5.
     */
    public int countTargetsOfType(int type) {
        if (targets == null) return 0;
        int count = 0;
        for (BloxTargetItem target : targets) {
            if (target != null && target.getType() == type) {
                count += target.getTarget();
            }
        }
        return count;
    }

    public ScoreState getStats() {
        return stats;
    }

    public int getChainCount() {
        return stats.chain;
    }

    /**
     * Returns the feedback level set by updateStats, not the running total, which getTotalCount
     * returns.
     */
    public int getScore() {
        return stats.feedback;
    }

    public int getMultiplier() {
        return stats.streak;
    }

    /**
     * Count of the first matching slot; 0 both when that target is used up and when nothing is
     * loaded.
     */
    public int getTargetCount(BloxTargetItem t) {
        if (targets != null) {
            for (BloxTargetItem target : targets) {
                if (target != null && target.isEquals(t)) {
                    return target.getTarget();
                }
            }
        }
        return 0;
    }

    public BloxTargetItem[] getTargets() {
        return targets;
    }

    /**
     * Swaps in a new ScoreState, so a reference taken earlier from getStats keeps the old values;
     * targets are untouched.
     */
    public void resetStats() {
        stats = new ScoreState();
    }

    /**
     * Only slots that are still live are overwritten, so a slot already null never comes back even
     * if the given item has a positive count. A given count of zero or less empties the slot.
     */
    public void restoreTargets(com.badlogic.gdx.utils.Array<BloxTargetItem> targets) {
        if (targets != null && !targets.isEmpty()) {
            if (this.targets != null) {
                Iterator<BloxTargetItem> iter = targets.iterator();
                while (iter.hasNext()) {
                    BloxTargetItem target = iter.next();
                    for (int i = 0; i < this.targets.length; i++) {
                        if (this.targets[i] != null && this.targets[i].isEquals(target)) {
                            if (target.getTarget() > 0) {
                                this.targets[i] = target;
                            } else {
                                this.targets[i] = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * count is what the move cleared, diff only reaches ScoreCalculator, and voxels is added only
     * when count is 0.
     */
    public void updateStats(int count, int diff, int voxels) {
        stats.feedback = 0;
        if (count == 0) {
            stats.streak = 0;
            stats.chain = 0;
        }
        // A first clearing move after a miss gives streak 1, chain +1 and feedback 1; a further
        // one in a row gives feedback 3.
        if (count > 0) {
            stats.streak = stats.streak + 1;
            stats.chain++;
            stats.feedback = stats.streak > 1 ? 3 : 1;
        }
        // Two or more cleared upgrade feedback to 2, or 4 in a streak. Only the 2 case adds a
        // further chain step, so a first multi-clear raises chain by 2 and a streaked one by 1.
        if (count > 1) {
            stats.feedback = stats.streak > 1 ? 4 : 2;
            if (stats.feedback == 2) {
                stats.chain++;
            }
        }
        stats.cleared = count;
        // Points come from voxels when nothing is cleared and from ScoreCalculator otherwise,
        // never both.
        int bonus = count != 0 ? 0 : voxels;
        int match = count != 0 ? ScoreCalculator.calculate(stats.feedback, count, diff) : 0;
        int score = stats.score + bonus + match;
        BloxUserManager um = BloxUserManager.INSTANCE;
        int howManyTimes = um.getSessionCount();
        // Feedback is forced to 5 when the user is past the first session, has no unseen update,
        // is at tutorial stage 0 and the new score exceeds a positive session count.
        if (!um.isFirstSession()
                && !um.hasUnseenUpdate()
                && howManyTimes > 0
                && score > howManyTimes
                && um.getTutorialStage() == 0) {
            stats.feedback = 5;
        }

        // lastPoints keeps only the match points, so a voxel bonus shows in the total but not in
        // getBonus.
        stats.lastPoints = match;
        stats.score = score;

    }
}
