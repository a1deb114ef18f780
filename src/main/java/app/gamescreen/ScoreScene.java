/*
 * Builds and updates the top strip of a game screen: two translucent backgrounds holding the score
 * and either a countdown or a round counter, floating bonus and penalty texts, and a navigator
 * control at the top left. createLayout places both backgrounds first, then positions every label
 * relative to them through replace, so later updates only change text and re-run replace. The
 * level field chooses colours, which labels exist, which levels hide the timer, and which levels
 * get tick sounds. loadAssets registers the texture, the tick sound and the label style names that
 * the layout code looks up. The touch handlers keep touches over the navigator for themselves and
 * turn a tap that starts and ends there into refreshCards.
 */
package app.gamescreen;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import com.badlogic.gdx.graphics.Color;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.SoundManager;

import ff.FontManager;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.core.UserSettings;

import canvas.GameCanvasImpl;

import app.game5.ModelScene;

import config.GameConfig;

/**
 * model, context, navigator, screenWidth, screenHeight and nameHash are not declared in this class
 * and come from ModelScene.
 */
public class ScoreScene extends ModelScene<GameCanvasImpl> {

    /**
     * Both backgrounds are null until createLayout runs, and every label and bonus method
     * positions against them.
     */
    public Image scoreBack;
    public Image timeBack;


    Label scoreTitle;
    Label scoreValue;
    Label timeValue;
    Label timeTitle;
    /**
     * At most one seconds-bonus image is alive; showBonus removes the previous one before creating
     * a new one.
     */
    Image plusLabel;
    Label bonusLabel;
    /**
     * Read throughout this class but never assigned here; its value selects colours, sounds and
     * which labels are built.
     */
    int level;
    /**
     * Stored in stage coordinates with y flipped, so touchUp can compare it against the navigator
     * bounds.
     */
    PointF touchStart;
    /**
     * When false, all three touch handlers return false right away and leave the event unconsumed.
     */
    boolean inputEnabled = true;
    /**
     * Once true it is never reset in this class, so the tick sound plays at most once for each
     * scene instance.
     */
    boolean tickSoundPlayed = false;

    public ScoreScene(Context game, GameConfig params) {
        super(game, params);
    }

    /**
     * Needs scoreBack already positioned. In left-to-right mode the value sits near the left end
     * and the title near the right. For a 200 px wide back whose right edge is at 1000, the
     * title's right edge lands at 980 and the value's left edge at 820.
     */
    void addScoreLabels() {
        scoreTitle = new Label(FontManager.getInstance().prepareText(context.getString(R.string.score)), findTextureRegion("timeTitleStyle"));

        scoreTitle.setColor(ColorPalette.defaultColor());

        replace(scoreTitle, 0, scoreBack, 0.9F, Align.left, 1, 0.1F, Align.right);

        addActor(scoreTitle);

        scoreValue = new Label("0", findTextureRegion("timeLabelStyle"));
        scoreValue.setPosition(scoreBack.getX() + scoreBack.getWidth() / 10, scoreBack.getY() + scoreBack.getHeight() / 2 - scoreValue.getHeight() / 2);
        scoreValue.setColor(ColorPalette.defaultColor());

        // These levels switch both score labels to the dark palette colour, and addTimeLabels
        // repeats the same list for the timer labels.
        if (level == 14 || level == 29 || level == 36 || level == 41) {
            scoreTitle.setColor(ColorPalette.darkColor);
            scoreValue.setColor(ColorPalette.darkColor);
        }

        replace(scoreValue, 1, scoreBack, 0.15F, Align.right, 0, 0.9F, Align.left);


        addActor(scoreValue);
    }

    void addTimeLabels() {

        // Time mode shows a title plus a value that starts at the full time limit; updateTimer
        // later rewrites only the value.
        if (model.isTimeMode()) {
            timeTitle = new Label(FontManager.getInstance().prepareText(context.getString(R.string.time)), findTextureRegion("timeTitleStyle"));

            timeTitle.setColor(ColorPalette.defaultColor());

            replace(timeTitle, 0, timeBack, 0.9F, Align.left, 1, 0.18F, Align.right);

            addActor(timeTitle);

            String time = formatTime(model.getTimeLimit());
            timeValue = new Label(time, findTextureRegion("timeLabelStyle"));
            timeValue.setColor(ColorPalette.defaultColor());
            if (level == 14 || level == 29 || level == 36 || level == 41) {
                timeTitle.setColor(ColorPalette.darkColor);
                timeValue.setColor(ColorPalette.darkColor);
            }

            addActor(timeValue);


            replace(timeValue, 1, timeBack, 0.18F, Align.right, 0, 0.9F, Align.left);
        } else if (level != 7 && level != 31) {
            // Levels without a timer show a round counter instead.
            int cl = 1;
            timeTitle = new Label(String.format(Locale.ENGLISH, "%d / %d", cl, model.getTotalCount()), findTextureRegion("timeLabelStyle"));
            timeTitle.setAlignment(Align.center);
            timeTitle.setColor(ColorPalette.defaultColor());
            timeTitle.setOrigin(0.5F, 0.5F);
            // Align value 1 is center, so the counter's centre sits a sixth of its own width left
            // of timeBack's centre.
            timeTitle.setPosition(timeBack.getX(1) - timeTitle.getWidth() / 6, timeBack.getY(1), Align.center);
            if (level == 36) {
                timeTitle.setColor(ColorPalette.darkColor);
            }

            addActor(timeTitle);

        }
    }

    /**
     * Places a label on an image's vertical midline, at a distance measured back from the image's
     * right edge as a fraction of the image width. Right-to-left mode uses its own fraction,
     * origin and alignment.
     */
    void replace(Label labelActor, int rtlOriginX, Image image, float rtlOffset, int rtlAlign, int originX,
                 float offset, int align) {
        // Packing first sizes the label to its current text; the alignment below uses that width,
        // so a stale size would shift the label.
        labelActor.pack();

        // Right-to-left layouts anchor the label from the other side of the background.
        if (FontManager.isRtl) {
            labelActor.setAlignment(Align.right);
            labelActor.setOrigin(rtlOriginX, 0.5F);
            // With only left or right alignment, setPosition also centres vertically, so the
            // label's middle meets the image's middle.
            labelActor.setPosition(image.getX(Align.topRight) - image.getWidth() * rtlOffset, image.getY(Align.topRight) - image.getHeight() * 0.5F, rtlAlign);
        } else {

            labelActor.setOrigin(originX, 0.5F);
            labelActor.setPosition(image.getX(Align.topRight) - image.getWidth() * offset, image.getY(Align.topRight) - image.getHeight() * 0.5F, align);
        }
    }

    /**
     * Order matters: timeBack is placed first because scoreBack is positioned from it, and the
     * labels come last because replace reads both finished backgrounds.
     */
    public void createLayout() {


        screenHeight = model.getScreenHeight();


        UserSettings snd = UserSettings.getInstance();

        timeBack = new Image(model.loadRegion("controllerImages/g_scoreBack.png"));
        model.registerImage(timeBack, "controllerImages/g_scoreBack.png");
        timeBack.setOrigin(1F, 1F);

        timeBack.setScaleY(0.9F);

        // These base alphas must match defaultBackAlpha, because the dim animations fade back to
        // that value.
        timeBack.getColor().a = 0.11764706F;

        // The themed alpha overrides the base alpha, and the level checks below override both.
        if (snd.hasThemedBackground(level)) {
            timeBack.setColor(ColorPalette.themeColor());
            timeBack.getColor().a = 0.15686275f;
        }

        if (level == 14 || level == 36) {
            timeBack.setColor(ColorPalette.rgb(221, 224, 228));
            timeBack.getColor().a = 1;
        }

        if (level == 29) {
            timeBack.setColor(ColorPalette.rgb(186, 213, 225));
            timeBack.getColor().a = 1;
        }

        // The backgrounds are placed by their top edge. With a 100 px tall image and screenHeight
        // 1920, the top edge sits at 1890.
        float y = screenHeight - timeBack.getHeight() * 0.3F;
        // The same 5% margin keeps the right-hand background off the screen edge and positions the
        // navigator on the left.
        float margin = timeBack.getWidth() * 0.05F;
        timeBack.setPosition(screenWidth - margin, y, Align.topRight);
        addActor(timeBack);

        if (level == 7 || level == 31) {
            timeBack.setVisible(false);
        }

        scoreBack = new Image(model.loadRegion("controllerImages/g_scoreBack.png"));
        model.registerImage(scoreBack, "controllerImages/g_scoreBack.png");
        scoreBack.setOrigin(1F, 1F);

        scoreBack.getColor().a = 0.11764706F;

        if (snd.hasThemedBackground(level)) {
            scoreBack.setColor(ColorPalette.themeColor());
            scoreBack.getColor().a = 0.15686275f;
        }

        if (level == 14 || level == 36) {
            scoreBack.setColor(ColorPalette.rgb(221, 224, 228));
            scoreBack.getColor().a = 1;
        }

        if (level == 29) {
            scoreBack.setColor(ColorPalette.rgb(186, 213, 225));
            scoreBack.getColor().a = 1;
        }

        // Puts scoreBack one width plus 5% to the left of timeBack. For width 200 and timeBack's
        // right edge at 1070, scoreBack's right edge is at 860, leaving a 10 px gap.
        scoreBack.setPosition(timeBack.getX(Align.topRight) - timeBack.getWidth() * 1.05F, y, Align.topRight);
        // Right-to-left layouts swap the two slots so the score sits at the right edge.
        if (FontManager.isRtl) {
            scoreBack.setPosition(screenWidth - margin, y, Align.topRight);
            timeBack.setPosition(scoreBack.getX(Align.topRight) - scoreBack.getWidth() * 1.05F, y, Align.topRight);
        }

        // With timeBack hidden on these levels, the score takes its slot at the right edge.
        if (level == 7 || level == 31) {
            scoreBack.setPosition(screenWidth - margin, y, Align.topRight);
        }
        addActor(scoreBack);


        addScoreLabels();

        addTimeLabels();

        navigator.setPosition(margin, y, Align.topLeft);

    }


    /**
     * Shows a rising text over the score background. clear() drops the old label's pending
     * actions; otherwise its final step, which reads the bonusLabel field when it runs, would
     * remove the new label.
     */
    void showScoreBonus(String text) {
        if (bonusLabel != null) {
            bonusLabel.clear();
            bonusLabel.remove();
            bonusLabel = null;
        }
        bonusLabel = new Label(text, findTextureRegion("bonusLabelStyle"));
        bonusLabel.pack();
        bonusLabel.setOrigin(Align.center);
        // Starts fully transparent so the first step can fade it in.
        bonusLabel.getColor().a = 0;
        bonusLabel.setPosition(scoreBack.getX(Align.center), screenHeight * 0.93f, Align.center);
        addActor(bonusLabel);

        // Timeline: fade in for 0.2 s, hold for 0.35 s, rise by the label's own height while
        // fading out for 0.35 s, pulse scoreBack, then detach the label.
        final SequenceAction sequence = Actions.sequence(Actions.fadeIn(0.2F),
                Actions.delay(0.35F),

                Actions.parallel(Actions.moveBy(0, bonusLabel.getHeight() * 1, 0.35F),
                        Actions.fadeOut(0.35F)),
                new Action() {
                    @Override
                    public boolean act(final float delta) {
                        dimAlternateBack();
                        return true;
                    }
                },
                new Action() {
                    @Override
                    public boolean act(final float delta) {
                        // The field is read at run time, not captured when the sequence is built.
                        removeActor(bonusLabel);
                        return true;
                    }
                }
        );


        bonusLabel.addAction(sequence);

    }

    /**
     * For example, 5 points produce "-5" over the score background.
     */
    public void showPenalty(int points) {
        showScoreBonus(String.format(Locale.ENGLISH, "-%d", points));
    }

    /**
     * Goes through showBonus, so the text gets the seconds suffix and appears over the timer
     * rather than the score.
     */
    void showMinus3() {
        showBonus("-3");
    }

    /**
     * Sets scoreBack to a stronger alpha at once, waits 0.4 s, then fades back to the level's
     * resting alpha over 0.2 s.
     */
    void dimAlternateBack() {
        scoreBack.getColor().a = 0.3529412F;
        DelayAction sc = Actions.delay(0.4f);
        AlphaAction dt = Actions.alpha(defaultBackAlpha(), 0.2f);
        scoreBack.addAction(Actions.sequence(sc, dt));
    }

    void dimTimeBack() {
        timeBack.getColor().a = 0.3529412F;
        DelayAction sc = Actions.delay(0.4f);
        AlphaAction dt = Actions.alpha(defaultBackAlpha(), 0.2f);
        timeBack.addAction(Actions.sequence(sc, dt));
    }

    /**
     * Repeats the alpha rules from createLayout. Level 41 is not listed, so it falls back to the
     * themed or base value.
     */
    private float defaultBackAlpha() {
        if (level == 14 || level == 29 || level == 36) {
            return 1;
        }
        return UserSettings.getInstance().hasThemedBackground(level) ? 0.15686275f : 0.11764706F;
    }

    void showPlus10() {
        showBonus("+10");
    }


    void removeActor(Actor a) {
        if (a != null) {
            a.remove();
        }
    }

    public void setInputEnabled(boolean b) {
        inputEnabled = b;
    }


    /**
     * Builds the text as the given prefix, a space and the localized seconds word, then renders it
     * to an image region. addActorAt(0) puts the image first in the root, so it draws behind every
     * other actor.
     */
    void showBonus(final String text) {
        if (plusLabel != null) {
            plusLabel.remove();
            plusLabel = null;
        }

        String name = context.getString(R.string.seconds);
        String str = String.format(Locale.ENGLISH,
                "%s %s", text, name);

        plusLabel = new Image(LabelFactory.getInstance().createTextRegion(str, -2f, 0.9f,
                ContextCompat.getColor(context, R.color.colorWhite),
                "gameLabelBoldStyle"));

        // Level 27 tints the image with the same colour that loadAssets gives bonusLabelStyle on
        // that level.
        if (level == 27) {
            plusLabel.setColor(ColorPalette.rgb(141.0F, 101.0F, 44.00F));
        }

        plusLabel.getColor().a = 0;
        // Centred horizontally over timeBack, with the image's middle at 90% of the screen height.
        plusLabel.setPosition(timeBack.getX() + timeBack.getWidth() * 0.5f - plusLabel.getWidth() / 2, screenHeight * 0.9f - plusLabel.getHeight() / 2);
        fitToSize(plusLabel);
        getRoot().addActorAt(0, plusLabel);


        // Timeline: fade in for 0.2 s, hold for 0.8 s, rise while fading out for 0.15 s, pulse
        // timeBack, then detach the image.
        final SequenceAction sequence = Actions.sequence(Actions.fadeIn(0.2F),
                Actions.delay(0.8F),

                Actions.parallel(Actions.moveBy(0, plusLabel.getHeight() * 1f, 0.15F),
                        Actions.fadeOut(0.15F)),
                new Action() {
                    @Override
                    public boolean act(final float delta) {
                        dimTimeBack();
                        return true;
                    }
                },
                new Action() {
                    @Override
                    public boolean act(final float delta) {
                        removeActor(plusLabel);
                        return true;
                    }
                }
        );

        plusLabel.addAction(sequence);

    }

    void showControlsNow() {
        restoreControls();
    }

    @Override
    public void onShow() {
        super.onShow();
    }


    /**
     * Only fits counter layouts: in time mode it would overwrite the "time" title, and on levels 7
     * and 31 timeTitle is null. The position formula matches the one in addTimeLabels.
     */
    void updateLevelCount() {

        String text = String.format(Locale.ENGLISH, "%d / %d",
                model.getCurrentCount(),
                model.getTotalCount());
        timeTitle.setText(text);
        timeTitle.setPosition(timeBack.getX(1) - timeTitle.getWidth() / 6, timeBack.getY(1), 1);
    }

    void dimControls() {
        setControlsDimmed();
    }


    /**
     * Disables the navigator and fades it to 40% opacity. restoreControls undoes both and also
     * calls reset.
     */
    void setControlsDimmed() {
        navigator.setEnabled(false);
        navigator.getColor().a = 0.4F;
    }

    void restoreControls() {
        navigator.reset();
        navigator.setEnabled(true);
        navigator.getColor().a = 1;
    }


    /**
     * Minutes are not padded but seconds are: 125 gives "2:05" and 59 gives "0:59".
     */
    String formatTime(int sec) {
        int m = sec / 60;
        int s = sec % 60;
        return String.format("%s:%s", String.format(Locale.ENGLISH, "%d", m),
                String.format(Locale.ENGLISH, "%02d", s));
    }

    /**
     * The text width changes with the number of digits, so replace runs again to keep the value
     * anchored.
     */
    void updateScoreValue() {
        scoreValue.setText(String.format(Locale.ENGLISH, "%d", model.getScore()));
        replace(scoreValue, 1, scoreBack, 0.15F, Align.right, 0, 0.9F, Align.left);

    }

    /**
     * Needs timeValue, so it only applies in time mode. Levels 1, 14, 21 and 30 skip the tick
     * sounds and the flashing.
     */
    void updateTimer() {

        if (model.currentTime() == 5 &&
                level != 14 && level != 1 && level != 21 && level != 30) {
            if (UserSettings.getInstance().isSoundOn()) {
                // A tick task is scheduled for one second later both at 5 and at 4 seconds left;
                // the tickSoundPlayed flag lets only the first one that runs play the sound.
                addDelayedTask(navigator.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        if (!tickSoundPlayed) {
                            SoundManager.getInstance().play(nameHash, "soundFX/tick2a.mp3", 1);
                        }

                        tickSoundPlayed = true;
                    }
                }, 1F);
            }

        }


        String time1 = formatTime(model.currentTime());

        timeValue.setText(time1);
        replace(timeValue, 1, timeBack, 0.18F, Align.right, 0, 0.9F, Align.left);

        if (level != 14 && level != 1 && level != 21 && level != 30) {
            if (model.currentTime() == 4) {
                if (UserSettings.getInstance().isSoundOn()) {
                    addDelayedTask(navigator.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            if (!tickSoundPlayed) {
                                SoundManager.getInstance().play(nameHash, "soundFX/tick2a.mp3", 1);
                            }

                            tickSoundPlayed = true;
                        }
                    }, 1F);
                }
            }

            // Flash the time value during the last seconds.
            if (model.currentTime() <= 4 && model.currentTime() > 0) {
                // The colour is copied because getColor returns the actor's own mutable Color,
                // which setColor on the next line overwrites.
                Color c = new Color(timeValue.getColor());
                timeValue.setColor(ColorPalette.alertColor);
                timeValue.getColor().a = 150 / 255F;
                // Starting from the alert colour, the colour and alpha actions tween back to the
                // saved colour and to full opacity over 0.5 s.
                ColorAction f1 = Actions.color(c, 0.5f);
                timeValue.addAction(f1);
                timeValue.addAction(Actions.alpha(1, 0.5f));
            }
        }

    }


    @Override
    public void dispose() {
        super.dispose();
    }


    /**
     * Screen y grows downward, so screenHeight - screenY converts it to the stage's upward y
     * before any bounds test.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!inputEnabled) {
            return false;
        }

        // Touches are consumed while the navigator is busy, so the scene underneath never sees
        // them.
        if (navigator.isBusy()) {
            return true;
        }

        // Recorded before the navigator test, so a touch that starts on the navigator is
        // remembered for touchUp.
        touchStart = new PointF(screenX, screenHeight - screenY);

        Rectangle rectangle =
                new Rectangle(navigator.getX(), navigator.getY(), navigator.getWidth(), navigator.getHeight());
        // Touches inside the navigator bounds are consumed here and not passed to the superclass.
        if (rectangle.contains(screenX, screenHeight - screenY)) {
            return true;
        }

        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!inputEnabled) {
            return false;
        }

        if (navigator.isBusy()) {
            return true;
        }

        Rectangle rectangle =
                new Rectangle(navigator.getX(), navigator.getY(), navigator.getWidth(), navigator.getHeight());
        if (rectangle.contains(screenX, screenHeight - screenY)) {
            return true;
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!inputEnabled) {
            return false;
        }
        if (navigator.isBusy()) {
            return true;
        }


        final Rectangle rectangle =
                new Rectangle(navigator.getX(), navigator.getY(), navigator.getWidth(), navigator.getHeight());


        if (rectangle.contains(screenX, screenHeight - screenY)) {


            // Only a tap that also started on the navigator counts.
            if (touchStart != null && rectangle.contains(touchStart.x, touchStart.y)) {
                navigator.refreshCards();
            }

            return true;
        }

        return super.touchUp(screenX, screenY, pointer, button);
    }


    /**
     * The style names added here must match the names that the label code passes to
     * findTextureRegion. bonusLabelStyle takes its colour from level when assets load, so level
     * 27's tint needs level set by then.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        // Both backgrounds use this single texture.
        preloadTexture("controllerImages/g_scoreBack.png");

        SoundManager.getInstance().load(nameHash, "soundFX/tick2a.mp3");

        getAtlas().add("timeTitleStyle",
                ff.FontFactory.getInstance().createLabelStyle(ff.FontFactory.
                        getInstance().createFont("romanStyle", -1, 1), Color.valueOf("#FFFFFF")));

        getAtlas().add("timeLabelStyle",
                ff.FontFactory.getInstance().createLabelStyle(ff.FontFactory.
                        getInstance().createFont("fonts/ProximaNova-Semibold.otf", -1, 1), Color.valueOf("#FFFFFF")));


        getAtlas().add("bonusLabelStyle",
                ff.FontFactory.getInstance().createLabelStyle(ff.FontFactory.getInstance().
                                createDefaultFont(-2),
                        level == 27 ? ColorPalette.rgb(141.0f, 101.0f, 44.0f) : ColorPalette.defaultColor()));


    }
}
