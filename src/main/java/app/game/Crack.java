/*
 * Board tile button that can show a crack image. addCrack centers a crack image named kTagOverlay
 * on the tile, jiggles the tile, and then calls removeOverlay. removeOverlay finds that image by
 * name through the board, fades it out and detaches it. board must be set before either call,
 * because both reach through it. playPulse loops the tile's alpha, and setColor keeps the inner
 * image tinted like the button.
 */
package app.game;

import app.colormatch.CrazyFeetScreen;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Tile on the Crazy Feet board that can show a crack overlay.
 */
public class Crack extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton {
    public CrazyFeetScreen board;
    public boolean visible;
    public int crackRow;
    public int crackColumn;
    public com.badlogic.gdx.graphics.Color tint;

    public Crack () {
        super(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        // Transform is enabled so scale and rotation on the tile also apply to its child images.
        setTransform(true);
        setTouchable(Touchable.enabled);
    }

    public void playPulse () {
        com.badlogic.gdx.scenes.scene2d.Action dim = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.35f, 0.2f);
        com.badlogic.gdx.scenes.scene2d.Action brighten = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.98f, 0.2f);
        com.badlogic.gdx.scenes.scene2d.Action pulse = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(dim, brighten);
        // One cycle lasts 0.4 seconds, dimming to 0.35 alpha and returning to 0.98, and it repeats
        // until the tile's actions are cleared.
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(pulse));
    }

    @Override
    public void setColor (com.badlogic.gdx.graphics.Color tint) {
        super.setColor(tint);
        // The tint is copied to the inner image only when one exists, so the image matches the
        // button.
        if (getImage() != null) {
            getImage().setColor(tint);
        }
    }

    public void removeOverlay () {
        // The lookup depends on the name that addCrack gives the overlay.
        com.badlogic.gdx.scenes.scene2d.ui.Image overlay = (com.badlogic.gdx.scenes.scene2d.ui.Image)board.findActorInGroup(this, "kTagOverlay");

        com.badlogic.gdx.scenes.scene2d.Action fade = com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f);
        com.badlogic.gdx.scenes.scene2d.Action cleanup = new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act (float dt) {
                // The cleanup step clears the overlay's actions and detaches it, then returns true
                // to end the sequence.
                overlay.clearActions();
                overlay.remove();
                return true;
            }
        };

        com.badlogic.gdx.scenes.scene2d.Action sequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(fade, cleanup);
        overlay.addAction(sequence);
    }

    public void addCrack () {
        com.badlogic.gdx.scenes.scene2d.ui.Image emitter = new com.badlogic.gdx.scenes.scene2d.ui.Image(board.model.loadImage("crazy_feet/crack.png"));
        board.model.placeImage(emitter, "crazy_feet/crack.png");
        emitter.setTouchable(Touchable.disabled);
        emitter.setName("kTagOverlay");
        // Alignment 1 places the image's center at the tile's midpoint.
        emitter.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(emitter);

        com.badlogic.gdx.scenes.scene2d.Action grow = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.3f, 1.3f, 0.3f);
        com.badlogic.gdx.scenes.scene2d.Action drift = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-getWidth() * 0.3f, (getHeight() * 0.3f), 0.3f);
        com.badlogic.gdx.scenes.scene2d.Action wiggle = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(getWidth() * 0.01f, getHeight() * 0.01f, 0.05f),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(getWidth() * -0.01f, getHeight() * -0.01f, 0.05f)
        );
        // Each wiggle moves the tile by 1% and back over 0.1 seconds, so five take 0.5 seconds,
        // with no net drift, before the 0.3-second fade-out starts.
        com.badlogic.gdx.scenes.scene2d.Action burst = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(5, wiggle), (new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act (float dt) {
                removeOverlay();
                return true;
            }
        }));

        addAction(burst);
    }
}
