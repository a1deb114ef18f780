package app.game;

/**
 * Image that scales up when enlarged and back down when restored,
 * dimming on restore unless it keeps its alpha.
 */
public class Pulse extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    public int index;
    public boolean keepAlpha;
    public boolean isBig;

    public Pulse (com.badlogic.gdx.graphics.g2d.Sprite drawable) {
        super(drawable);
    }

    public void restoreScale () {
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction restore = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.2f);
        if (!keepAlpha) {
            // 0.5882353 is 150/255. Restoring dims the image unless keepAlpha is set, and enlarge
            // sets it back to 1.
            getColor().a = 0.5882353f;
        }
        addAction(restore);
    }

    public void enlarge () {
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction pop = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.2f);
        getColor().a = 1;
        addAction(pop);
    }
}
