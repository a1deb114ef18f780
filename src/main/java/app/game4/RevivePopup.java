package app.game4;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;

import com.badlogic.gdx.graphics.Color;
import questions.Assets;
import com.badlogic.gdx.math.Rectangle;
import app.blox.ads.Experiments;
import app.game.ProgressCircle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.core.Analytics;
import app.core.AppConfig;
import host.GameHost;
import game.blox.stage.BloxGameScreen;
import sf.TextLabel;
import app.blox.BlockColors;
import app.blox.GameData;

/**
 * Popup offering a revive through an ad or a skip. reviveMode chooses between a pulsing icon and a
 * countdown ring.
 */
public class RevivePopup extends Group
{
    private static final float PANEL_WIDTH = 1.3f;
    private static final float PANEL_HEIGHT = 1.5f;
    private static final float TIMER_SCALE = 1.2f;
    private static final float BUTTON_SCALE = 0.9f;
    private static final float TITLE_GAP = 1.15f;
    private static final float BUTTON_GAP = 2.5f;
    private static final float SKIP_GAP = 1.0f;
    private static final float TIMER_DURATION = 1.2f * 5f; // 6s
    private static final float PULSE_SCALE = 1.2f;
    private static final float PULSE_STEP = 0.15f;
    private static final float SLIDE_DURATION = 0.3f;
    private static final float TIMER_INTERPOLATION_STEP = 1f;

    /**
     * FULL_ALPHA and CENTER both hold 1. CENTER is the last argument of every v0, s0, r1 and
     * alignment call here, so changing it alters all of them.
     */
    private static final int FULL_ALPHA = 1;
    private static final int CENTER = 1;
    private final GameHost gameScreen;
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
    private PausableTimer reviveTimer;
    /**
     * controller is dereferenced while the buttons and timer are built. It must be assigned before
     * show(), or show() throws NullPointerException.
     */
    public BloxGameScreen controller;

    private Button watchAdButton;
    private Image watchAdIcon;
    private TextLabel watchAdLabel;
    private Button skipButton;
    private TextLabel skipLabel;

    /**
     * Both flags ignore repeated taps. adRequested is cleared by resume(), slideOut() and
     * slideOutAndReset(); skipRequested is cleared only by slideOutAndReset().
     */
    public boolean adRequested = false;
    public boolean skipRequested = false;

    public int reviveMode = 0;

    public RevivePopup(GameHost screen)
    {
        gameScreen = screen;
        // screenBounds spans the whole screen from (0, 0), and every slide target below is
        // computed from it.
        screenBounds.k(0, 0, screen.getScreenState().x, screen.getScreenState().y);
        l0
                (
                        screenBounds.x,
                        screenBounds.y,
                        screenBounds.width,
                        screenBounds.height
                );
    }

    public void show()
    {
        XMLData remoteData = AppConfig.getInstance().getData();
        // Only a remote value of exactly 1 selects the countdown mode. Any other value, including
        // 0, keeps the pulsing icon.
        reviveMode = (remoteData.getBloxReviveTimer() == 1)
                ? modeAlternate : modeDefault;

        // The background is built first because the title, buttons and timer read its position
        // through R and P. applyColors runs last because it does nothing until every widget
        // exists.
        buildBackground();
        buildTitle(remoteData);
        buildWatchAd();
        buildSkip();
        buildTimerWidgets();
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
        background.setPosition
                (
                        screenBounds.width * 0.5f,
                        screenBounds.height * 0.5f,
                        CENTER
                );
        addActor(background);
    }

    private void buildTitle(XMLData remoteData)
    {
        String titleText = remoteData.getReviveTitle();
        // An absent or empty remote title falls back to the bundled string resource.
        if (titleText == null || titleText.isEmpty())
        {
            titleText = gameScreen.getActivity().getString(R.string.watch_an_ad_to_revive);
        }

        titleLabel = new TextLabel(titleText, Assets.AssetNames.MAIN_FONT);
        titleLabel.t1().Z0(1.2f);
        float titleY = background.getY(2) - titleLabel.e() * TITLE_GAP;
        titleLabel.v0(background.getX(CENTER), titleY, CENTER);
        O0(titleLabel);
    }

    private void buildWatchAd()
    {
        watchAdButton = createWatchAdButton();
        float adY = background.getY(4) + watchAdButton.getHeight() * BUTTON_GAP;
        watchAdButton.setPosition(background.getX(CENTER), adY, CENTER);
        watchAdButton.addListener(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button)
            {
                super.i(event, x, y, pointer, button);
                if(new Rectangle(0, 0, watchAdButton.getWidth(), watchAdButton.getHeight())
                        .contains(x, y)) watchAd();
            }
        });
        addActor(watchAdButton);
    }

    private void buildSkip()
    {
        skipButton = createSkipButton();
        float skipY = background.getY(4) + skipButton.getHeight() * SKIP_GAP;
        skipButton.setPosition(background.getX(CENTER), skipY, CENTER);
        skipButton.addListener(new ClickListener(){
            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button)
            {
                super.i(event, x, y, pointer, button);
                // Both buttons share the same texture, so the watch-ad button's size is used for the hit test
                if(new Rectangle(0, 0, watchAdButton.getWidth(), watchAdButton.getHeight())
                        .contains(x, y)) skipRevive();
            }
        });
        addActor(skipButton);
    }

    private Button createWatchAdButton()
    {
        Button button = new Button(new Button.ButtonStyle());

        if (controller.skinType == FULL_ALPHA)
        {
            button.getStyle().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.getStyle().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        } else {
            button.getStyle().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.getStyle().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        }

        Table content = new Table();
        content.setSize(button.getWidth(), button.getHeight());
        content.setPosition(button.getX(CENTER), button.getY(CENTER), CENTER);
        content.setOrigin(CENTER);
        content.r1(CENTER);

        watchAdIcon = new Image(controller.assets.findRegion(Assets.AssetNames.AD_ICON));
        controller.assets.applyRegionSize
                (
                        watchAdIcon,
                        Assets.AssetNames.AD_ICON
                );

        XMLData remoteData = AppConfig.getInstance().getData();
        String buttonLabel = remoteData.getReviveButton();

        // Same fallback rule as the title: null or empty remote text uses the bundled string.
        if (buttonLabel == null || buttonLabel.isEmpty())
            buttonLabel = gameScreen.getActivity().getString(R.string.watch_ad);
        watchAdLabel = new TextLabel(buttonLabel, Assets.AssetNames.MAIN_FONT);
        watchAdLabel.t1().Z0(1.05f);

        content.w1(watchAdIcon.getWidth() * 0.65f);
        content.addActor(watchAdIcon);
        content.O0(watchAdLabel);

        button.addActor(content);
        return button;
    }

    private Button createSkipButton()
    {
        Button button = new Button(new Button.ButtonStyle());

        if (controller.skinType == FULL_ALPHA)
        {
            button.getStyle().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.getStyle().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        }else {
            button.getStyle().p = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtn.png",
                            BUTTON_SCALE
                    ));
            button.getStyle().q = new TextureRegionDrawable(controller.assets.getRegion
                    (
                            "pause_popup/whiteWideBtnP.png",
                            BUTTON_SCALE
                    ));
            controller.assets.applySize(button, "pause_popup/whiteWideBtn.png", BUTTON_SCALE);
        }

        skipLabel = new TextLabel
                (
                        gameScreen.getActivity().getString(R.string.skip),
                        Assets.AssetNames.MAIN_FONT
                );
        skipLabel.t1().Z0(1.05f);
        skipLabel.v0
                (
                        button.getX(CENTER),
                        button.getY(CENTER),
                        CENTER
                );
        button.O0(skipLabel);
        return button;
    }

    private void buildTimerWidgets()
    {
        // The current theme id selects the track and fill colours. applyColors repeats these same
        // colour lookups.
        int blockId = gameScreen.getThemeManager().getCurrentTheme();
        float timerY = background.getY(2) - background.getHeight() * .4f;

        iconImage = new Image(controller.assets.findRegion(Assets.AssetNames.REVIVE_ICON));
        controller.assets.applyRegionSize
                (
                        iconImage,
                        Assets.AssetNames.REVIVE_ICON
                );
        iconImage.setOrigin(CENTER);
        iconImage.setPosition(background.getX(CENTER), timerY, CENTER);
        // Both widget sets are always created, so applyColors finds no null field. Only the set
        // matching reviveMode is passed to O0.
        if(reviveMode == modeDefault) addActor(iconImage);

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
        timerIcon.setOrigin(CENTER);
        timerIcon.getColor().a = 0.8f;
        timerIcon.setPosition
                (
                        background.getX(CENTER),
                        timerY,
                        CENTER
                );
        timerIcon.rotateBy(180);

        timerBackground = new ProgressCircle
                (gameScreen.getAssets().getRegion
                        (
                                Assets.AssetNames.TIMER_RING,
                                TIMER_SCALE
                        ));
        // The ring starts at progress 1, and PausableTimer rewrites it on each update.
        timerBackground.setProgress(1);
        timerBackground.setTint(BlockColors.getTimerColor(blockId));

        timerRing = new Image(timerBackground);
        gameScreen.getAssets().applySize
                (
                        timerRing,
                        Assets.AssetNames.TIMER_RING,
                        TIMER_SCALE
                );
        Container<Image> container = new Container<>(timerRing);
        container.s1();
        container.setSize
                (
                        timerRing.getWidth(),
                        timerRing.getHeight()
                );
        container.setOrigin
                (
                        container.getWidth() / 2f,
                        container.getHeight() / 2f
                );
        container.setTransform(true);
        container.setPosition
                (
                        background.getX(CENTER),
                        timerY, CENTER
                );
        container.rotateBy(180);

        countdownLabel = new TextLabel("5", Assets.AssetNames.TIMER_FONT);
        // BUTTON_GAP (2.5) is reused here as the label's Z0 scale, so changing the button spacing
        // also changes the countdown text.
        countdownLabel.t1().Z0(BUTTON_GAP);
        countdownLabel.v0
                (
                        timerIcon.getX(CENTER),
                        timerIcon.getY(CENTER),
                        CENTER
                );
        countdownLabel.n0(BlockColors.getTimerColor(blockId));

        if(reviveMode == modeAlternate)
        {
            addActor(timerIcon);
            addActor(container);
            O0(countdownLabel);
        }
    }

    public void resume()
    {
        adRequested = false;
        // reviveTimer is created only in countdown mode. It stays null in pulse mode, which is why
        // every use is null-checked.
        if (reviveTimer != null) reviveTimer.unpause();
    }

    public void applyColors(int blockId)
    {
        // Returns silently when called before show() has built every widget.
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

    private void watchAd()
    {
        // Taps after the first are ignored until adRequested is cleared.
        if(adRequested) return;
        adRequested = true;
        // Pausing keeps the countdown from advancing after the ad is requested; resume() unpauses
        // it.
        if (reviveTimer != null) reviveTimer.pause();
        controller.watchReviveAd();
        Analytics.getInstance().logEvent("pressWatchAdBloxRevive");
    }

    private void skipRevive()
    {
        // Only the first skip counts, and the flag stays set until slideOutAndReset().
        if(skipRequested) return;
        skipRequested = true;
        controller.declineRevive();

        Analytics.getInstance().logEventWithValue("skipBloxRevive", Experiments.INSTANCE.getVariant());

        // gameMode 0 is reported through Analytics with the experiment variant. Any other mode is
        // recorded through GameData instead.
        if(gameScreen.getScreenState().gameMode == 0)
        {
            Analytics.getInstance().logEventWithValue
                    (
                        "skipBloxReviveOnHighScore",
                        Experiments.INSTANCE.getVariant()
                    );
        }else GameData.getInstance().recordEvent("skipBloxReviveOnLevel");
    }

    public void slideOut()
    {
        // Clears only adRequested. skipRequested stays set, unlike in slideOutAndReset().
        adRequested = false;
        clearActions();
        k(Actions.N
                (
                    Actions.delay(0.5f),
                    Actions.moveToAligned
                    (
                        screenBounds.width * 0.5f,
                        -screenBounds.height,
                        CENTER,
                        SLIDE_DURATION
                    ),
                    Actions.T(false)
                ));
    }

    public void slideIn()
    {
        // Starts at y = minus the screen height, outside screenBounds. The target below is the
        // screen centre.
        setVisible(true);
        setPosition
                (
                        screenBounds.x,
                        -screenBounds.height
                );
        clearActions();
        addAction(Actions.sequence(Actions.moveToAligned
                (
                        screenBounds.width * 0.5f,
                        screenBounds.height * 0.5f,
                        CENTER,
                        SLIDE_DURATION
                ), Actions.run(this::animateRevive)));
    }

    public void slideOutAndReset()
    {
        clearActions();
        addAction(Actions.sequence(Actions.moveToAligned
                (
                        screenBounds.width * 0.5f,
                        -screenBounds.height,
                        CENTER,
                        SLIDE_DURATION
                ), Actions.run(()->{
            adRequested = false;
            skipRequested = false;
        })));
    }

    private void animateRevive()
    {
        // Countdown mode starts the ring timer; the default mode only pulses the icon.
        if (reviveMode == modeAlternate)
        {
            startCountdown();
        } else pulseIcon();
    }

    private void pulseIcon()
    {
        // Size is captured before o(), so the targets alternate between 1.2x and the captured
        // size, e.g. 100 → 120 → 100 → 120 → 100.
        float originalWidth = iconImage.getScaleX();
        float originalHeight = iconImage.getScaleY();
        iconImage.clearActions();
        iconImage.addAction
                (
                    Actions.forever
                        (
                            Actions.sequence
                            (
                                Actions.scaleTo
                                (
                                    originalWidth * PULSE_SCALE,
                                    originalHeight * PULSE_SCALE,
                                    PULSE_STEP
                                ),
                                Actions.scaleTo
                                (
                                    originalWidth,
                                    originalHeight,
                                    PULSE_STEP
                                ),
                                Actions.scaleTo
                                (
                                    originalWidth * PULSE_SCALE,
                                    originalHeight * PULSE_SCALE,
                                    PULSE_STEP
                                ),
                                Actions.scaleTo
                                (
                                    originalWidth,
                                    originalHeight,
                                    PULSE_STEP
                                ),
                                Actions.delay(1)
                            )
                        )
                );
    }

    /**
     * Each call builds a new PausableTimer and replaces the previous reference, so pause() and
     * unpause() reach only the latest one.
     */
    private void startCountdown()
    {
        reviveTimer = new PausableTimer(
                        timerBackground,
                        0,
                        TIMER_INTERPOLATION_STEP,
                        TIMER_DURATION
                ) {
            @Override
            protected void i()
            {
                // Besides the base behaviour, this hides timerRing and logs the timer-ended event.
                super.i();
                timerRing.setVisible(false);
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
                // Rounding up shows any remaining fraction as a whole count, so for a positive j()
                // the label shows 0 only when progress reaches 1.
                int remaining = (int) Math.ceil
                        (
                                j() / TIMER_SCALE * (1 - progress)
                        );
                countdownLabel.setText(String.valueOf(remaining));
            }
        };
        reviveTimer.l(com.badlogic.gdx.math.Interpolation.a);
        timerRing.addAction
                (
                        Actions.sequence
                                (
                                        reviveTimer,
                                        Actions.run
                                                (
                                                        () -> controller.declineRevive()
                                                )
                                )
                );
    }

    /**
     * FloatAction that also drives a ProgressCircle and can be frozen with pause().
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
        public boolean act(float delta)
        {
            // Short-circuit: while paused, the base a() is never called, so it receives no delta
            // and the result is false.
            return !paused && super.a(delta);
        }

        @Override
        protected void m(float percent)
        {
            super.m(percent);
            // Linear mix between o() and n(). With 0 and 1, percent 0.25 sets progress 0.25.
            progressBar.setProgress(o() + (n() - o()) * percent);
        }

        public void pause() { paused = true; }
        public void unpause() { paused = false; }
    }
}
