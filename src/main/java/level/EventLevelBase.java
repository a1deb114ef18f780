package level;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import app.blox.ConfigManager;
import app.blox.GameData;
import app.blox.ads.BloxUserManager;
import app.game2.LevelHost;
import cache.GameCache;
import service.EventStats;
import widget.GridView;
import widget.Piece;
import widget.PieceTray;
import widget.TargetItemView;
import widget.WhitePixel;

/**
 * A level of a Blox event: some pieces carry the level's target items, which are collected when
 * the lines holding them clear. The level is won when every target is collected and the target
 * score reached.
 */
public abstract class EventLevelBase extends LevelStage {

    private Texture pixel;

    public EventLevelBase(Context context, LevelHost host, int level) {
        super(context, host, level);
    }

    public void resetEvent() {
        EventStats.getInstance().reset();
        finished = false;
        failed = false;
    }

    @Override
    public void refillTray(float delay) {
        super.refillTray(delay);
        callbacks.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                addItems();
            }
        }, delay);
    }

    @Override
    public void onReset() {
        super.onReset();
        addItems();
    }

    /** One piece of a new tray carries a target item still to collect. */
    private void addItems() {
        Array<BloxTargetItem> open = new Array<>();
        for (BloxTargetItem item : EventStats.getInstance().getTargets()) {
            if (EventStats.getInstance().getRemaining(item) > 0)
                open.add(item);
        }
        Piece piece = tray.get(MathUtils.random(PieceTray.SLOTS - 1));
        if (!open.isEmpty() && piece != null)
            piece.item = open.random();
    }

    @Override
    protected void onItemsFreed(GridView.ClearResult result) {
        EventStats.getInstance().setScore(result.count);
        Array<TargetItemView> views = new Array<>();
        for (int i = 0; i < result.items.size; i++) {
            float size = board.getCellSize();
            TargetItemView view = new TargetItemView(result.items.get(i), getItemDrawable(result.items.get(i)));
            view.setSize(size, size);
            view.setPosition(result.itemPositions.get(i).x - size / 2f, result.itemPositions.get(i).y - size / 2f);
            views.add(view);
        }
        if (views.isEmpty())
            return;
        cacheTargetItems(views);
        for (TargetItemView view : views)
            spawnItem(view);
    }

    /** Prepares the flights of the items about to be collected. */
    public void cacheTargetItems(Array<TargetItemView> targetItems) {
    }

    /** Collects a freed item. */
    public void spawnItem(TargetItemView targetView) {
        EventStats.getInstance().collect(targetView.getItem());
    }

    public Drawable getItemDrawable(BloxTargetItem item) {
        if (pixel == null) {
            pixel = WhitePixel.create();
        }
        Sprite sprite = new Sprite(pixel);
        sprite.setColor(GridView.blockColor(Math.abs(item.getColor()) % 6).cpy().lerp(Color.WHITE, 0.35f));
        return new SpriteDrawable(sprite);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (pixel != null) {
            pixel.dispose();
            pixel = null;
        }
    }

    /** Every goal is reached: the level ends as won after delay. */
    public void completeLevel(float delay) {
        if (finished)
            return;
        finished = true;
        isActive = false;
        callbacks.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                EventStats.getInstance().track("completedBlocksEvent");
                GameData.getInstance().completeLevel(context);
                ConfigManager.getInstance().finishLevel();
                GameCache.INSTANCE.clearSave();
                callbacks.showMessage(GameData.getInstance().getResultText(context));
            }
        }, delay);
        // The level's end message shows, then the game goes back to the Blox tab.
        callbacks.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                callbacks.getConfig().onExitRequested(4);
            }
        }, delay + 1.5f);
    }

    @Override
    protected void saveScore() {
        EventStats.getInstance().track("failedBlocksEventLevel");
        GameData.getInstance().setEnabled(false);
        ConfigManager.getInstance().finishLevel();
    }

    /** The Blox tab offers to continue the saved event level. */
    @Override
    protected void markContinue() {
        BloxUserManager.INSTANCE.saveEventLevelCache(true);
    }
}
