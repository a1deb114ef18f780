/*
 * Plays a frame-by-frame image animation. Each tick builds a name from namePrefix and a two-digit
 * frame number, looks it up through game.H.F at the stored origin, wraps the result in a
 * TextureDrawable2 and passes it to S0. startAnimation hands the single frameCallback task to
 * game.H.D().h along with startDelay and frameDuration. Each run of that task calls advanceFrame,
 * which counts frame past lastFrame and then calls stopAnimation.
 */
package app.game4;

import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import e4.TextureHolder;

import java.util.Locale;

import l4.Image;

import m4.TextureDrawable2;

import game.blox.stage.BlockLevel;

import app.analytics.Logger;

import p5.PlatformCallbacks;

public class AnimatedImage extends Image
{
    public String namePrefix;
    public BlockLevel game;
    public float frameDuration = 0.1f;
    public float startDelay = 0;
    public int lastFrame;
    public int frame;
    public float originX, originY;

    private boolean running = false;

    public AnimatedImage(float x, float y)
    {
        B0(x, y);
        originX = x;
        originY = y;
    }

    private void showFrame(String name)
    {
        try
        {
            // Any exception from the lookup is recorded to Crashlytics and swallowed, so it never
            // propagates out of the tick; a null result leaves S0 uncalled.
            TextureHolder r = game.H.F(name, originX, originY);
            if (r == null || r.f() == null) return;
            TextureDrawable2 drawable = new TextureDrawable2(r);
            S0(drawable);
        } catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void stopAnimation()
    {
        frameCallback.a();
        running = false;
    }

    public void startAnimation()
    {
        // A frame of 0 means there is nothing to animate, and the same value makes
        // showCurrentFrame draw nothing.
        if (frame == 0) return;
        if (game == null || game.model == null) return;
        if (((PlatformCallbacks)game.model).D() == null) return;
        running = true;
        game.H.D().h(frameCallback, startDelay, frameDuration);
    }

    public void showCurrentFrame()
    {
        if (frame > 0)
            showFrame(String.format(Locale.ENGLISH, "%s%02d.png", namePrefix, frame));
    }

    public void advanceFrame()
    {
        // The name is built before the increment, so each tick draws the number it started with.
        // The tick after the one that draws lastFrame stops the timer instead of drawing.
        String imageName = String.format(Locale.ENGLISH, "%s%02d.png", namePrefix, frame);

        Logger.a("AnimatedImage", "Image name is " + imageName);

        frame++;
        // Example: with frame 1 and lastFrame 3, three ticks draw 01, 02 and 03, and the fourth
        // tick stops.
        boolean finished = frame > lastFrame + 1;
        if (finished)
        {
            stopAnimation();
            return;
        }

        if (I() != null && game != null && game.model != null)
        {
            showFrame(imageName);
        }
    }

    private final Timer.Task frameCallback = new Timer.Task()
    {
        @Override
        public void run()
        {
            advanceFrame();
        }
    };

}
