/*
 * A Group that draws one icon and one count label per EventStats target, in equal slots across the
 * bar. build reads the targets EventStats holds when it runs, so reset only picks up a new level
 * after EventStats has been reset. Counter is the only path that changes counts: it decrements
 * EventStats, refreshes every label and completes an EventLevelBase once isFinished holds. save
 * and load store the remaining counts in bar order.
 */
package target;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.blox.BlockColors;
import app.game2.LevelHost;
import level.EventLevelBase;
import service.EventStats;
import ui.ImageActor;
import ui.TextLabel;

/**
 * The bar over the board with the level's target items and how many of each are still to
 * collect. Its counter collects items and ends the level once every goal is reached.
 */
public class TargetBar extends Group {

    private final LevelHost host;
    private final Array<BloxTargetItem> items = new Array<>();
    private final Array<ImageActor> icons = new Array<>();
    private final Array<TextLabel> counts = new Array<>();
    private final Counter counter = new Counter();

    /** Collects items into the bar. */
    public class Counter {

        /**
         * The collect runs on the host's libGDX timer after delay seconds, not at once.
         */
        public void collectAfter(BloxTargetItem item, float delay) {
            host.getCallbacks().getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    collect(item);
                }
            }, delay);
        }

        public void collect(BloxTargetItem item) {
            // EventStats ignores an item that matches no target or whose count is already 0; the
            // labels are still refreshed and the finish check still runs.
            EventStats.getInstance().collect(item);
            showAll();
            if (EventStats.getInstance().isFinished() && host.getLevel() instanceof EventLevelBase)
                ((EventLevelBase) host.getLevel()).completeLevel(0.3f);
        }

        /**
         * The labels start hidden in build, and this is what first makes them visible.
         */
        public void showAll() {
            for (int i = 0; i < items.size; i++) {
                counts.get(i).setText(String.valueOf(EventStats.getInstance().getRemaining(items.get(i))));
                counts.get(i).setVisible(true);
            }
        }
    }

    public TargetBar(LevelHost host, boolean compact) {
        this.host = host;
        // The bar is 80% of the screen width (60% when compact) and a sixth of that high. It is
        // centred horizontally, with its bottom at 80% of the screen height. For example, 1080 px
        // wide gives 864 × 144 at x = 108.
        float width = Gdx.graphics.getWidth() * (compact ? 0.6f : 0.8f);
        setSize(width, width / 6f);
        setPosition((Gdx.graphics.getWidth() - width) / 2f, Gdx.graphics.getHeight() * 0.8f);
        build();
    }

    private void build() {
        clearChildren();
        items.clear();
        icons.clear();
        counts.clear();
        items.addAll(EventStats.getInstance().getTargets());
        // Each target gets an equal share of the width, e.g. 864 / 3 = 288. The zero check avoids
        // dividing by zero when there are no targets.
        float slot = items.size == 0 ? 0 : getWidth() / items.size;
        float size = getHeight() * 0.7f;
        EventLevelBase level = host.getLevel() instanceof EventLevelBase ? (EventLevelBase) host.getLevel() : null;
        for (int i = 0; i < items.size; i++) {
            ImageActor icon = new ImageActor(level != null ? level.getItemDrawable(items.get(i)) : null);
            icon.setSize(size, size);
            // The icon's right edge sits on the slot centre. The count is left-aligned (align 8)
            // just right of it, at the vertical middle. For example, slot 1 of 288 with size 100.8
            // puts the icon at x = 331.2 and the count at 452.16.
            icon.setPosition(slot * i + slot / 2f - size, (getHeight() - size) / 2f);
            addActor(icon);
            icons.add(icon);
            TextLabel count = new TextLabel("", "gameLabelBoldStyle");
            count.setPosition(slot * i + slot / 2f + size * 0.2f, getHeight() / 2f, 8);
            count.setVisible(false);
            addActor(count);
            counts.add(count);
        }
        // Labels take the current theme's colour as soon as they exist.
        changeSetting(host.getSettings().getThemeType());
    }

    public Counter getCounter() {
        return counter;
    }

    /** Stage point of the icon of the target item counts for; (0, 0) when it has none. */
    public Vector2 getTargetPosition(BloxTargetItem item) {
        for (int i = 0; i < items.size; i++) {
            if (items.get(i).isEquals(item))
                return icons.get(i).localToStageCoordinates(new Vector2(icons.get(i).getWidth() / 2f, icons.get(i).getHeight() / 2f));
        }
        return new Vector2();
    }

    public void changeSetting(int value) {
        for (TextLabel count : counts)
            count.setColor(BlockColors.progressColor(value));
    }

    public void reset() {
        build();
    }

    public void save(DataOutputStream out) throws IOException {
        // The format is the number of items, then one remaining count per item, in bar order.
        out.writeInt(items.size);
        for (BloxTargetItem item : items)
            out.writeInt(EventStats.getInstance().getRemaining(item));
    }

    /**
     * Counts are matched by position, not by identity. Saved entries beyond the current items are
     * read and dropped, and items the save lacks keep their current counts.
     */
    public void load(DataInputStream in) throws IOException {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int remaining = in.readInt();
            if (i < items.size)
                EventStats.getInstance().setRemaining(items.get(i), remaining);
        }
        // Refreshes the labels and also makes them visible.
        counter.showAll();
    }
}
