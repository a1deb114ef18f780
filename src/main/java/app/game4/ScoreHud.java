/*
 * Shows the running score and a second stored value side by side in a panel, and saves two
 * ScoreStats fields through Persistable. The constructor registers the panel with the host's
 * screens and resets the target manager unless a live-event flag is set. It then fixes the
 * read-only and new-record flags from BloxUserManager and builds all six widgets. Game events
 * arrive through onScoreAdded, resetScore and readState, and each ends in layoutLabels, which
 * places the widgets from their measured sizes and the text direction. Most private helpers first
 * check isUninitialized, so a call made before createLabels has assigned every widget does
 * nothing.
 */
package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;
import app.blox.BloxTargetManager;
import app.blox.ConfigManager;
import app.blox.ads.BloxUserManager;

import fonts.FontManager;

import g4.Rectangle;
import g4.Vector2;

import j4.e_2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import k4.Actions;
import k4.h_2;
import k4.t_2;

import l4.Image;

import engine.GameHost;

import widgets.Label;

import stats.ScoreStats;

import persistence.Persistable;

public class ScoreHud extends e_2 implements Persistable {

    /**
     * Fixed at construction from isFirstSession; when true, only the score title and value are
     * shown, centred, and refreshScores never sets the new-record flag.
     */
    private final boolean isReadOnly;
    private final GameHost host;

    private Image scoreIcon;
    private Image highlightIcon;
    private Label scoreTitle;
    private Label bestScoreTitle;
    private Label scoreValue;
    private Label bestScoreValue;
    /**
     * Captured once in createLabels; resetScore writes this same string back instead of reading a
     * fresh session count.
     */
    private String bestScoreText;
    /**
     * Set at start from hasUnseenUpdate, by refreshScores when the current count beats the stored
     * one, and by onScoreAdded when the manager's score is 5; only resetScore clears it.
     */
    private boolean isNewRecord;

    public final Rectangle panelBounds = new Rectangle();
    public final Vector2 panelPosition = new Vector2();

    public ScoreHud(GameHost host) {
        this.host = host;
        host.getScreens().addPersistable(this);

        l0(panelBounds.a, panelBounds.b, panelBounds.c, panelBounds.d);
        u0(panelBounds.a, panelBounds.b);
        panelPosition.o(panelBounds.c / 2.0f, panelBounds.d / 2.0f);

        // Unless the live-event flag is set, the reset happens before createLabels, so the labels
        // read the total count after it.
        if (!BloxUserManager.INSTANCE.isLiveEventFlag()) {
            BloxTargetManager.getInstance().reset();
        }

        isReadOnly  = BloxUserManager.INSTANCE.isFirstSession();
        isNewRecord = BloxUserManager.INSTANCE.hasUnseenUpdate();

        createLabels(); // always build labels; updateVisibility() controls what the player sees
    }

    // in read-only mode only the score title and value stay visible
    private void updateVisibility() {
        // In read-only mode the four other widgets are hidden and nothing here shows them again;
        // otherwise only the highlight icon changes, following isNewRecord.
        if (isUninitialized()) return;
        if (isReadOnly) {
            highlightIcon.E0(false);
            bestScoreTitle.E0(false);
            bestScoreValue.E0(false);
            scoreIcon.E0(false);
        } else {
            highlightIcon.E0(isNewRecord);
        }
    }

    // refresh label positions and re-apply visibility after state changes
    private void refreshLayout() {
        updateVisibility();
        layoutLabels();
    }

    // short scale pulse on the highlight icon
    private void pulseHighlight() {
        // Skipping read-only mode keeps the pulse from making the hidden highlight icon visible
        // again.
        if (isUninitialized() || isReadOnly) return;
        highlightIcon.x0(0.0f);
        highlightIcon.E0(true);
        highlightIcon.o();
        t_2 bounce = Actions.N(
            Actions.J(1.3f, 1.3f, 0.3f),
            Actions.J(0.7f, 0.7f, 0.3f),
            Actions.J(1.0f, 1.0f, 0.3f)
        );
        highlightIcon.k(bounce);
    }

    private void refreshAndPulse() {
        if (isUninitialized()) return;
        layoutLabels();
        pulseHighlight();
    }

    // animate the score digits counting up from oldValue to newValue
    private void animateScoreChange(int oldValue, int newValue) {
        if (isUninitialized()) return;
        // The anonymous subclass writes n() into scoreValue on each m call and reruns layoutLabels
        // in i, so the text and the positions both follow the changing number.
        scoreValue.k(new h_2(oldValue, newValue, 0.15f) {
            @Override
            protected void i() {
                super.i();
                ScoreHud.this.layoutLabels();
            }
            @Override
            protected void m(float progress) {
                super.m(progress);
                ScoreHud.this.scoreValue.setText(Integer.toString(n()));
            }
        });
        // on a new record the best-score label follows the current score
        int comboCount = BloxTargetManager.getInstance().getScore();
        // When the manager's score is 5, the second label is left unchanged here; onScoreAdded
        // handles that case by setting the flag and pulsing instead.
        if (isNewRecord && comboCount != 5) {
            bestScoreValue.setText(Integer.toString(newValue));
        }
    }

    private void createLabels() {
        scoreIcon = new Image(host.getImageLoader().getRegion(Assets.AssetNames.SCORE_ICON_IMAGE, 1.0f));
        host.getImageLoader().bindImage(scoreIcon, Assets.AssetNames.SCORE_ICON_IMAGE, 1.0f);
        scoreIcon.s0(1);

        highlightIcon = new Image(host.getImageLoader().getRegion(Assets.AssetNames.HIGHLIGHT_ICON_IMAGE, 1.0f));
        host.getImageLoader().bindImage(highlightIcon, Assets.AssetNames.HIGHLIGHT_ICON_IMAGE, 1.0f);
        highlightIcon.s0(1);

        scoreTitle = new Label(host.getResources().getString(R.string.bs_score), Assets.AssetNames.HUD_TITLE_STYLE);
        scoreTitle.getLabel().Z0(0.95f);

        bestScoreTitle = new Label(host.getResources().getString(R.string.bs_best_score), Assets.AssetNames.HUD_TITLE_STYLE);
        bestScoreTitle.getLabel().Z0(0.9f);

        String totalScoreString;
        // Any exception while reading the total count is printed and the label falls back to "0",
        // so construction continues.
        try {
            totalScoreString = Integer.toString(BloxTargetManager.getInstance().getTotalCount());
        } catch (Exception e) {
            e.printStackTrace();
            totalScoreString = "0";
        }
        scoreValue = new Label(totalScoreString, Assets.AssetNames.HUD_VALUE_STYLE);

        // The same fallback applies to the session count, and the result is kept in bestScoreText
        // for resetScore.
        try {
            bestScoreText = Integer.toString(BloxUserManager.INSTANCE.getSessionCount());
        } catch (Exception e) {
            bestScoreText = "0";
            e.printStackTrace();
        }
        bestScoreValue = new Label(bestScoreText, Assets.AssetNames.HUD_VALUE_STYLE);
        bestScoreValue.getLabel().Z0(0.9f);

        // By this point all six fields are assigned, so isUninitialized is false and theming and
        // layout actually run.
        applyCurrentTheme();
        refreshLayout();

        O0(highlightIcon);
        O0(scoreIcon);
        O0(scoreTitle);
        O0(scoreValue);
        O0(bestScoreTitle);
        O0(bestScoreValue);
    }

    /**
     * True while any of the six widget fields is null, which holds until createLabels has assigned
     * them all.
     */
    private boolean isUninitialized() {
        return scoreValue == null || scoreTitle == null || bestScoreValue == null
            || bestScoreTitle == null || highlightIcon == null || scoreIcon == null;
    }

    // refresh live score and best-score labels from game state
    private void refreshScores() {
        // Both texts default to "0" and keep that value if the try block throws.
        String bestText = "0";
        if (isUninitialized()) return;

        int current = BloxTargetManager.getInstance().getTotalCount();
        int best    = BloxUserManager.INSTANCE.getSessionCount();
        String currentText = "0";
        try {
            currentText = Integer.toString(current);
            bestText    = Integer.toString(best);
        } catch (Exception e) {
            e.printStackTrace();
        }

        scoreValue.setText(currentText);
        // A positive current count above the stored one switches to new-record mode and shows the
        // current count in both labels; for example, current 120 and stored 80 show 120 twice.
        if (!isReadOnly && current > 0 && current > best) {
            isNewRecord = true;
            bestText    = currentText;
        }
        bestScoreValue.setText(bestText);
        refreshLayout();
    }

    // position all 6 labels/icons within the panel based on score + direction
    private void layoutLabels() {
        if (isUninitialized()) return;

        // Column centres: both are at half width in read-only mode; otherwise the score column is
        // at 25 percent and the other at 75 percent for left-to-right, mirrored for right-to-left,
        // so a width of 400 gives 100 and 300.
        float cx            = isReadOnly ? panelBounds.c * 0.5f : (FontManager.isLeftToRight ? panelBounds.c * 0.25f : panelBounds.c * 0.75f);
        float cx2           = isReadOnly ? panelBounds.c * 0.5f : (FontManager.isLeftToRight ? panelBounds.c * 0.75f : panelBounds.c * 0.25f);
        float titleInset    = scoreIcon.z() * 0.05f;
        float scoreOffset   = scoreIcon.M() * 0.18f;
        // Titles sit half their text height plus titleInset above panelPosition.b, and values the
        // same distance below it; with b 50, text heights 20 and inset 2, that is 62 and 38.
        float titleRowY     = panelPosition.b + scoreTitle.getTextHeight() * 0.5f + titleInset;
        float scoreRowY     = panelPosition.b - scoreValue.getTextHeight() * 0.5f - titleInset;

        scoreTitle.v0(cx,  titleRowY, 1);
        bestScoreTitle.v0(cx2, titleRowY, 1);

        // Each offset moves a point so that an icon of size M() plus its value text is centred on
        // the column; M() 40 and text width 60 give 100 / 2 - 40 = 10, and the value and icon are
        // then placed on either side of that point, each scoreOffset away.
        float scoreIconOffset     = (highlightIcon.M() + scoreValue.getTextWidth()) * 0.5f - highlightIcon.M();
        float bestScoreIconOffset = (scoreIcon.M()     + bestScoreValue.getTextWidth()) * 0.5f - scoreIcon.M();
        float highlightPosX  = FontManager.isLeftToRight ? cx  - scoreIconOffset    : cx  + scoreIconOffset;
        float scoreIconPosX  = FontManager.isLeftToRight ? cx2 - bestScoreIconOffset : cx2 + bestScoreIconOffset;

        float scoreX = FontManager.isLeftToRight
            ? highlightPosX + scoreValue.getTextWidth()     * 0.5f + scoreOffset
            : highlightPosX - scoreValue.getTextWidth()     * 0.5f - scoreOffset;
        float bestX  = FontManager.isLeftToRight
            ? scoreIconPosX + bestScoreValue.getTextWidth() * 0.5f + scoreOffset
            : scoreIconPosX - bestScoreValue.getTextWidth() * 0.5f - scoreOffset;
        float highlightPosX2 = FontManager.isLeftToRight
            ? highlightPosX - highlightIcon.M() * 0.5f - scoreOffset
            : highlightPosX + highlightIcon.M() * 0.5f + scoreOffset;
        float scoreIconPosX2 = FontManager.isLeftToRight
            ? scoreIconPosX - scoreIcon.M()     * 0.5f - scoreOffset
            : scoreIconPosX + scoreIcon.M()     * 0.5f + scoreOffset;

        // the score moves beside the highlight icon only on a new record
        float scoreDisplayX = (isNewRecord && !isReadOnly) ? scoreX : cx;

        // Both icons are positioned on every call, even while hidden, so they are already in place
        // when updateVisibility or pulseHighlight shows them.
        scoreValue.v0(scoreDisplayX, scoreRowY, 1);
        bestScoreValue.v0(bestX, scoreRowY, 1);
        highlightIcon.v0(highlightPosX2, scoreRowY, 1);
        scoreIcon.v0(scoreIconPosX2, scoreRowY, 1);
    }

    private void applyCurrentTheme() {
        applyTheme(host.getThemeSettings().getThemeIndex());
    }

    /**
     * The score value gets its own colour; the titles, the second value and the score icon share
     * the label colour, and the highlight icon is not recoloured.
     */
    private void applyTheme(int themeIndex) {
        if (isUninitialized()) return;
        scoreTitle.n0(BlockColors.hudLabelColor(themeIndex));
        scoreValue.n0(BlockColors.hudScoreColor(themeIndex));
        bestScoreTitle.n0(BlockColors.hudLabelColor(themeIndex));
        bestScoreValue.n0(BlockColors.hudLabelColor(themeIndex));
        scoreIcon.n0(BlockColors.hudLabelColor(themeIndex));
    }

    /**
     * Reads two ints, score then count, into the manager's stats and refreshes the labels; this
     * order must match writeState or the fields swap.
     */
    @Override
    public void readState(DataInputStream in) throws IOException {
        BloxTargetManager.getInstance().getStats().savedScore = in.readInt();
        BloxTargetManager.getInstance().getStats().savedCount = in.readInt();
        refreshScores();
    }

    /**
     * The count animation always runs; when the manager's score equals 5, the panel also enters
     * new-record mode and pulses the highlight icon.
     */
    public void onScoreAdded(int oldCount, int newCount) {
        int comboCount = BloxTargetManager.getInstance().getScore();
        animateScoreChange(oldCount, newCount);
        if (comboCount == 5) {
            isNewRecord = true;
            refreshAndPulse();
        }
    }

    /**
     * Writes to the labels directly without checking isUninitialized, so it relies on createLabels
     * having run, which the constructor ensures.
     */
    public void resetScore() {
        BloxTargetManager.getInstance().reset();
        ConfigManager.getInstance().reset();
        scoreValue.setText("0");
        bestScoreValue.setText(bestScoreText);
        isNewRecord = false;
        refreshLayout();
    }

    /**
     * Writes score then count, the order readState consumes them in.
     */
    @Override
    public void writeState(DataOutputStream out) throws IOException {
        ScoreStats stats = BloxTargetManager.getInstance().getStats();
        out.writeInt(stats.savedScore);
        out.writeInt(stats.savedCount);
    }

    /**
     * Recolours with the given index rather than the one stored in the host's theme settings.
     */
    public void setScoreDisplay(int themeIndex) {
        applyTheme(themeIndex);
    }
}
