package app.game4;

import com.alrilin.android.R;

import questions.Assets.AssetNames;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import cards.CardActor;

import app.core.AppConfig;
import app.core.Analytics;

import fonts.FontManager;

import com.badlogic.gdx.math.Rectangle;

import app.blox.ads.BloxUserManager;

import hud.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import host.GameHost;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.blox.BlockColors;

/**
 * A button bar with Next, Pause and Play buttons and a skip label. Which of them are added depends
 * on the endTutorial flag given to the constructor.
 */
public class TutorialOverlay extends Group
{
    private final CardActor nextButton;
    private final CardActor pauseButton;
    private final CardActor playButton;
    private final Label skipLabel;

    public final Rectangle bounds = new Rectangle();
    public final Rectangle slotE = new Rectangle();
    public final Rectangle slotF = new Rectangle();
    public final Rectangle slotD = new Rectangle();

    /**
     * With setInStage the button's own O() and Q() are used. Otherwise bounds.a and bounds.b are
     * added to them. M() and z() are passed unchanged.
     */
    public Rectangle getPlayBounds(boolean setInStage)
    {
        return new Rectangle(setInStage ? playButton.getX() : bounds.x + playButton.getX(), setInStage ? playButton.getY() : bounds.y + playButton.getY(), playButton.getWidth(), playButton.getHeight());
    }

    public Rectangle getNextBounds(boolean setInStage)
    {
        return new Rectangle(setInStage ? nextButton.getX() : bounds.x + nextButton.getX(), setInStage ? nextButton.getY() : bounds.y + nextButton.getY(), nextButton.getWidth(), nextButton.getHeight());
    }

    public void hideButtons()
    {
        clearActions();
        playButton.clearActions();
        skipLabel.clearActions();
        pauseButton.clearActions();

        playButton.addAction(Actions.fadeOut(0.15f));
        skipLabel.addAction(Actions.fadeOut(0.15f));
        pauseButton.addAction(Actions.fadeOut(0.15f));

        // The buttons are switched off in a callback queued after Actions.h(0.15f), not at once.
        addAction(
                Actions.sequence(
                        Actions.delay(0.15f),
                        Actions.run(() -> {
                            playButton.setVisible(false);
                            skipLabel.setVisible(false);
                            pauseButton.setVisible(false);
                        })
                )
        );
    }

    /**
     * canSkip takes priority: it hides Play and the skip label even when the interstitial or
     * config rule just showed them. Pause is shown on every call.
     */
    public void showButtons(boolean canSkip)
    {
        // the play button and skip label show in two cases:
        // the player is shown an interstitial
        // the config allows skipping the tutorial

        if(BloxUserManager.INSTANCE.shouldShowInterstitial() || AppConfig.g().f().getAllowBloxTutorialSkip() == 1)
        {
            // Both conditions are read on every call, so a change to interstitial state or config
            // applies the next time buttons are shown.
            playButton.getColor().a = 1f;
            skipLabel.getColor().a = 1f;
            playButton.setVisible(true);
            skipLabel.setVisible(true);
        }

        if(canSkip)
        {
            playButton.setVisible(false);
            skipLabel.setVisible(false);
        }

        pauseButton.getColor().a = 1f;
        pauseButton.setVisible(true);
    }

    /**
     * Slot F is at the left edge. Slots E and D use the same right-edge formula, so Next and Play
     * share a place, and the constructor adds only one of them. Example: bounds.c 1000 gives gap
     * 80, and a button with M() 100 gets a slot starting at 820 with width 180.
     */
    public void layoutSlots()
    {
        // where do we fit the buttons in the screen
        // slots distributed horizontally for each button
        // slot E for the Next button,
        // slot F for the Pause button,
        // slot D for the Play button

        float gap = 0.08f * bounds.width;
        slotF.k(0, 0, pauseButton.getWidth() + gap, bounds.height);
        slotE.k(bounds.width - nextButton.getWidth() - gap, 0, nextButton.getWidth() + gap, bounds.height);
        slotD.k(bounds.width - playButton.getWidth() - gap, 0, playButton.getWidth() + gap, bounds.height);

        // alignment 1 centres each button in its slot
        pauseButton.l0(slotF.x, slotF.y, slotF.width, slotF.height);
        pauseButton.setPosition(slotF.x + slotF.width * 0.5f, slotF.height * 0.5f, 1);

        nextButton.l0(slotE.x, slotE.y, slotE.width, slotE.height);
        nextButton.setPosition(slotE.x + slotE.width * 0.5f, slotE.height * 0.5f, 1);

        playButton.l0(slotD.x, slotD.y, slotD.width, slotD.height);
        playButton.setPosition(slotD.x + slotD.width * 0.5f, slotD.height * 0.5f, 1);

        skipLabel.setPosition(playButton.getX(1), playButton.getY(1), 1);
    }

    public void setTheme(int id)
    {
        nextButton.n0(BlockColors.A(id));
        pauseButton.n0(BlockColors.A(id));
        playButton.n0(BlockColors.P(id));
        skipLabel.n0(BlockColors.Q(id));
    }

    /**
     * With endTutorial false, Next and Pause are added. With true, Play, the skip label and Pause
     * are added, and Next is hidden.
     */
    public TutorialOverlay(GameHost m, boolean endTutorial) // two modes, start / end
    {
        setTouchable(Touchable.enabled);
        m.n().c(this);

        l0(bounds.x, bounds.y, bounds.width, bounds.height);
        setPosition(bounds.x, bounds.y);

        // Setup next button

        nextButton = new CardActor();
        nextButton.getStyle().imageUp = new SpriteDrawable(m.r().G(AssetNames.V0, 1.2f));
        nextButton.getStyle().imageDown = new SpriteDrawable(m.r().G(AssetNames.W0, 1.2f));
        m.r().y(nextButton, AssetNames.V0, 1.2f);
        nextButton.addListener(new ClickListener()
        {
            @Override
            public void g(InputEvent event, float x, float y, int point, int button)
            {
                super.g(event, x, y, point, button);
                // Next reacts only in the start mode and only while nextButton.W() holds.
                if (!endTutorial && nextButton.W())
                    m.H().y1();
            }
        });

        // Setup pause button

        pauseButton = new CardActor();
        pauseButton.getStyle().imageUp = new SpriteDrawable(m.r().G(AssetNames.X0, 1.2f));
        pauseButton.getStyle().imageDown = new SpriteDrawable(m.r().G(AssetNames.Y0, 1.2f));
        m.r().y(pauseButton, AssetNames.X0, 1.2f);
        pauseButton.addListener(new ClickListener()
        {
            @Override
            public void g(InputEvent event, float x, float y, int point, int button)
            {
                super.g(event, x, y, point, button);
                // The PauseBlox event is logged in both modes before the mode's own handler runs.
                Analytics.c().r("PauseBlox");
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
        playButton.getStyle().imageUp = new SpriteDrawable(m.r().G(AssetNames.Z0, 1.5f));
        playButton.getStyle().imageDown = new SpriteDrawable(m.r().G(AssetNames.a1, 1.5f));
        m.r().y(playButton, AssetNames.Z0, 1.5f);
        // Play starts hidden; showButtons decides later whether to show it.
        playButton.setVisible(false);
        playButton.addListener(new ClickListener()
        {
            @Override
            public void g(InputEvent event, float x, float y, int point, int button)
            {
                super.g(event, x, y, point, button);
                // Play reacts only in the end mode and only while playButton.W() holds.
                if (endTutorial && playButton.W())
                {
                    m.F().v1();
                }
            }
        });

        skipLabel = new Label(m.J().getString(R.string.bs_skip), FontManager.d ? AssetNames.h2 : AssetNames.c2);
        skipLabel.setTouchable(Touchable.disabled);
        skipLabel.setVisible(false);

        // setTheme touches all four controls, so it must run after the last one is created.
        setTheme(m.h().b());

        if (!endTutorial) // default tutorial
        {
            playButton.setVisible(false);
            skipLabel.setVisible(false);
            addActor(nextButton);
        }
        else // all tutorial
        {
            nextButton.setVisible(false);
            addActor(playButton);
            addActor(skipLabel);
        }

        addActor(pauseButton);

        // layoutSlots reads every button's M(), so it runs last.
        layoutSlots();
    }
}
