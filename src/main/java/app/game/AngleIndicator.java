/*
 * Draws a thick line segment between two points for its LineGameScreen owner, using its own
 * ShapeRenderer outside the sprite batch. updateAngle recomputes the angle field from fromPoint
 * and toPoint. swapPoints exchanges the end points, re-aims, and queues an action that reports to
 * owner.onIndicatorSwapped. animateIn queues a composed action whose callbacks report to
 * owner.onIndicatorExtended and call swapPoints. Nothing is drawn until animateIn or activate sets
 * active, nor after disposeShapes has released the renderer.
 */
package app.game;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrilin.android.R;

import g4.Vector2;

import app.core.SoundManager;
import app.analytics.Logger;

import e4.Batch;

import j4.Action;
import j4.Actor;

import k4.Actions;
import k4.s_2;

import d4.Color;

import numbersort.LineGameScreen;

public class AngleIndicator extends Actor
{
    public LineGameScreen owner;

    public Vector2 fromPoint;
    public Vector2 toPoint;
    /**
     * Recomputed by updateAngle; the draw pass uses it as the local x of the segment's far end,
     * with the near end at the local origin.
     */
    public float angle;
    /**
     * Reset to 0.43 by every updateAngle, so a swap always passes 0.215 (half of it) to its queued
     * action; animateIn passes it to both Actions.J calls.
     */
    public float speed;
    /**
     * Gates all drawing; it is set by animateIn or activate and is never cleared here.
     */
    private boolean active;
    public boolean highlighted;
    public boolean fading;
    private ShapeRenderer shapeRenderer;

    /**
     * Stroke width in pixels: base 8, or 9.5 when the not_tablet resource is false.
     */
    float radius = 8;

    public AngleIndicator()
    {
        if (! SoundManager.getInstance().getContext().getResources().getBoolean(R.bool.not_tablet))
        {
            radius = 9.5f;
        }

        // Scaled by display density with 0.5 added, e.g. 8 at density 2 gives 16.5.
        radius = (radius * SoundManager.getInstance().getContext().getResources().getDisplayMetrics().density) + 0.5f;

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.v(true);

    }

    public void animateIn()
    {
        active=true;

        z0(0.03f);

        float delay_ = H();

        s_2 a = Actions.J(0.97f, delay_, speed);

        // Callback that calls swapPoints, re-aiming from the other end.
        Action moreAction = new Action()
        {
            @Override
            public boolean a(float delta)
            {


                swapPoints();

                return true;
            }


        };

        Action done = new Action()
        {
            @Override
            public boolean a(float delta)
            {
                owner.onIndicatorExtended();

                return true;
            }
        };


        // The composed action holds a, done, moreAction and a second Actions.J built with the same
        // delay and speed.
        Action s = Actions.O(a, done, moreAction, Actions.J(0.03f, delay_, speed));

        k(s);

    }

    public void updateAngle()
    {
        angle = toPoint.j(fromPoint);

        Vector2 diffVec = new Vector2(fromPoint).r(toPoint);

        float dx = diffVec.a;
        float dy = diffVec.b;


        Logger.log("degrees", ((float) Math.toDegrees(((float) Math.atan2(dx, dx))) + "    " + dx + "-" + dy + "    " + angle + "    " + z() + "    " + M()));

        w0(diffVec.g());
        z();
        speed = 0.43f;
    }

    /**
     * Nulling the renderer makes repeated calls harmless and makes the draw pass skip drawing.
     */
    public void disposeShapes()
    {
        if(shapeRenderer != null)
        {
            shapeRenderer.dispose();
            shapeRenderer=null;
        }
    }

    public void activate()
    {
        active = true;
    }

    public void swapPoints()
    {
        // Swap the end points, then re-aim from the new start
        Vector2 temp_ = toPoint;

        toPoint = fromPoint;
        fromPoint = temp_;

        updateAngle();

        // After the swap, toPoint holds the former fromPoint, and these are the coordinates handed
        // to v0.
        v0(toPoint.a, toPoint.b, 1);

        Action done = new Action()
        {
            @Override
            public boolean a(float delta)
            {

                owner.onIndicatorSwapped();

                return true;
            }


        };


        // The owner is notified only through this queued action, built from half the current
        // speed.
        Action s = Actions.M(Actions.h(speed * 0.5f), done);

        k(s);

    }

    /**
     * Turning fading off applies z0(1) at once; turning it on queues Actions.J over 0.2 instead.
     */
    public void setFading(boolean _isFading)
    {
        if(!_isFading)
        {
            z0(1);
            fading=false;
        }
        else
        {
            k(Actions.J(1, H(), 0.2f));
            fading=true;
        }
    }

    public void highlight()
    {
        z0(1);
        highlighted=true;
    }

    /**
     * The renderer is disposed before delegating, so it is released along with the actor.
     */
    @Override
    public boolean e0()
    {
        disposeShapes();

        return super.e0();
    }


    @Override
    public void n0(Color color)
    {

        super.n0(color);
    }

    @Override
    public void s(Batch batch, float parentAlpha)
    {
        super.s(batch, parentAlpha);
        {

            // The batch is ended before the ShapeRenderer pass, and L() is called afterwards on
            // every path, even when nothing is drawn.
            batch.end();

            if(active)
            {
                if (shapeRenderer != null)
                {
                    shapeRenderer.Q(batch.x());
                    shapeRenderer.a(ShapeRenderer.ShapeType.Filled);

                    // Highlighted draws two strokes over the same segment: a wide one, then one of
                    // radius/2 on top. With radius 16.5 at density 2, the wide one is (int)(16.5 +
                    // 5.5) = 22.
                    if (highlighted)
                    {
                        int insidePenSize = 0;
                        insidePenSize = (int) (radius + (2.5 * SoundManager.getInstance().getContext().getResources().getDisplayMetrics().density + 0.5f));
                        shapeRenderer.M(0.8274509803921569f, 0.2274509803921569f, 0.12549019607843137f, 1);


                        shapeRenderer.p(Z(new Vector2(0, 0)), Z(new Vector2(angle, 0)), insidePenSize);


                        shapeRenderer.M(1.0f, 1.0f, 1.0f, 1);
                        shapeRenderer.p(Z(new Vector2(0, 0)), Z(new Vector2(angle, 0)), radius / 2);
                    }
                    else
                    {
                        // When not highlighted, the owner's useAccentColor picks between two
                        // colors for a single stroke of radius width.
                        if (owner.useAccentColor())
                        {
                            shapeRenderer.M(0.9058823529411765f, 0.31764705882352945f, 0.050980392156862744f, 1);
                        } else
                        {
                            shapeRenderer.M(0.047058823529411764f, 0.43529411764705883f, 0.6392156862745098f, 1);
                        }


                        shapeRenderer.p(Z(new Vector2(0, 0)), Z(new Vector2(angle, 0)), radius);
                    }


                    shapeRenderer.end();
                }
            }


        }





        batch.L();

    }
}
