package app.game;

import app.colormatch.OnboardingScreen;

import j4.Action;
import j4.Group;

import k4.Actions;
import k4.SequenceAction;

import l4.Image;

public class LeafSprite extends Group {

    Image leafImage;
    Image echoImage;
    public int colorIndex;

    public int rotation;
    OnboardingScreen game;

    public LeafSprite(OnboardingScreen game) {
        this.game = game;
    }


    public void addEcho() {

        // Any earlier echo is passed to e0() and the field cleared before a new one is built, so
        // the field only ever refers to the latest echo.
        if (echoImage != null) {
            echoImage.e0();
            echoImage = null;
        }

        echoImage = new Image(game.sprites.getRegion("flow/echoLeaf.png"));
        echoImage.E0(true);
        game.sprites.applyRegionSize(echoImage, "flow/echoLeaf.png");
        echoImage.x0(0.97f);
        echoImage.r0(echoImage.M() / 2, echoImage.z() / 2);
        echoImage.v0(M() / 2, z() / 2, 1);
        echoImage.x().d = 0;
        Q0(0, echoImage);

        final k4.c_2 delayAction = Actions.c(0.08f, 0.2f);
        final k4.c_2 delayAction2 = Actions.c(0f, 0.4f);

        // The timed part runs first and hideEcho() runs last; returning true ends that step so it
        // fires once.
        SequenceAction postAction = Actions.M(Actions.w(
                Actions.N(delayAction,
                        Actions.h(0.5f),
                        delayAction2),
                Actions.J(1.15f, 1.15f, 1.1f)), new Action() {
            @Override
            public boolean act(float delta) {
                hideEcho();
                return true;
            }
        });
        echoImage.k(postAction);

    }

    /**
     * Only 1 to 4 set an angle (1 → 0, 2 → 180, 3 → -90, 4 → 90); any other value is stored but
     * leaves the leaf's angle as it was.
     */
    void setRotation(int rotation) {
        this.rotation = rotation;
        if (rotation == 1)
            leafImage.w0(0);
        if (rotation == 2)
            leafImage.w0(180);
        if (rotation == 3)
            leafImage.w0(-90);
        if (rotation == 4)
            leafImage.w0(90);

    }

    public void playLeafAnimation() {

        leafImage.o();

        setRotation(game.nextDirection);

        // The colour swap sits between the two J steps, and input is re-enabled only by the final
        // step.
        final SequenceAction action = Actions.O(Actions.J(0.05f, leafImage.H(), 0.15f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        refreshLeafColor();
                        return true;
                    }
                },
                Actions.J(1, leafImage.H(), 0.15f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        game.enableInput11();
                        return true;
                    }
                });

        leafImage.k(action);
    }

    /**
     * Assumes addEcho() has run; echoImage is null before that.
     */
    void hideEcho() {
        echoImage.E0(false);

    }

    public void createLeaf() {

        String leafImagePath;

        // Only colorIndex 2 picks the orange leaf; every other value, including 0, picks green.
        if (colorIndex == 2)
            leafImagePath = "flow/orangeLeaf.png";
        else
            leafImagePath = "flow/greenLeaf.png";

        leafImage = new Image(game.sprites.createSprite(leafImagePath, 1.05f));
        game.sprites.applySpriteSize(leafImage, leafImagePath, 1.05f);

        game.sprites.applySpriteSize(this, leafImagePath, 1.3f);

        leafImage.r0(leafImage.M() / 2, leafImage.z() / 2);

        // Must come after leafImage is created above, because setRotation() dereferences it for
        // values 1 to 4.
        setRotation(rotation);

        leafImage.u0(M() * 0.5f - leafImage.M() / 2, z() * 0.5f - leafImage.z() / 2);
        O0(leafImage);
    }

    void refreshLeafColor() {
        // The colour now follows game.phase, overwriting whatever colorIndex createLeaf() used.
        colorIndex = game.phase;

        String textureRegionName = "flow/greenLeaf.png";

        if (colorIndex == 2) {

            textureRegionName = "flow/orangeLeaf.png";
        }

        leafImage.S0(new m4.j_2(game.sprites.getRegion(textureRegionName)));

    }
}
