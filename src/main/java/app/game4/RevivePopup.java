/*
 * Offers a choice between controller.watchReviveAd and controller.declineRevive on a panel with a
 * title, a watch-ad button, a skip button, and either a pulsing icon or a countdown ring. The
 * remote config's revive timer flag picks between the icon and the ring. show() builds the widgets
 * in a fixed order because each later widget is placed against the background, and controller must
 * be assigned before show() is called. slideIn ends by calling animateRevive, which starts the
 * pulse or the countdown. watchAd pauses the countdown and resume() continues it. adRequested and
 * skipRequested keep each controller call to once until slideOutAndReset clears them.
 */
package app.game4;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;

import d4.Color;
import questions.Assets;
import g4.Rectangle;
import app.blox.ads.Experiments;
import app.game.ProgressCircle;
import j4.Group;
import j4.InputEvent;
import k4.Actions;
import k4.FloatAction;
import l4.Container;
import l4.Image;
import l4.f_2;
import l4.h_2;
import m4.ClickListener;
import m4.TextureRegionDrawable;
import app.core.Analytics;
import app.core.AppConfig;
import p5.GameHost;
import game.blox.stage.BloxGameScreen;
import sf.TextLabel;
import app.blox.BlockColors;
import app.blox.GameData;

public class RevivePopup extends Group
{
    /**
     * The panel width and height factors are passed to both getStretchedRegion and
     * applyStretchedSize.
     */
    private static final float PANEL_WIDTH = 1.3f;
    private static final float PANEL_HEIGHT = 1.5f;
    /**
     * Also used as the divisor in the countdown arithmetic, not only as the ring asset scale.
     */
    private static final float TIMER_SCALE = 1.2f;
    private static final float BUTTON_SCALE = 0.9f;
    private static final float TITLE_GAP = 1.15f;
    /**
     * Also passed as the countdown label's font scale.
     */
    private static final float BUTTON_GAP = 2.5f;
    private static final float SKIP_GAP = 1.0f;
    private static final float TIMER_DURATION = 1.2f * 5f; // 6s
    private static final float PULSE_SCALE = 1.2f;
    private static final float PULSE_STEP = 0.15f;
    private static final float SLIDE_DURATION = 0.3f;
    /**
     * Used as the end value of the PausableTimer, which runs from 0 to it.
     */
    private static final float TIMER_INTERPOLATION_STEP = 1f;

    /**
     * Compared against controller.skinType when building the buttons.
     */
    private static final int FULL_ALPHA = 1;
    private static final int CENTER = 1;
    private final GameHost gameScreen;
    /**
     * reviveMode holds one of these two values; modeAlternate shows the countdown ring and
     * modeDefault shows the pulsing icon.
     */
    private final int modeDefault = 0;
    private final int modeAlternate = 1;
    private final Rectangle screenBounds = new Rectangle();

    private Image background;
    private TextLabel titleLabel;
    private Image iconImage;
    private ProgressCircle timerBackground;
    private Image timerIcon;
    private Image timerRing;
    private TextLabel countdownLabel;
    /**
     * Stays null until startCountdown runs, which happens only in modeAlternate; resume and
     * watchAd check for null for that reason.
     */
    private PausableTimer reviveTimer;
    /**
     * Dereferenced for skinType and assets while the buttons are built, so it must be set before
     * show().
     */
    public BloxGameScreen controller;

    private h_2 watchAdButton;
    private Image watchAdIcon;
    private TextLabel watchAdLabel;
    private h_2 skipButton;
    private TextLabel skipLabel;

    public boolean adRequested = false;
    public boolean skipRequested = false;

    /**
     * Overwritten on each show() call from the remote config.
     */
    public int reviveMode = 0;

    public RevivePopup(GameHost screen)
    {
        gameScreen = screen;
        // Fills screenBounds from the screen state and passes its four values to l0.
        screenBounds.k(0, 0, screen.getScreenState().x, screen.getScreenState().y);
        l0
                (
                        screenBounds.a,
                        screenBounds.b,
                        screenBounds.c,
                        screenBounds.d
                );
    }

    public void show()
    {
        XMLData remoteData = AppConfig.getInstance().getData();
        // Only a value of exactly 1 selects modeAlternate; any other value falls back to
        // modeDefault.
        reviveMode = (remoteData.getBloxReviveTimer() == 1)
                ? modeAlternate : modeDefault;

        // The background comes first because the title, the buttons and the timer widgets all take
        // their positions from background.P and background.R.
        buildBackground();
        buildTitle(remoteData);
        buildWatchAd();
        buildSkip();
        buildTimerWidgets();
        // Runs after every widget exists, so the isUiMissing check inside applyColors passes.
        applyColors(gameScreen.getThemeManager().getCurrentTheme());
    }

    private void buildBackground()
    {
        background = new Image(gameScreen.getAssets().getStretchedRegion
                (
                        "pause_popup/pausePoppBackground.png",
                        PANEL_WIDTH,
                        PANEL_HEIGHT
                ));
        gameScreen.getAssets().applyStretchedSize
                (
                        background,
                        "pause_popup/pausePoppBackground.png",
                        PANEL_WIDTH,
                        PANEL_HEIGHT
                );
        background.v0
                (
                        screenBounds.c * 0.5f,
                        screenBounds.d * 0.5f,
                        CENTER
                );
        O0(background);
    }

    private void buildTitle(XMLData remoteData)
    {
        // A null or empty remote title falls back to the watch_an_ad_to_revive string resource.
        String titleText = remoteData.getReviveTitle();
        if (titleText == null || titleText.isEmpty())
        {
            titleText = gameScreen.getActivity().getString(R.string.watch_an_ad_to_revive);
        }

        titleLabel = new TextLabel(titleText, Assets.AssetNames.MAIN_FONT);
        titleLabel.t1().Z0(1.2f);
        // Example: a background.R(2) of 800 and a titleLabel.e() of 50 give a titleY of 800 - 57.5
        // = 742.5.
        float titleY = background.R(2) - titleLabel.e() * TITLE_GAP;
        titleLabel.v0(background.P(CENTER), titleY, CENTER);
        O0(titleLabel);
    }

    private void buildWatchAd()
    {
        watchAdButton = createWatchAdButton();
        // Example: background.R(4) of 300 and a button z() of 100 give 550 here, against 400 for
        // the skip button, which uses SKIP_GAP.
        float adY = background.R(4) + watchAdButton.z() * BUTTON_GAP;
        watchAdButton.v0(background.P(CENTER), adY, CENTER);
        watchAdButton.m(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button)
            {
                super.i(event, x, y, pointer, button);
                // Builds a Rectangle from 0, 0 and the button's M() and z(), and calls watchAd
                // only when Rectangle.a accepts the event's x and y.
                if(new Rectangle(0, 0, watchAdButton.M(), watchAdButton.z())
                        .a(x, y)) watchAd();
            }
        });
        O0(watchAdButton);
    }

    private void buildSkip()
    {
        skipButton = createSkipButton();
        float skipY = background.R(4) + skipButton.z() * SKIP_GAP;
        skipButton.v0(background.P(CENTER), skipY, CENTER);
        skipButton.m(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button)
            {
                super.i(event, x, y, pointer, button);
                // Both buttons share the same texture, so the watch-ad button's size is used for the hit test
                if(new Rectangle(0, 0, watchAdButton.M(), watchAdButton.z())
                        .a(x, y)) skipRevive();
            }
        });
        O0(skipButton);
    }

    private h_2 createWatchAdButton()
    {
        h_2 button = new h_2(new h_2.a_2());

        // Both branches request the same two regions and sizing, so skinType does not change the
        // resulting drawables.
        if (controller.skinType == FULL_ALPHA)
        {
            button.Q1().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.Q1().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        } else {
            button.Q1().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.Q1().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        }

        // The f_2 gets the button's M() and z() and is placed with the button's P and R values,
        // then holds the icon and the label.
        f_2 content = new f_2();
        content.B0(button.M(), button.z());
        content.v0(button.P(CENTER), button.R(CENTER), CENTER);
        content.s0(CENTER);
        content.r1(CENTER);

        watchAdIcon = new Image(controller.assets.findRegion(Assets.AssetNames.AD_ICON));
        controller.assets.applyRegionSize
                (
                        watchAdIcon,
                        Assets.AssetNames.AD_ICON
                );

        // A null or empty remote button label falls back to the watch_ad string resource.
        XMLData remoteData = AppConfig.getInstance().getData();
        String buttonLabel = remoteData.getReviveButton();

        if (buttonLabel == null || buttonLabel.isEmpty())
            buttonLabel = gameScreen.getActivity().getString(R.string.watch_ad);
        watchAdLabel = new TextLabel(buttonLabel, Assets.AssetNames.MAIN_FONT);
        watchAdLabel.t1().Z0(1.05f);

        // w1 gets 65% of the icon's M(); for example 80 gives 52.
        content.w1(watchAdIcon.M() * 0.65f);
        content.O0(watchAdIcon);
        content.O0(watchAdLabel);

        button.O0(content);
        return button;
    }

    private h_2 createSkipButton()
    {
        h_2 button = new h_2(new h_2.a_2());

        if (controller.skinType == FULL_ALPHA)
        {
            button.Q1().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.Q1().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        }else {
            button.Q1().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.Q1().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        }

        // The skip text always comes from the skip string resource and has no remote override.
        skipLabel = new TextLabel
                (
                        gameScreen.getActivity().getString(R.string.skip),
                        Assets.AssetNames.MAIN_FONT
                );
        skipLabel.t1().Z0(1.05f);
        skipLabel.v0
                (
                        button.P(CENTER),
                        button.R(CENTER),
                        CENTER
                );
        button.O0(skipLabel);
        return button;
    }

    private void buildTimerWidgets()
    {
        // The current theme id selects every timer color used below.
        int blockId = gameScreen.getThemeManager().getCurrentTheme();
        // Example: background.R(2) of 800 and a background.z() of 1000 give a timerY of 400.
        float timerY = background.R(2) - background.z() * .4f;

        iconImage = new Image(controller.assets.findRegion(Assets.AssetNames.REVIVE_ICON));
        controller.assets.applyRegionSize
                (
                        iconImage,
                        Assets.AssetNames.REVIVE_ICON
                );
        iconImage.s0(CENTER);
        iconImage.v0(background.P(CENTER), timerY, CENTER);
        // iconImage is created in both modes but added only in modeDefault, where pulseIcon
        // animates it.
        if(reviveMode == modeDefault) O0(iconImage);

        timerIcon = new Image(gameScreen.getAssets().getRegion
                (
                        Assets.AssetNames.TIMER_RING,
                        TIMER_SCALE
                ));
        gameScreen.getAssets().applySize
                (
                        timerIcon,
                        Assets.AssetNames.TIMER_RING,
                        TIMER_SCALE
                );
        timerIcon.n0(BlockColors.getTimerTrackColor(blockId));
        timerIcon.s0(CENTER);
        timerIcon.x().d = 0.8f;
        timerIcon.v0
                (
                        background.P(CENTER),
                        timerY,
                        CENTER
                );
        timerIcon.i0(180);

        // The ProgressCircle starts at progress 1 in the timer color; timerRing is built from it,
        // so PausableTimer's setProgress calls act on the ring that timerRing draws.
        timerBackground = new ProgressCircle
                (gameScreen.getAssets().getRegion
                        (
                                Assets.AssetNames.TIMER_RING,
                                TIMER_SCALE
                        ));
        timerBackground.setProgress(1);
        timerBackground.setTint(BlockColors.getTimerColor(blockId));

        timerRing = new Image(timerBackground);
        gameScreen.getAssets().applySize
                (
                        timerRing,
                        Assets.AssetNames.TIMER_RING,
                        TIMER_SCALE
                );
        // The container takes timerRing's M() and z() and passes half of each to r0; a 200 by 200
        // ring gives 100 and 100.
        Container<Image> container = new Container<>(timerRing);
        container.s1();
        container.B0
                (
                        timerRing.M(),
                        timerRing.z()
                );
        container.r0
                (
                        container.M() / 2f,
                        container.z() / 2f
                );
        container.k1(true);
        container.v0
                (
                        background.P(CENTER),
                        timerY, CENTER
                );
        // Gets the same i0(180) as timerIcon, so both sit at the same rotation value.
        container.i0(180);

        // Starts at "5"; PausableTimer's m override replaces it on each update.
        countdownLabel = new TextLabel("5", Assets.AssetNames.TIMER_FONT);
        countdownLabel.t1().Z0(BUTTON_GAP);
        countdownLabel.v0
                (
                        timerIcon.P(CENTER),
                        timerIcon.R(CENTER),
                        CENTER
                );
        countdownLabel.n0(BlockColors.getTimerColor(blockId));

        // All the timer widgets are created in both modes but added only in modeAlternate;
        // applyColors still recolors them in either mode.
        if(reviveMode == modeAlternate)
        {
            O0(timerIcon);
            O0(container);
            O0(countdownLabel);
        }
    }

    /**
     * Clears adRequested so the watch-ad button responds again, and unpauses the countdown if one
     * was started.
     */
    public void resume()
    {
        adRequested = false;
        if (reviveTimer != null) reviveTimer.unpause();
    }

    /**
     * Does nothing until show() has built every widget; iconImage is never recolored here.
     */
    public void applyColors(int blockId)
    {
        if (isUiMissing()) return;

        background.n0(BlockColors.getPopupColor(blockId));
        titleLabel.n0(BlockColors.getPopupTitleColor(blockId));

        watchAdButton.Z1().n0(BlockColors.getAdButtonColor());
        watchAdIcon.n0(Color.e.e());
        watchAdLabel.n0(Color.e.e());

        skipButton.Z1().n0(BlockColors.getSkipButtonColor(blockId));
        skipLabel.n0(BlockColors.getSkipLabelColor(blockId));

        timerIcon.n0(BlockColors.getTimerTrackColor(blockId));
        timerBackground.setTint(BlockColors.getTimerColor(blockId));
        countdownLabel.n0(BlockColors.getTimerColor(blockId));
    }

    /**
     * iconImage and reviveTimer are not part of this check.
     */
    private boolean isUiMissing()
    {
        return background == null
                || titleLabel == null
                || watchAdButton == null
                || watchAdIcon == null
                || watchAdLabel == null
                || skipButton == null
                || skipLabel == null
                || timerIcon == null
                || timerRing == null
                || countdownLabel == null
                || timerBackground == null;
    }

    /**
     * Repeat taps are ignored until resume, slideOut or slideOutAndReset clears adRequested; the
     * countdown is paused before the controller is told.
     */
    private void watchAd()
    {
        if(adRequested) return;
        adRequested = true;
        if (reviveTimer != null) reviveTimer.pause();
        controller.watchReviveAd();
        Analytics.getInstance().logEvent("pressWatchAdBloxRevive");
    }

    /**
     * Shares skipRequested with the countdown's end callback, so declineRevive runs at most once
     * between resets.
     */
    private void skipRevive()
    {
        if(skipRequested) return;
        skipRequested = true;
        controller.declineRevive();

        Analytics.getInstance().logEventWithValue("skipBloxRevive", Experiments.INSTANCE.getVariant());

        // Game mode 0 adds a second analytics event; any other mode records the event through
        // GameData instead.
        if(gameScreen.getScreenState().gameMode == 0)
        {
            Analytics.getInstance().logEventWithValue
                    (
                        "skipBloxReviveOnHighScore",
                        Experiments.INSTANCE.getVariant()
                    );
        }else GameData.getInstance().recordEvent("skipBloxReviveOnLevel");
    }

    /**
     * Clears adRequested but leaves skipRequested set, so a skip already made stays blocked.
     */
    public void slideOut()
    {
        adRequested = false;
        o();
        k(Actions.N
                (
                    Actions.h(0.5f),
                    Actions.t
                    (
                        screenBounds.c * 0.5f,
                        -screenBounds.d,
                        CENTER,
                        SLIDE_DURATION
                    ),
                    Actions.T(false)
                ));
    }

    /**
     * E0(true), u0 and o() run before the actions are queued; animateRevive is the second part of
     * the Actions.M call, after the Actions.t step.
     */
    public void slideIn()
    {
        E0(true);
        u0
                (
                        screenBounds.a,
                        -screenBounds.d
                );
        o();
        k(Actions.M(Actions.t
                (
                        screenBounds.c * 0.5f,
                        screenBounds.d * 0.5f,
                        CENTER,
                        SLIDE_DURATION
                ), Actions.I(this::animateRevive)));
    }

    /**
     * Both flags are cleared inside the Actions.I callback, not at call time, so the guards stay
     * closed until that callback runs.
     */
    public void slideOutAndReset()
    {
        o();
        k(Actions.M(Actions.t
                (
                        screenBounds.c * 0.5f,
                        -screenBounds.d,
                        CENTER,
                        SLIDE_DURATION
                ), Actions.I(()->{
            adRequested = false;
            skipRequested = false;
        })));
    }

    /**
     * modeAlternate starts the pausable countdown; any other mode only pulses the icon.
     */
    private void animateRevive()
    {
        if (reviveMode == modeAlternate)
        {
            startCountdown();
        } else pulseIcon();
    }

    private void pulseIcon()
    {
        // The base values are read before o() and before any steps are queued; with G() of 100,
        // the steps alternate between 120 and 100.
        float originalWidth = iconImage.G();
        float originalHeight = iconImage.H();
        iconImage.o();
        // Two grow-and-return pairs, then Actions.h(1), grouped in Actions.P and wrapped in
        // Actions.m.
        iconImage.k
                (
                    Actions.m
                        (
                            Actions.P
                            (
                                Actions.J
                                (
                                    originalWidth * PULSE_SCALE,
                                    originalHeight * PULSE_SCALE,
                                    PULSE_STEP
                                ),
                                Actions.J
                                (
                                    originalWidth,
                                    originalHeight,
                                    PULSE_STEP
                                ),
                                Actions.J
                                (
                                    originalWidth * PULSE_SCALE,
                                    originalHeight * PULSE_SCALE,
                                    PULSE_STEP
                                ),
                                Actions.J
                                (
                                    originalWidth,
                                    originalHeight,
                                    PULSE_STEP
                                ),
                                Actions.h(1)
                            )
                        )
                );
    }

    private void startCountdown()
    {
        // Runs from 0 to TIMER_INTERPOLATION_STEP over TIMER_DURATION and writes each update into
        // timerBackground.
        reviveTimer = new PausableTimer(
                        timerBackground,
                        0,
                        TIMER_INTERPOLATION_STEP,
                        TIMER_DURATION
                ) {
            @Override
            protected void i()
            {
                super.i();
                timerRing.E0(false);
                Analytics.getInstance()
                        .logEvent
                        (
                                "timerEndedBloxRevive"
                        );
            }

            @Override
            protected void m(float progress)
            {
                super.m(progress);
                int remaining = (int) Math.ceil
                        (
                                j() / TIMER_SCALE * (1 - progress)
                        );
                countdownLabel.setText(String.valueOf(remaining));
            }
        };
        reviveTimer.l(g4.Interpolation.a);
        // The decline callback is the second part of the Actions.M call, after the timer.
        timerRing.k
                (
                        Actions.M
                                (
                                        reviveTimer,
                                        Actions.I
                                                (
                                                        () -> {
                                                            // Uses the same guard as skipRevive, so a tap on
                                                            // skip and the timer's end cannot both call
                                                            // declineRevive.
                                                            if (skipRequested) return;
                                                            skipRequested = true;
                                                            controller.declineRevive();
                                                        }
                                                )
                                )
                );
    }

    /**
     * A FloatAction whose updates can be suspended by a flag and which writes each interpolated
     * value into a ProgressCircle.
     */
    private static class PausableTimer extends FloatAction
    {
        private final ProgressCircle progressBar;
        private boolean paused = false;

        public PausableTimer(ProgressCircle circle, float start, float end, float duration)
        {
            super(start, end);
            k(duration);
            progressBar = circle;
        }

        @Override
        public boolean a(float delta)
        {
            // While paused, the short-circuit skips super.a entirely and returns false, so nothing
            // in the superclass advances.
            return !paused && super.a(delta);
        }

        @Override
        protected void m(float percent)
        {
            super.m(percent);
            // Blends o() and n() by percent; if they are 0 and 1, a percent of 0.25 sets the
            // progress to 0.25.
            progressBar.setProgress(o() + (n() - o()) * percent);
        }

        /**
         * pause and unpause only flip the flag that a() reads, so they take effect on the next
         * update.
         */
        public void pause() { paused = true; }
        public void unpause() { paused = false; }
    }
}
