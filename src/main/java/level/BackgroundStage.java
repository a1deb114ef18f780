/*
 * Fills the screen with one image made from a white pixel texture, tinted with the theme's splash
 * background colour. The callbacks field must be set before initialize, which builds the image;
 * changeSetting retints it when the theme changes. dispose frees the texture.
 */
package level;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.blox.BlockColors;
import app.game2.LevelHost;
import app.game5.ResponsiveScene;
import platform.PlatformCallbacks;
import widget.WhitePixel;

/**
 * The Blox game's background: one full-screen colour of the theme.
 */
public class BackgroundStage extends ResponsiveScene<PlatformCallbacks> {

    public PlatformCallbacks callbacks;
    private final LevelHost host;
    private Image background;
    private Texture pixel;

    public BackgroundStage(Context context, LevelHost host) {
        super(context, null);
        this.host = host;
    }

    public void initialize() {
        viewModel = callbacks;
        clear();
        pixel = WhitePixel.create();
        background = new Image(pixel);
        background.setSize(screenWidth, screenHeight);
        addActor(background);
        changeSetting(host.getSettings().getThemeType());
    }

    /**
     * Only retints the image made in initialize, so initialize must have run first.
     */
    public void changeSetting(int value) {
        background.setColor(BlockColors.splashBackgroundColor(value));
    }

    @Override
    public void dispose() {
        // The texture exists only after initialize, so it can still be null here.
        if (pixel != null)
            pixel.dispose();
        super.dispose();
    }
}
