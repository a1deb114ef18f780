/*
 * Builds a button bar for the block-game tutorial in one of two modes chosen by endTutorial. In
 * the default mode O0 is called for the next and pause buttons. In end mode it is called for the
 * play button, skip label and pause button, and the next button gets E0(false). The constructor
 * creates each CardActor from a pair of assets, wires its click listener, applies a theme from
 * m.h().b() and places the children with layoutSlots. showButtons and hideButtons later pass true
 * or false to E0.
 */
package app.game4;

import com.alrilin.android.R;

import questions.Assets.AssetNames;

import j4.TouchEvent;
import j4.Group2;
import j4.Touchable;

import kf.CardActor;

import app.core.AppConfig;
import app.core.Analytics;

import ff.FontManager;

import g4.Rectangle;

import app.blox.ads.BloxUserManager;

import sf.Label;

import m4.ClickListener;
import m4.TextureDrawable;

import p5.GameHost;

import k4.Actions;

import app.blox.BlockColors;

public class TutorialOverlay extends Group2
{
    private final CardActor nextButton;
    private final CardActor pauseButton;
    private final CardActor playButton;
    private final Label skipLabel;

    public final Rectangle bounds = new Rectangle();
    public final Rectangle slotE = new Rectangle();
    public final Rectangle slotF = new Rectangle();
    public final Rectangle slotD = new Rectangle();

    public Rectangle getPlayBounds(boolean setInStage)
    {
        // With setInStage false, the overlay's bounds.a and bounds.b are added to the button's O()
        // and Q(); with true, those values are returned unchanged. Width and height come from M()
        // and z().
        return new Rectangle(setInStage ? playButton.O() : bounds.a + playButton.O(), setInStage ? playButton.Q() : bounds.b + playButton.Q(), playButton.M(), playButton.z());
    }

    public Rectangle getNextBounds(boolean setInStage)
    {
        return new Rectangle(setInStage ? nextButton.O() : bounds.a + nextButton.O(), setInStage ? nextButton.Q() : bounds.b + nextButton.Q(), nextButton.M(), nextButton.z());
    }

    public void hideButtons()
    {
        o();
        playButton.o();
        skipLabel.o();
        pauseButton.o();

        playButton.k(Actions.k(0.15f));
        skipLabel.k(Actions.k(0.15f));
        pauseButton.k(Actions.k(0.15f));

        // E0(false) is wrapped in a callback inside the overlay's Actions.M sequence rather than
        // called directly, using the same 0.15f value given to each child's Actions.k.
        k(
                Actions.M(
                        Actions.h(0.15f),
                        Actions.I(() -> {
                            playButton.E0(false);
                            skipLabel.E0(false);
                            pauseButton.E0(false);
                        })
                )
        );
    }

    public void showButtons(boolean canSkip)
    {
        // the play button and skip label show in two cases:
        // the player is shown an interstitial
        // the config allows skipping the tutorial

        if(BloxUserManager.INSTANCE.shouldShowInterstitial() || AppConfig.g().f().getAllowBloxTutorialSkip() == 1)
        {
            playButton.x().d = 1f;
            skipLabel.x().d = 1f;
            playButton.E0(true);
            skipLabel.E0(true);
        }

        // This is checked after the block above, so canSkip true gives the play button and skip
        // label E0(false) even when an interstitial or the config flag gave them true.
        if(canSkip)
        {
            playButton.E0(false);
            skipLabel.E0(false);
        }

        // The pause button receives E0(true) on every call, whatever the flags.
        pauseButton.x().d = 1f;
        pauseButton.E0(true);
    }

    public void layoutSlots()
    {
        // where do we fit the buttons in the screen
        // slots distributed horizontally for each button
        // slot E for the Next button,
        // slot F for the Pause button,
        // slot D for the Play button

        float gap = 0.08f * bounds.c;
        // gap is 8% of bounds.c. With bounds.c at 1000 the gap is 80: the pause slot starts at 0
        // and is the pause width plus 80 wide, and the next and play slots end at x 1000.
        slotF.k(0, 0, pauseButton.M() + gap, bounds.d);
        // slotE and slotD share the right edge and can overlap; each mode calls O0 for only one of
        // the next and play buttons.
        slotE.k(bounds.c - nextButton.M() - gap, 0, nextButton.M() + gap, bounds.d);
        slotD.k(bounds.c - playButton.M() - gap, 0, playButton.M() + gap, bounds.d);

        // alignment 1 centres each button in its slot
        pauseButton.l0(slotF.a, slotF.b, slotF.c, slotF.d);
        pauseButton.v0(slotF.a + slotF.c * 0.5f, slotF.d * 0.5f, 1);

        nextButton.l0(slotE.a, slotE.b, slotE.c, slotE.d);
        nextButton.v0(slotE.a + slotE.c * 0.5f, slotE.d * 0.5f, 1);

        playButton.l0(slotD.a, slotD.b, slotD.c, slotD.d);
        playButton.v0(slotD.a + slotD.c * 0.5f, slotD.d * 0.5f, 1);

        // The skip label is placed at the play button's P(1), R(1) point, so it has to be
        // positioned after the play button.
        skipLabel.v0(playButton.P(1), playButton.R(1), 1);
    }

    public void setTheme(int id)
    {
        nextButton.n0(BlockColors.A(id));
        pauseButton.n0(BlockColors.A(id));
        playButton.n0(BlockColors.P(id));
        skipLabel.n0(BlockColors.Q(id));
    }

    public TutorialOverlay(GameHost m, boolean endTutorial) // two modes, start / end
    {
        D0(Touchable.enabled);
        m.n().c(this);

        // bounds holds its construction-time values when passed here and when layoutSlots runs at
        // the end. layoutSlots reads bounds at call time, so the slots follow later changes to
        // bounds only if it is called again.
        l0(bounds.a, bounds.b, bounds.c, bounds.d);
        u0(bounds.a, bounds.b);

        // Setup next button

        nextButton = new CardActor();
        nextButton.Q1().p = new TextureDrawable(m.r().G(AssetNames.V0, 1.2f));
        nextButton.Q1().q = new TextureDrawable(m.r().G(AssetNames.W0, 1.2f));
        m.r().y(nextButton, AssetNames.V0, 1.2f);
        nextButton.m(new ClickListener()
        {
            @Override
            public void g(TouchEvent event, float x, float y, int point, int button)
            {
                super.g(event, x, y, point, button);
                // A click reaches m.H().y1() only in the default mode and only when nextButton.W()
                // is true.
                if (!endTutorial && nextButton.W())
                    m.H().y1();
            }
        });

        // Setup pause button

        pauseButton = new CardActor();
        pauseButton.Q1().p = new TextureDrawable(m.r().G(AssetNames.X0, 1.2f));
        pauseButton.Q1().q = new TextureDrawable(m.r().G(AssetNames.Y0, 1.2f));
        m.r().y(pauseButton, AssetNames.X0, 1.2f);
        pauseButton.m(new ClickListener()
        {
            @Override
            public void g(TouchEvent event, float x, float y, int point, int button)
            {
                super.g(event, x, y, point, button);
                Analytics.c().r("PauseBlox");
                // The analytics event is logged before branching, so both modes report PauseBlox.
                if(endTutorial)
                {
                    m.F().z1();
                }
                else
                {
                    m.H().u1();
                }
            }
        });

        playButton = new CardActor();
        playButton.Q1().p = new TextureDrawable(m.r().G(AssetNames.Z0, 1.5f));
        playButton.Q1().q = new TextureDrawable(m.r().G(AssetNames.a1, 1.5f));
        m.r().y(playButton, AssetNames.Z0, 1.5f);
        playButton.E0(false);
        playButton.m(new ClickListener()
        {
            @Override
            public void g(TouchEvent event, float x, float y, int point, int button)
            {
                super.g(event, x, y, point, button);
                if (endTutorial && playButton.W())
                {
                    m.F().v1();
                }
            }
        });

        // The font asset is AssetNames.h2 or AssetNames.c2, depending on FontManager.d.
        skipLabel = new Label(m.J().getString(R.string.bs_skip), FontManager.d ? AssetNames.h2 : AssetNames.c2);
        skipLabel.D0(Touchable.disabled);
        skipLabel.E0(false);

        setTheme(m.h().b());

        if (!endTutorial) // default tutorial
        {
            playButton.E0(false);
            skipLabel.E0(false);
            O0(nextButton);
        }
        else // all tutorial
        {
            nextButton.E0(false);
            O0(playButton);
            O0(skipLabel);
        }

        O0(pauseButton);

        layoutSlots();
    }
}
