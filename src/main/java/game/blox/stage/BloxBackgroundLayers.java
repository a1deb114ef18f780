/*
 * Builds the screen-wide background behind the Blox board: a solid layer tinted by theme, plus two
 * textured layers used only for theme id 2. buildLayers reads the current theme id from the game
 * settings, creates and sizes all three images, and adds them to the scene. updateLayers re-tints
 * the solid layer and swaps visibility when the theme changes. It returns without doing anything
 * until buildLayers has assigned all three images.
 */
package game.blox.stage;

import android.content.Context;

import com.badlogic.gdx.Gdx;

import questions.Assets;

import app.blox.BlockColors;

import app.core.PlayerManager;

import host.GameHost;
import host.PlatformCallbacks;

import layout.LayoutUtils;

import app.game5.ResponsiveScene;

import widgets.Image;

public class BloxBackgroundLayers extends ResponsiveScene<PlatformCallbacks> {

    private Image  firstLayer;
    private Image  secondLayer;
    private Image  whiteLayerSprite;

    public final GameHost gameHost;

    public BloxBackgroundLayers(Context context,
                                final GameHost gameHost) {
        super(context, null);
        this.gameHost = gameHost;
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
    }

    /**
     * True until buildLayers has run; updateLayers uses it to skip work.
     */
    private boolean hasNullLayers() {
        return firstLayer == null || secondLayer == null || whiteLayerSprite == null;
    }

    public void buildLayers() {
        int colorId = gameHost.getGameSettings().getThemeId();

        whiteLayerSprite = new Image(viewModel.getRegion("whiteLayer"));
        whiteLayerSprite.setPosition(0, 0);
        whiteLayerSprite.setSize(screenWidth, screenHeight);
        whiteLayerSprite.setColor(BlockColors.getBackgroundColor(colorId));

        firstLayer = new Image(viewModel.getRegion(Assets.AssetNames.FIRST_LAYER));
        firstLayer.setPosition(0, 0);
        firstLayer.setSize(screenWidth, screenHeight);
        // The full-screen textured layer starts visible only for theme id 2.
        firstLayer.setVisible(colorId == 2);

        boolean isExpanded = PlayerManager.getInstance().isExpanded();

        final float blockSize = LayoutUtils.getBlockSize(gameHost);

        float x = 0;
        // The strip is one block tall and centred on the top offset plus half the bottom offset.
        // E.g. top 100, bottom 400, block 60 gives y = 100 + 200 - 30 = 270.
        float y = LayoutUtils.getTopOffset(context, isExpanded) +
                0.5f * LayoutUtils.getBottomOffset(context, screenHeight, isExpanded) - 0.5f * blockSize;

        secondLayer = new Image(viewModel.getRegion(Assets.AssetNames.SECOND_LAYER));
        secondLayer.setPosition(x, y);
        secondLayer.setSize(screenWidth, blockSize);
        secondLayer.setVisible(colorId == 2);

        addActor(whiteLayerSprite);
        addActor(firstLayer);
        addActor(secondLayer);
    }

    public void updateLayers(int colorId) {
        if (hasNullLayers()) return;
        whiteLayerSprite.setColor(BlockColors.getBackgroundColor(colorId));
        // Theme id 2 hides the tinted layer and shows both textured layers; every other id does
        // the reverse.
        whiteLayerSprite.setVisible(colorId != 2);
        firstLayer.setVisible(colorId == 2);
        secondLayer.setVisible(colorId == 2);
    }
}
