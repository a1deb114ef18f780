/*
 * Forwards board drawing, effect and style calls to two child actors: a ResultScreen that draws
 * blocks and a ReviveDialog that carries effects. createLayers builds both and adds them to this
 * scene. Until it has run, each forwarding method returns without doing anything.
 */
package game.blox.stage;

import android.content.Context;

import app.game4.ResultScreen;
import app.game4.ReviveDialog;

import geometry.Vector2;

import host.GameHost;
import host.PlatformCallbacks;

import app.game5.ModelScene;

public class BloxBoardLayers extends ModelScene<PlatformCallbacks> {

    private ResultScreen blockLayer;
    private ReviveDialog effectLayer;

    public final GameHost gameHost;

    public BloxBoardLayers(Context context,
                           final GameHost gameHost) {
        super(context, null);
        this.gameHost = gameHost;
    }

    private boolean hasNullLayers() {
        return blockLayer == null || effectLayer == null;
    }

    /**
     * Passes alpha through as hideAfterDelay's argument; completeRevive passes 0.8.
     */
    public void setEffectAlpha(float alpha) {
        if (hasNullLayers()) return;
        effectLayer.hideAfterDelay(alpha);
    }

    public void drawBlock(Vector2 v2, float scale, int value) {
        if (hasNullLayers()) return;
        blockLayer.addResultByType(v2, scale, value);
    }

    /**
     * onGameOver passes its delay value through here to showEndScreen.
     */
    public void setEffectScale(float scale) {
        if (hasNullLayers()) return;
        effectLayer.showEndScreen(scale);
    }

    /**
     * Same as drawBlock, but also passes a size to updateResultByType.
     */
    public void drawBlockSized(Vector2 v2, float scale, int value, int size) {
        if (hasNullLayers()) return;
        blockLayer.updateResultByType(v2, scale, value, size);
    }

    public void createLayers() {
        blockLayer = new ResultScreen(gameHost);
        effectLayer = new ReviveDialog(gameHost);

        addActor(blockLayer);
        addActor(effectLayer);
    }

    /**
     * Applies one style id to both layers: card colours on the block layer and the theme on the
     * effect layer.
     */
    public void updateStyle(int style) {
        if (hasNullLayers()) return;
        blockLayer.updateCardColors(style);
        effectLayer.applyTheme(style);
    }

}
