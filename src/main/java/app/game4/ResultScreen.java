/*
 * Builds and animates the cards that report a round's results on this screen. The constructor
 * registers the screen with the host, derives two anchor points from bounds, and prepares two
 * long-lived cards: a small score card and a wide card carrying the new-best-score string. Callers
 * choose what to show by an integer type through addResultByType or updateResultByType. Most
 * branches create fresh MessagePopup cards at the top or bottom anchor, fill them from
 * BloxTargetManager and ScoreText, start their animation after the given delay and pass them to
 * O0. updateCardColors re-tints only the two long-lived cards.
 */
package app.game4;

import com.alrilin.android.R;

import questions.Assets;

import app.blox.BlockColors;
import app.blox.BloxTargetManager;
import app.blox.ads.BloxUserManager;

import fonts.FontManager;

import g4.Rectangle;
import g4.Vector2;

import scoring.ScoreText;

import engine.GameHost;

import j4.e_2;

public class ResultScreen extends e_2 {

    private final GameHost host;

    public Rectangle bounds = new Rectangle();

    private final Vector2 topPosition = new Vector2();
    private final Vector2 bottomPosition = new Vector2();

    private final MessagePopup scoreCard;
    private final MessagePopup bestScoreCard;

    public ResultScreen(GameHost host) {
        this.host = host;
        // Registers this instance with the host's screens as the first step, before any card
        // exists.
        host.getScreens().setResultScreen(this);

        l0(bounds.a, bounds.b, bounds.c, bounds.d);
        u0(bounds.a, bounds.b);

        // Both anchors sit at half the width; the top one is at half the height and the bottom one
        // at 36 percent of it, so bounds of 1000 by 800 give (500, 400) and (500, 288).
        topPosition.o(bounds.c * 0.5f, bounds.d * 0.5f);
        bottomPosition.o(bounds.c * 0.5f, bounds.d * 0.36f);

        // The score card gets no position or text here; updateScoreCard sets both each time a
        // type-1 update is requested.
        scoreCard = new MessagePopup(MessagePopup.PopupSize.SMALL);
        scoreCard.setLabelStyle(Assets.AssetNames.SMALL_CARD_STYLE);
        scoreCard.setTextColor(BlockColors.smallCardTextColor(host.getThemeSettings().getThemeIndex()));
        // The flag is true when FontManager reports a right-to-left layout; the same negated flag
        // goes to every setTextAnimated and buildView call in this class.
        scoreCard.buildView(host, !FontManager.isLeftToRight);

        bestScoreCard = new MessagePopup(MessagePopup.PopupSize.WIDE);
        // Sits at half width and 48 percent height, just below the top anchor, and its text comes
        // from a string resource rather than a score.
        bestScoreCard.u0(0.5f * bounds.c, 0.48f * bounds.d);
        bestScoreCard.setFontScale(0.86f);
        bestScoreCard.setText(host.getResources().getString(R.string.bs_new_best_score));
        bestScoreCard.setLabelStyle(Assets.AssetNames.LARGE_CARD_STYLE);
        bestScoreCard.setTextColor(BlockColors.bestScoreTextColor(host.getThemeSettings().getThemeIndex()));
        bestScoreCard.setBackgroundTint(BlockColors.bestScoreBackgroundColor(host.getThemeSettings().getThemeIndex()));
        // In this class, cards given text through setText are finished with show, while cards
        // given setTextAnimated, or no text yet as with the score card, are finished with
        // buildView.
        bestScoreCard.show(host);

        // The two long-lived cards go to O0 once here, but the add methods pass a new card to O0
        // on every call, so repeated calls accumulate cards.
        O0(scoreCard);
        O0(bestScoreCard);
    }

    /**
     * Creates a new small card at the caller's position with the formatted value and starts
     * animateAndFinish after delay; type 1 uses it with the manager's bonus.
     */
    private void addSmallCard(Vector2 position, float delay, int value) {
        MessagePopup smallCard = new MessagePopup(MessagePopup.PopupSize.SMALL);
        smallCard.u0(position.a, position.b);
        smallCard.setLabelStyle(Assets.AssetNames.SMALL_CARD_STYLE);
        smallCard.setTextColor(BlockColors.smallCardTextColor(host.getThemeSettings().getThemeIndex()));
        smallCard.setTextAnimated(ScoreText.formatScore(value), !FontManager.isLeftToRight);
        smallCard.buildView(host, !FontManager.isLeftToRight);
        smallCard.animateAndFinish(delay);
        O0(smallCard);
    }

    /**
     * Reuses the single score card built in the constructor instead of creating one, so each call
     * moves it and replaces the previous value.
     */
    private void updateScoreCard(Vector2 position, float delay, int value) {
        scoreCard.u0(position.a, position.b);
        scoreCard.setTextAnimated(ScoreText.formatScore(value), !FontManager.isLeftToRight);
        scoreCard.animateFlyOut(delay);
    }

    /**
     * Only starts the intro animation of the best-score card; its text and colours were already
     * set in the constructor.
     */
    public void updateBestScore(float delay) {
        bestScoreCard.animateIn(delay);
    }

    /**
     * Places both cards at the fixed anchors and ignores any caller position: the top card shows
     * combo text built from the manager's combo count, and the bottom card shows the formatted
     * bonus.
     */
    public void addBestScoreResult(float delay) {
        int bonusScore = BloxTargetManager.getInstance().getBonus();
        int betterThanTimes = BloxTargetManager.getInstance().getComboCount();

        MessagePopup topCard = new MessagePopup(MessagePopup.PopupSize.NORMAL);
        topCard.u0(topPosition.a, topPosition.b);
        topCard.setFontScale(0.86f);
        topCard.setLabelStyle(Assets.AssetNames.LARGE_CARD_STYLE);
        topCard.setBackgroundTint(BlockColors.resultCardColor(host.getThemeSettings().getThemeIndex()));
        topCard.setText(ScoreText.comboText(host.getContext(), betterThanTimes));
        topCard.show(host);
        topCard.animateAndFinish(delay);
        O0(topCard);

        // bottom card: bonus score, skipped when the tutorial stage is 2
        if (BloxUserManager.INSTANCE.tutorialStage() != 2) {
            MessagePopup bottomCard = new MessagePopup(MessagePopup.PopupSize.SMALL);
            bottomCard.u0(bottomPosition.a, bottomPosition.b);
            bottomCard.setFontScale(0.84f);
            bottomCard.setLabelStyle(Assets.AssetNames.SMALL_CARD_STYLE);
            bottomCard.setBackgroundTint(BlockColors.resultCardColor(host.getThemeSettings().getThemeIndex()));
            bottomCard.setTextAnimated(ScoreText.formatScore(bonusScore), !FontManager.isLeftToRight);
            bottomCard.buildView(host, !FontManager.isLeftToRight);
            bottomCard.animateAndFinish(delay);
            O0(bottomCard);
        }
    }

    /**
     * Cases 3 and 4 share one branch, and any value outside 1 to 5 matches no case and adds
     * nothing; only case 1 uses position.
     */
    public void addResultByType(Vector2 position, float delay, int cardType) {
        // 1=small card, 2=best score result, 3/4=league result, 5=best score card animation
        switch (cardType) {
            case 1:
                addSmallCard(position, delay, BloxTargetManager.getInstance().getBonus());
                break;

            case 2:
                addBestScoreResult(delay);
                break;

            case 3:
            case 4:
                addLeagueResult(delay);
                break;

            case 5:
                updateBestScore(delay);
                break;
        }
    }

    /**
     * Same two-card layout as addBestScoreResult, but the top text comes from the manager's
     * multiplier and both cards take the league colour.
     */
    public void addLeagueResult(float delay) {
        int bonusScore = BloxTargetManager.getInstance().getBonus();
        int leagueScore = BloxTargetManager.getInstance().getMultiplier();

        MessagePopup topCard = new MessagePopup(MessagePopup.PopupSize.NORMAL);
        topCard.u0(topPosition.a, topPosition.b);
        topCard.setFontScale(0.86f);
        topCard.setLabelStyle(Assets.AssetNames.LARGE_CARD_STYLE);
        topCard.setText(ScoreText.multiplierText(host.getContext(), leagueScore));
        topCard.setBackgroundTint(BlockColors.leagueCardColor(host.getThemeSettings().getThemeIndex()));
        topCard.show(host);
        topCard.animateAndFinish(delay);
        O0(topCard);

        // bottom card: bonus score, skipped when the tutorial stage is 2
        if (BloxUserManager.INSTANCE.tutorialStage() != 2) {
            MessagePopup bottomCard = new MessagePopup(MessagePopup.PopupSize.SMALL);
            bottomCard.u0(bottomPosition.a, bottomPosition.b);
            bottomCard.setFontScale(0.84f);
            bottomCard.setLabelStyle(Assets.AssetNames.SMALL_CARD_STYLE);
            bottomCard.setBackgroundTint(BlockColors.leagueCardColor(host.getThemeSettings().getThemeIndex()));
            bottomCard.setTextAnimated(ScoreText.formatScore(bonusScore), !FontManager.isLeftToRight);
            bottomCard.buildView(host, !FontManager.isLeftToRight);
            bottomCard.animateAndFinish(delay);
            O0(bottomCard);
        }
    }

    /**
     * Adds a single top-anchor card with the default ScoreText text and no bottom card, whatever
     * the tutorial stage.
     */
    public void addPlainResult(float delay) {
        MessagePopup card = new MessagePopup(MessagePopup.PopupSize.NORMAL);
        card.u0(topPosition.a, topPosition.b);
        card.setFontScale(0.86f);
        card.setLabelStyle(Assets.AssetNames.LARGE_CARD_STYLE);
        card.setBackgroundTint(BlockColors.resultCardColor(host.getThemeSettings().getThemeIndex()));
        card.setText(ScoreText.defaultText(host.getContext()));
        card.show(host);
        card.animateAndFinish(delay);
        O0(card);
    }

    /**
     * Type 1 moves and relabels the long-lived score card with the caller's score; type 2 adds a
     * plain result and ignores position and score; other values do nothing.
     */
    public void updateResultByType(Vector2 position, float delay, int cardType, int score) {
        switch (cardType) {
            case 1:
                updateScoreCard(position, delay, score);
                break;

            case 2:
                addPlainResult(delay);
                break;
        }
    }

    /**
     * Uses the given index rather than the host's theme settings; cards already created by the add
     * methods keep the colours they were built with.
     */
    public void updateCardColors(int themeIndex) {
        scoreCard.setTextColor(BlockColors.smallCardTextColor(themeIndex));
        bestScoreCard.setBackgroundTint(BlockColors.bestScoreBackgroundColor(themeIndex));
        bestScoreCard.setTextColor(BlockColors.bestScoreTextColor(themeIndex));
    }
}
