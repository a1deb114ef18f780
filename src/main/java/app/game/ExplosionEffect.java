/*
 * Plays a one-shot burst inside a card actor: an optional tinted circle that scales up from zero
 * and fades near the end of its run, plus two batches of tinted sprites thrown at random angles,
 * then clears and removes itself. Callers set color, size, bigMode, shapeType and skipCircle, or
 * the tint, mode, lifetime and inverted fields before explode, and then play it. playExplosion
 * computes baseWidth before spawning, and spawnParticle reads it, so particles are only spawned
 * from there. Tweens run on the canvas's tween manager, and a timer task removes the actor size ×
 * 2 seconds after play starts.
 */
package app.game;

import app.analytics.RandomUtil;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import cards.CardActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import canvas.GameCanvasImpl;

public class ExplosionEffect extends CardActor {

    /**
     * Draws an expanding circle and animated explosion sprites,
     * then removes itself once the animation completes.
     */


    public Color color;
    /**
     * Seconds of the circle's tween; it also multiplies each particle's duration and, doubled,
     * sets when the effect removes itself. Values of zero or below become 1 when play starts.
     */
    public float size;
    /**
     * Selects the larger sprite set, raises the particle counts and lowers the baseWidth
     * multiplier from 3 to 2.
     */
    public boolean bigMode;
    /**
     * 1 picks dot sprites with uniform scale; any other value picks rectangle sprites, and 0
     * scales them on X only.
     */
    public int shapeType;
    public boolean skipCircle;
    public GameCanvasImpl game;
    /**
     * Travel-length scale for particles, computed in playExplosion from the rectangle sprite's
     * width and read by spawnParticle.
     */
    float baseWidth;
    float fadeInTime;
    float fadeDuration;
    public ExplosionEffect(GameCanvasImpl game) {

        this.game = game;
    }

    /**
     * Adds one sprite that flies out from the actor's origin while its three tweens run in one
     * parallel timeline. direction 2 mirrors the random angle to the opposite side; any other
     * value keeps it as drawn.
     */
    void spawnParticle(int direction) {

        String path = (shapeType == 1)?"controllerImages/explode/explodeDot.png":"controllerImages/explode/explodeRec.png";
        if (bigMode) {
            path = (shapeType == 1)?"controllerImages/explode/explodeDotBig.png":"controllerImages/explode/explodeRecBig.png";
        }
        Image img =  new Image(game.getRegion(path, this.getScaleX()));
        game.applySize(img, path, getScaleX());
        img.setColor(color);


        int baseAngle = RandomUtil.nextInt(180);
        if (direction == 2) baseAngle = -baseAngle;
        img.setOrigin(1);
        img.setRotation(-baseAngle);
        // Rotate around the sprite's left edge
        img.setOrigin(0f, 0.5f);


        // flySpeed sets how far the sprite travels and flyDist how long its tweens last in
        // seconds, both randomised per sprite. Example: baseWidth 30 and a draw of 10 give a
        // travel of 24; at rotation −30° that is targetX 20.8 and targetY −12 before half the
        // height is subtracted.
        float flySpeed = baseWidth * (0.7f + RandomUtil.nextInt(30)/100f);
        float flyDist = size * (0.6f + RandomUtil.nextInt(40)/100f);
        float targetX = (float)Math.cos(img.getRotation() * Math.PI / 180.0) * flySpeed;
        float targetY = (float)Math.sin(img.getRotation() * Math.PI / 180.0) * flySpeed;
        float targetScale = 0.7f + RandomUtil.nextInt(30)/100f;

        if (shapeType == 0) {
            img.setScaleX(targetScale);
        } else {
            img.setScale(targetScale);
        }

        img.getColor().a = 0f;

        addActor(img);

        Tween fadeIn = Tween.to(img, 3, 0.05f).target(1f);

        Tween flyTween = Tween.to(img, 1, flyDist).target(targetX,targetY - img.getHeight()/2f).ease(TweenEquations.easeOutBack);
        Tween fadeOut =  Tween.to(img, 2, flyDist).target(0f, 1f);
        // Dots end their second tween at (0, 0) and rectangles at (0, 1).
        if (shapeType == 1) {
            fadeOut =  Tween.to(img, 2, flyDist).target(0f, 0f);
        }
        fadeOut = fadeOut.ease(TweenEquations.easeOutBack);

        Timeline.createParallel()
            .push(fadeIn)
            .push(flyTween)
            .push(fadeOut)
            .start(game.getTweenManager());

    }

    /**
     * Resets the fade times, builds the circle unless skipCircle is set, spawns the particles and
     * schedules removal. Example: a rectangle sprite 10 wide at scaleX 1 gives baseWidth 30, or 20
     * in bigMode.
     */
    public void playExplosion() {
        fadeInTime = 0.2f;
        fadeDuration = 0.2f;

        if (size <= 0) size = 1f;
        String recPath = (bigMode)? "controllerImages/explode/explodeRecBig.png": "controllerImages/explode/explodeRec.png";
        String cirPath = (bigMode)? "controllerImages/explode/explodeCircleBig.png": "controllerImages/explode/explodeCircle.png";

        Image img2 = new Image(game.getRegion(recPath, this.getScaleX()));
        game.applySize(img2, recPath, this.getScaleX());
        baseWidth = img2.getWidth() * 3f * getScaleX();
        if (bigMode) {
            baseWidth = img2.getWidth() * 2f * getScaleX();
        }
        if (!skipCircle) {
            Image img1 = new Image(game.getRegion(cirPath, this.getScaleX()));

            game.applySize(img1, cirPath, getScaleX());



            img1.setPosition(getWidth() / 2f, getHeight() / 2f, 1);
            img1.setColor(color);
            img1.setOrigin(1);
            img1.setScale(0);
            img1.getColor().a = 0f;
            addActor(img1);
            // Animate the circle scaling up to its final size (final scale 1.0)
            Tween scaleTween = Tween.to(img1, 2, size)
                .target(1f, 1f)
                .ease(TweenEquations.easeOutBack);

            // Fade the circle out over time to a transparent state (alpha 0)
            Tween fadeTween = Tween.to(img1, 3, fadeInTime)
                .target(0f);

            // The scale starts at once; the fade follows after a wait

            scaleTween.start(game.getTweenManager());
            // The first tween has no target values and only serves as a wait of size − fadeInTime
            // seconds, so with size 1 the fade runs from 0.8 to 1.0 seconds and ends together with
            // the scale tween.
            Timeline.createSequence()
                .push(Tween.to(img1, -1, size - fadeInTime))
                .push(fadeTween)
                .start(game.getTweenManager());
            // This scene2d fadeIn runs alongside the tweens, lifting the circle's alpha from zero
            // during the first fadeInTime seconds.
            img1.addAction(Actions.fadeIn(fadeInTime));
        }

        int minCount = 4;
        int countRange = 5;
        if (bigMode) {
            minCount = 7;
            countRange = 8;
        }
        // Each batch has minCount plus a random draw bounded by countRange; a draw of 2 gives 6
        // sprites normally or 9 in bigMode.
        int firstCount = minCount + RandomUtil.nextInt(countRange);
        int secondCount = minCount + RandomUtil.nextInt(countRange);

        for (int i = 0; i < firstCount; i++) spawnParticle(1);
        for (int i = 0; i < secondCount; i++) spawnParticle(2);

        // Removal waits twice size, leaving time after the circle's size-second run for the
        // particles to finish.
        game.getScreen().addDelayedTask(game.getNavigator().timer, new Timer.Task() {

        @Override
            public void run() {
                onExplosionEnd();
            }
        }, size * 2f);

    }


    /**
     * Drops all sprites and detaches the actor from its parent.
     */
    public void onExplosionEnd() {
        clearChildren();
        remove();
    }

    /** playExplosion under the name GamePlayScreen calls it by. */
    public void start() {
        playExplosion();
    }

    /*
     * The names the rain-drops game (app.colormatch.RainDropScene) sets the burst up by: tint is
     * its colour, mode its particle shape, lifetime its size (the circle's time in seconds), and
     * inverted a burst of particles alone, without the circle; explode plays it with them.
     */
    public Color tint;
    public int mode;
    public boolean inverted;
    public float lifetime;

    public void explode() {
        color = tint;
        shapeType = mode;
        size = lifetime;
        skipCircle = inverted;
        playExplosion();
    }
}
