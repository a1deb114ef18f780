/*
 * Shows one leaf image inside a group that can turn to one of four directions, switch between a
 * green and an orange texture, and give off a fading echo. createLeaf must run before the other
 * members because it builds leafImage and sizes the group. playLeafAnimation then squashes the
 * leaf flat, swaps its texture from the screen's phase while it is edge-on, and on completion
 * hands input back to the screen. addEcho does not depend on the flip and may be called any number
 * of times; each call replaces the previous echo.
 */
package app.game;

import app.colormatch.OnboardingScreen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LeafSprite extends Group {

    Image leafImage;
    Image echoImage;
    /**
     * Picks the texture: 2 means orange and any other value means green; createLeaf reads it, and
     * refreshLeafColor overwrites it from the screen's phase.
     */
    public int colorIndex;

    /**
     * Direction code from 1 to 4, turned into degrees by setRotation(int).
     */
    public int rotation;
    OnboardingScreen game;

    public LeafSprite(OnboardingScreen game) {
        this.game = game;
    }


    public void addEcho() {

        // Drops any echo still on screen so repeated calls never stack several echoes.
        if (echoImage != null) {
            echoImage.remove();
            echoImage = null;
        }

        echoImage = new Image(game.model.loadImage("flow/echoLeaf.png"));
        echoImage.setVisible(true);
        game.model.applyRegionSize(echoImage, "flow/echoLeaf.png");
        echoImage.setScale(0.97f);
        echoImage.setOrigin(echoImage.getWidth() / 2, echoImage.getHeight() / 2);
        echoImage.setPosition(getWidth() / 2, getHeight() / 2, 1);
        // The echo starts fully transparent and sits at child index 0, behind the leaf.
        echoImage.getColor().a = 0;
        addActorAt(0, echoImage);

        final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction delayAction = Actions.alpha(0.08f, 0.2f);
        final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction delayAction2 = Actions.alpha(0f, 0.4f);

        // Fades in to alpha 0.08 over 0.2 s, holds for 0.5 s, then fades out over 0.4 s, which is
        // 1.1 s in all. That matches the 1.1 s growth from 0.97 to 1.15 scale, so the echo ends
        // invisible at full size just before hideEcho runs.
        SequenceAction postAction = Actions.sequence(Actions.parallel(
                Actions.sequence(delayAction,
                        Actions.delay(0.5f),
                        delayAction2),
                Actions.scaleTo(1.15f, 1.15f, 1.1f)), new Action() {
            @Override
            public boolean act(float delta) {
                hideEcho();
                return true;
            }
        });
        echoImage.addAction(postAction);

    }

    /**
     * Overloads Actor.setRotation(float) rather than overriding it, so it turns only leafImage and
     * not the group. Codes 1, 2, 3 and 4 give 0, 180, -90 and 90 degrees; any other code is stored
     * but leaves the current angle.
     */
    void setRotation(int rotation) {
        this.rotation = rotation;
        if (rotation == 1)
            leafImage.setRotation(0);
        if (rotation == 2)
            leafImage.setRotation(180);
        if (rotation == 3)
            leafImage.setRotation(-90);
        if (rotation == 4)
            leafImage.setRotation(90);

    }

    public void playLeafAnimation() {

        // Cancels a flip that is still running so two sequences never fight over the scale.
        leafImage.clearActions();

        setRotation(game.nextDirection);

        // Squashes only the width to 0.05 over 0.15 s, swaps the texture while the leaf is
        // edge-on, then widens back to 1 over 0.15 s, keeping the current height scale. The
        // screen's input is re-enabled only after the full 0.3 s.
        final SequenceAction action = Actions.sequence(Actions.scaleTo(0.05f, leafImage.getScaleY(), 0.15f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        refreshLeafColor();
                        return true;
                    }
                },
                Actions.scaleTo(1, leafImage.getScaleY(), 0.15f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        game.enableInput11();
                        return true;
                    }
                });

        leafImage.addAction(action);
    }

    void hideEcho() {
        echoImage.setVisible(false);

    }

    public void createLeaf() {

        String leafImagePath;

        if (colorIndex == 2)
            leafImagePath = "flow/orangeLeaf.png";
        else
            leafImagePath = "flow/greenLeaf.png";

        leafImage = new Image(game.model.loadImageScaled(leafImagePath, 1.05f));
        game.model.placeImageScaled(leafImage, leafImagePath, 1.05f);

        // The group itself takes the same region's size at 1.3, so the 1.05 leaf centred below
        // leaves a margin around it.
        game.model.placeImageScaled(this, leafImagePath, 1.3f);

        // The origin must be centred before the rotation is applied so the leaf turns about its
        // middle.
        leafImage.setOrigin(leafImage.getWidth() / 2, leafImage.getHeight() / 2);

        setRotation(rotation);

        leafImage.setPosition(getWidth() * 0.5f - leafImage.getWidth() / 2, getHeight() * 0.5f - leafImage.getHeight() / 2);
        addActor(leafImage);
    }

    void refreshLeafColor() {
        colorIndex = game.phase;

        String textureRegionName = "flow/greenLeaf.png";

        if (colorIndex == 2) {

            textureRegionName = "flow/orangeLeaf.png";
        }

        leafImage.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(game.model.loadImage(textureRegionName)));

    }
}
