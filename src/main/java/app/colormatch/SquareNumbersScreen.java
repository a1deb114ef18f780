/*
 * Runs a game in which the player taps tiles whose numbers add up to a target sum. Each round,
 * setupRound frees six grid slots, planRound turns the level into a difficulty tier, and
 * generateNumbers builds the board numbers. Tiles are then created, placed at random slots and
 * revealed, and the target label slides in. A success goes through onShowHook and
 * onTutorialHidden, which award score, advance the chain and may raise the level. A failure goes
 * through onEnter, which lowers the level after three misses in a row. Both paths schedule the
 * next setupRound on a timer, and touchDown routes taps to the tiles.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.utils.Timer;

import com.alrilin.android.R;

import fonts.FontFactory;

import questions.Analytics;
import questions.Assets;
import questions.LabelFactory;
import questions.SoundLibrary;

import app.analytics.RandomUtil;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.game.NumberTile;
import app.game5.GamePlayScreen;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import config.GameConfig;

import canvas.GameCanvasImpl;

import java.util.ArrayList;
import java.util.Locale;

public class SquareNumbersScreen extends GamePlayScreen {

    Label targetLabel;

    /**
     * Holds the free grid slot indices 0 to 5. placeTiles removes each slot as it uses it, so
     * createPositionSlots must refill the list before every placement.
     */
    ArrayList<Integer> positionSlots;

    ArrayList<Integer> boardNumbers;
    /**
     * The parts the target was split into. removeChosen takes entries out of it, and isChosen,
     * isNewSolution and hasChosenValue test membership by value.
     */
    ArrayList<Integer> chosenNumbers;
    ArrayList<NumberTile> tiles;

    ArrayList<Integer> pendingMarks;
    ArrayList<Integer> pendingNumbers;

    /**
     * The sum shown to the player. generateNumbers assigns it and the solution search reads it.
     */
    int targetSum;
    boolean touchActive;

    Image titleLabel;
    Image questionLabel;

    Label levelLabel;

    /**
     * Counts misses in a row. onTutorialHidden resets it on a success, and onEnter lowers the
     * level when it reaches 3.
     */
    int failStreak;
    /**
     * Difficulty level. decreaseLevel keeps it at 1 or more, and onShowHook raises it only while
     * it is below 6.
     */
    int level;

    /**
     * Set by checkRoundComplete so that a round ends only once. showTiles clears it when the next
     * round is revealed.
     */
    boolean transitioning;
    /**
     * Set by prepareRestart so that the next checkRoundComplete takes the failure path through
     * onEnter instead of onShowHook.
     */
    boolean skipRequested;

    /**
     * History of targets, one per round. wasRecentTarget checks only the last three entries.
     */
    ArrayList<Integer> recentTargets;
    int multiplier;
    int initialTileCount;
    /**
     * Shared between tryCombination and searchCombinations. It is reset before each search and
     * stops the recursion as soon as it becomes true.
     */
    boolean solutionFound;

    /**
     * Baseline y for the target label, computed in onPrepare from the title image and reused by
     * both target slide animations.
     */
    private float rowY;

    public SquareNumbersScreen(Context context, GameConfig config, int levelIndex) {
        super(context, config, levelIndex);
    }

    /**
     * Picks one of three pop sounds: a pick of 0 plays the second variant, 1 plays the third, and
     * any other pick keeps the default.
     */
    void playPopSound6() {
        int pick = RandomUtil.nextInt(3);
        String sound = "soundFX/boardpopshort.mp3";
        if (pick == 0) {
            sound = "soundFX/boardpop2short.mp3";
        }
        if (pick == 1) {
            sound = "soundFX/boardpop3short.mp3";
        }
        SoundManager.getInstance().play(SoundLibrary.GAME_SOUNDS, sound, 0.6f);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundLibrary.getInstance().preload(nameHash,
                "soundFX/whosh.mp3",
                "soundFX/pop0.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/card.wav",
                "soundFX/boardpopshort.mp3",
                "soundFX/boardpop2short.mp3",
                "soundFX/boardpop3short.mp3",
                "soundFX/multiplier4.mp3");
        // The layout folder is chosen by the host's display profile, so each screen density loads
        // its own layout.
        loadLayout("square_numbers/" + host.getDisplayProfile().assetFolder);
        getAtlas().add(
                "levelStyle",
                FontFactory.getInstance().createStyle(
                        FontFactory.getInstance().getDefaultFont(-2), Analytics.primaryColor()));
        getAtlas().add(
                "targetStyle",
                FontFactory.getInstance().createStyle(
                        FontFactory.getInstance().loadFont("fonts/ProximaNova-Bold.otf", -4, 0.95f, "-0123456789G."),
                        Color.valueOf("#ffde45")));
        registerTexture(
                "questionLabel",
                LabelFactory.getInstance().renderText(
                        context.getString(R.string.choose_numbers_that_add_up),
                        -2, -1, "gameLabelStyle"));
        getAtlas().add(
                "digitNumbersStyle",
                FontFactory.getInstance().createStyle(
                        FontFactory.getInstance().loadFont("fonts/ProximaNova-Semibold.otf", -4, 1.4f, "-0123456789G."), Analytics.accentColor()));
    }

    /**
     * Converts levelIndex into a starting level: index 1 and index 2 both map to level 1, and
     * index 4 maps to 3. A player who has played this game before starts at level 2 or higher.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        multiplier = 1;
        recentTargets = new ArrayList<>();
        tiles = new ArrayList<>();
        if (levelIndex == 1) {
            level = 1;
        } else {
            level = levelIndex - 1;
        }
        if (SoundManager.getInstance().hasPlayedGame(gameId) && level <= 1) {
            level = 2;
        }
        levelLabel = new Label(String.format(Locale.ENGLISH, "LVL"),
                findTextureRegion("levelStyle"));
        levelLabel.setWidth(screenWidth);
        // 16 is the libGDX right alignment, used for both the label and its lines. The 1 passed to
        // setPosition below centers the label on that point.
        levelLabel.setAlignment(16, 16);
        levelLabel.setPosition(getScreenWidth() * 0.05f, getScreenHeight() * 0.05f,
                1);
        levelLabel.setOrigin(0.0F, levelLabel.getHeight() / 2.0F);
        levelLabel.setVisible(false);
        onLevelReady();
    }

    @Override
    public void onPrepare() {
        // Builds the fixed header in order: title image, question text above it, then the target
        // label. rowY must be set before setupRound, because updateTargetLabel uses it.
        titleLabel = new Image(host.findRegion(Assets.AssetNames.TITLE));
        host.registerImage(titleLabel, Assets.AssetNames.TITLE);
        titleLabel.setColor(Analytics.primaryColor());
        titleLabel.getColor().a = 0.0f;
        titleLabel.setOrigin(titleLabel.getWidth() / 2.0F, titleLabel.getHeight());
        titleLabel.setPosition(getScreenWidth() / 2.0F, screenHeight * 0.82f,
                1);
        addActor(titleLabel);
        // The title fades only to partial alpha, so it stays dimmer than the question label, which
        // fades in fully.
        titleLabel.addAction(Actions.alpha(0.58f, 0.4f));

        questionLabel = new Image(loadTexture("questionLabel"));
        questionLabel.getColor().a = 0.0f;
        questionLabel.setPosition(getScreenWidth() / 2.0F, titleLabel.getY() + (titleLabel.getHeight() * 0.74f),
                1);
        addActor(questionLabel);
        questionLabel.addAction(Actions.fadeIn(0.4f));


        // The "17" text is only an invisible placeholder for the initial layout. updateTargetLabel
        // replaces the text with the real target before the label fades in.
        targetLabel = new Label("17", findTextureRegion("targetStyle"));
        targetLabel.getColor().a = 0.0f;
        rowY = titleLabel.getY() + (titleLabel.getHeight() * 0.06f);
        targetLabel.setPosition(getScreenWidth() / 2.0F - targetLabel.getWidth() / 2.0F, rowY);
        targetLabel.setAlignment(1);
        addActor(targetLabel);

        setupRound();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Ends the round once no pending numbers remain.
     */
    public void checkRoundComplete() {
        // A null list also counts as empty. The transitioning flag keeps repeated calls from
        // ending the same round twice.
        if (pendingNumbers == null || pendingNumbers.size() == 0) {
            if (!transitioning) {
                transitioning = true;
                pendingNumbers = null;
                // Dropping these lists makes touchDown ignore taps until planRound creates a new
                // tile list.
                tiles = null;
                pendingMarks = null;

                if (!skipRequested) {
                    onShowHook();
                } else {
                    onEnter();
                    skipRequested = false;
                }
            }
        }
    }

    /**
     * Relies on pendingMarks and tiles being non-null whenever pendingNumbers is non-null and
     * non-empty.
     */
    public void clearPending() {
        if (pendingNumbers != null) {
            if (pendingNumbers.size() > 0) {
                pendingNumbers.clear();
                pendingMarks.clear();
                tiles.clear();
            }
        }
    }

    /**
     * The old target slides left to 40% of the width while it fades. updateTargetLabel brings the
     * new one in from 60%, so targets move right to left across the center.
     */
    void fadeOutTarget() {
        targetLabel.addAction(Actions.fadeOut(0.2f));
        targetLabel.addAction(Actions.moveTo(getScreenWidth() * 0.4f - targetLabel.getWidth() / 2.0F, rowY, 0.2f));
    }

    void updateTargetLabel() {
        targetLabel.setText(String.format(Locale.ENGLISH, "%d", targetSum));
        targetLabel.getColor().a = 0.0f;
        targetLabel.setPosition(screenWidth * 0.6f - targetLabel.getWidth() / 2.0F, rowY);
        targetLabel.addAction(Actions.fadeIn(0.2f));
        targetLabel.addAction(Actions.moveTo(getScreenWidth() / 2.0F - targetLabel.getWidth() / 2.0F, rowY, 0.2f));
    }

    /**
     * Order matters here. Slots must exist before placeTiles uses them, and the numbers must exist
     * before createTiles reads boardNumbers. showTiles also clears transitioning for the new
     * round.
     */
    void setupRound() {
        createPositionSlots();
        planRound();
        createTiles();
        placeTiles();
        showTiles();
        updateTargetLabel();
        onLevelReady();
    }

    /**
     * When the value appears more than once, the last matching index is removed. Once the list is
     * empty, every tile's ready flag is reset and the empty onSelectionCleared hook runs.
     */
    public void removeChosen(int value) {
        int index = -1;
        for (int i = 0; i < chosenNumbers.size(); i++) {
            if (chosenNumbers.get(i) == value) {
                index = i;
            }
        }
        if (index != -1) {
            chosenNumbers.remove(index);
        }
        if (chosenNumbers.size() == 0) {
            for (int i = 0; i < tiles.size(); i++) {
                tiles.get(i).ready = false;
            }
            onSelectionCleared();
        }
    }

    void createPositionSlots() {
        positionSlots = new ArrayList<>();
        positionSlots.add(0);
        positionSlots.add(1);
        positionSlots.add(2);
        positionSlots.add(3);
        positionSlots.add(4);
        positionSlots.add(5);
    }

    /**
     * Delegates the tap to the tile and then clears touchActive.
     */
    public void selectTile(int index) {
        tiles.get(index).handleBoardTap();
        touchActive = false;
    }

    void onSelectionCleared() {

    }

    boolean isChosen(int value) {
        for (int i = 0; i < chosenNumbers.size(); i++) {
            if (chosenNumbers.get(i) == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the sizes differ or when some value of the candidate is missing from
     * chosenNumbers. Membership is compared by value, so order does not matter: with chosen [6,
     * 9], the candidate [9, 6] returns false.
     */
    boolean isNewSolution(ArrayList<Integer> solution) {
        if (solution.size() != chosenNumbers.size()) {
            return true;
        }
        boolean same = false;
        for (int i = 0; i < solution.size(); i++) {
            if (!isChosen(solution.get(i))) {
                same = true;
            }
        }
        return same;
    }

    /**
     * Returns a new list with the elements from index to the end, for example index 1 of [6, 9, 4]
     * gives [9, 4]. An index at or past the end gives an empty list.
     */
    ArrayList<Integer> sublistFrom(int index, ArrayList<Integer> values) {
        ArrayList<Integer> first = new ArrayList<>();
        for (int i = index; i < values.size(); i++) {
            first.add(values.get(i));
        }
        return first;
    }

    // Looks for a subset of the board numbers, other than the chosen one, that also adds up to the target
    void searchCombinations(ArrayList<Integer> available, ArrayList<Integer> current) {
        // Depth-first over subsets in index order, where each child call only sees elements after
        // the one just added, so each subset is tried once. A null current list means the empty
        // subset, with a sum of 0.
        if (!solutionFound) {
            int sum = 0;
            if (current != null) {
                for (int i = 0; i < current.size(); i++) {
                    sum += current.get(i);
                }
            }

            if (sum == targetSum) {
                if (isNewSolution(current)) {
                    solutionFound = true;
                    return;
                }
            }

            // Only subsets still below the target are extended. The board numbers are all
            // positive, so growing a subset that has reached or passed the target cannot bring it
            // back to the target.
            if (sum < targetSum) {
                for (int i = 0; i < available.size(); i++) {
                    if (solutionFound) {
                        return;
                    }
                    int value = available.get(i);
                    ArrayList<Integer> nextAvailable = sublistFrom(i + 1, available);
                    ArrayList<Integer> nextCurrent;

                    if (current == null) {
                        nextCurrent = new ArrayList<>();
                    } else {
                        // current is copied so that sibling branches do not share or change each
                        // other's lists.
                        nextCurrent = new ArrayList<>();
                        for (int j = 0; j < current.size(); j++) {
                            nextCurrent.add(current.get(j));
                        }
                    }
                    nextCurrent.add(value);

                    searchCombinations(nextAvailable, nextCurrent);
                }
            }
        }
    }

    /**
     * Checks membership by value and scans the whole list even after a match.
     */
    public boolean hasChosenValue(int value) {
        boolean present = false;
        for (int i = 0; i < chosenNumbers.size(); i++) {
            if (chosenNumbers.get(i) == value) {
                present = true;
            }
        }
        return present;
    }

    /**
     * Marks the round to end as a failure, then plays each tile's collect animation. The actual
     * ending happens later through checkRoundComplete.
     */
    public void prepareRestart() {
        fadeOutTarget();
        SoundManager.getInstance().stop(SoundLibrary.GAME_SOUNDS);
        skipRequested = true;
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).playBoardCollectAnimation();
        }
    }

    void placeTiles() {
        for (int i = 0; i < tiles.size(); i++) {
            NumberTile t = tiles.get(i);
            // Draws a random free slot and removes it, so no two tiles share a position. Slots 0
            // to 5 form two columns at 27% and 73% of the width and three rows at 62%, 39% and 15%
            // of the height.
            int slotIndex = RandomUtil.nextInt(positionSlots.size());
            int position = positionSlots.get(slotIndex);
            positionSlots.remove(slotIndex);
            PointF coords = null;

            if (position == 0) {
                coords = new PointF(screenWidth * 0.27f, screenHeight * 0.62f);
            }

            if (position == 1) {
                coords = new PointF(screenWidth * 0.73f, screenHeight * 0.62f);
            }

            if (position == 2) {
                coords = new PointF(screenWidth * 0.27f, screenHeight * 0.39f);
            }
            if (position == 3) {
                coords = new PointF(screenWidth * 0.73f, screenHeight * 0.39f);
            }

            if (position == 4) {
                coords = new PointF(screenWidth * 0.27f, screenHeight * 0.15f);
            }
            if (position == 5) {
                coords = new PointF(screenWidth * 0.73f, screenHeight * 0.15f);
            }

            // Centers the tile on the slot point. The tile is added hidden, and showTiles reveals
            // it.
            t.setPosition(coords.x - t.getWidth() / 2.0F, coords.y - t.getHeight() / 2.0F);
            addActor(t);
            t.setVisible(false);
        }
    }

    void showTiles() {
        transitioning = false;
        playPopSound6();
        if (tiles.size() > 0) {
            for (int i = 0; i < tiles.size(); i++) {
                NumberTile t = tiles.get(i);
                // Each tile starts at scale 0 so that its scheduled reveal can grow it into view.
                t.setScale(0.0f);
                t.setVisible(true);
                t.scheduleReveal();
            }
        }
    }

    public boolean isCleared() {
        boolean cleared = chosenNumbers.size() == 0;
        return cleared;
    }

    void createTiles() {
        for (int i = 0; i < boardNumbers.size(); i++) {
            // The constructor receives a random color from 1 to 5. The loop below rerolls it until
            // it differs from every earlier tile. Boards have at most 5 tiles, so five colors are
            // always enough.
            NumberTile t = new NumberTile(true, randomSize(), boardNumbers.get(i), this);
            if (i > 0) {
                boolean any = true;
                while (any) {
                    any = false;
                    for (int j = 0; j < i; j++) {
                        NumberTile other = tiles.get(j);
                        if (other.colorIndex == t.colorIndex) {
                            any = true;
                        }
                    }
                    if (any) {
                        t.colorIndex = randomSize();
                    }
                }
            }
            t.setupOnBoard();
            tiles.add(t);
        }
    }

    /**
     * True when the value matches any of the last three recorded targets. With a history of [12,
     * 15, 18, 11], the value 15 is recent and 12 is not.
     */
    boolean wasRecentTarget(int value) {
        if (recentTargets.size() >= 1) {
            if (recentTargets.get(recentTargets.size() - 1) == value) {
                return true;
            }
        }
        if (recentTargets.size() >= 2) {
            if (recentTargets.get(recentTargets.size() - 2) == value) {
                return true;
            }
        }
        if (recentTargets.size() >= 3) {
            if (recentTargets.get(recentTargets.size() - 3) == value) {
                return true;
            }
        }
        return false;
    }

    // Picks a target sum, splits it into the chosen numbers and adds extra numbers
    // so that exactly one subset of the board adds up to the target
    void generateNumbers(int count, int total, int maxValue, int level) {
        if (level == 1) {
            getRandomIndex();
        } else if (level >= 5) {
            getRandomIndex();
        } else {
            getRandomIndex();
        }

        boolean found = false;
        ArrayList<Integer> completion = null;

        while (!found) {
            boardNumbers = new ArrayList<>();
            chosenNumbers = new ArrayList<>();

            // The target falls in the range maxValue-10 to maxValue-1. For example, 20 gives 10 to
            // 19. It is rerolled when it is 2 or less, when it is below 9 on boards of four or
            // more tiles, or when it matches one of the last three targets.
            targetSum = (maxValue - 10) + RandomUtil.nextInt(10);

            while (targetSum <= 2 || (targetSum < 9 && count >= 4) || wasRecentTarget(targetSum)) {
                targetSum = (maxValue - 10) + RandomUtil.nextInt(10);
            }

            int remaining = targetSum;
            // Splits the target into total parts. Each of the first total-1 parts is a random
            // value below what remains, and the last part takes the rest. When maxValue is above
            // 10, those parts are also kept below maxValue-10. For example, target 15 with
            // maxValue 20: a part of 6 leaves 9, so the result is [6, 9].
            for (int i = 0; i < total - 1; i++) {
                int part = RandomUtil.nextInt(remaining);
                if (maxValue > 10) {
                    while (part >= maxValue - 10) {
                        part = RandomUtil.nextInt(remaining);
                    }
                }
                chosenNumbers.add(part);
                remaining -= part;
            }
            chosenNumbers.add(remaining);


            // A zero part would give an empty tile, so the whole split is discarded and a new
            // target is drawn.
            boolean valid = true;
            for (int i = 0; i < chosenNumbers.size(); i++) {
                if (chosenNumbers.get(i) == 0) {
                    valid = false;
                }
            }

            if (valid) {

                // Gives up to 10 sets of filler numbers to the same split. If none is accepted,
                // the outer loop starts over with a new target.
                int retry = 10;
                while (retry > 0 && !found) {
                    --retry;
                    completion = new ArrayList<>();
                    found = tryCombination(count - total, maxValue, completion);
                }
            }
        }

        for (int i = 0; i < chosenNumbers.size(); i++) {
            int value = chosenNumbers.get(i);
            boardNumbers.add(value);
        }

        for (int i = 0; i < completion.size(); i++) {
            int value = completion.get(i);
            boardNumbers.add(value);
        }

        // Boards whose values are all equal, or that hold two or more 1s, are generated again by a
        // recursive call. That call rewrites the board and chosen lists.
        int first = boardNumbers.get(0);
        boolean allSame = true;
        for (int i = 0; i < boardNumbers.size(); i++) {
            if (boardNumbers.get(i) != first) {
                allSame = false;
            }
        }
        if (allSame) {
            generateNumbers(count, total, maxValue, level);
        }

        int ones = 0;
        for (int i = 0; i < boardNumbers.size(); i++) {
            if (boardNumbers.get(i) == 1) {
                ones++;
            }
        }
        if (ones >= 2) {
            generateNumbers(count, total, maxValue, level);
        }
    }

    // Fills results with extra numbers and reports whether no second solution exists
    boolean tryCombination(int choose, int maxValue, ArrayList<Integer> results) {
        // Draws choose filler values from 1 to targetSum-1, and below maxValue-10 when maxValue is
        // above 10. At most one filler may repeat a chosen value: after the first repeat sets
        // paired, later draws are rerolled until they are not chosen.
        solutionFound = false;
        int paired = 0;
        for (int i = 0; i < choose; i++) {
            int digit = RandomUtil.nextInt(targetSum);
            while (digit == 0) {
                digit = RandomUtil.nextInt(targetSum);
            }
            if (maxValue > 10) {
                while (digit >= maxValue - 10 || digit == 0) {
                    digit = RandomUtil.nextInt(targetSum);
                }
            }
            while (paired == 1 && isChosen(digit)) {
                digit = RandomUtil.nextInt(targetSum);
                while (digit == 0) {
                    digit = RandomUtil.nextInt(targetSum);
                }
                if (maxValue > 10) {
                    while (digit >= maxValue - 10 || digit == 0) {
                        digit = RandomUtil.nextInt(targetSum);
                    }
                }
            }

            if (paired == 0 && isChosen(digit)) {
                paired++;
            }

            results.add(digit);
        }

        // Searches the chosen parts and the fillers together. The result is true only when the
        // only subset that reaches the target has the same values as chosenNumbers. For example,
        // with target 15, chosen [6, 9] and filler 4, the only subset summing to 15 is [6, 9], so
        // it is accepted.
        ArrayList<Integer> available = new ArrayList<>();

        for (int i = 0; i < chosenNumbers.size(); i++) {
            available.add(chosenNumbers.get(i));
        }
        for (int i = 0; i < results.size(); i++) {
            available.add(results.get(i));
        }

        searchCombinations(available, null);
        return !solutionFound;
    }

    /**
     * A value from 1 to 5, used as a tile color index.
     */
    int randomSize() {
        return RandomUtil.nextInt(5) + 1;
    }

    @Override
    public void onShowHook() {
        ++correctCount;
        // chainIndex counts successes from 0 up to 3. The fourth success in a chain resets it,
        // raises the multiplier, shows it, and raises the level up to 6. Any other success only
        // advances the chain and shows a correct mark.
        if (this.chainIndex == 3) {
            this.chainIndex = 0;
            ++multiplier;

            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
            if (level < 6) {
                level++;
            }
            PlayerManager.getInstance().storeBestLevel(level, gameId);
        } else {
            ++this.chainIndex;
            showAnswerMark(true);
        }

        // Awards the score for this success and resets failStreak before the next round is
        // scheduled.
        onTutorialHidden();

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                setupRound();
            }
        }, 0.3f);
    }

    void planRound() {
        boardNumbers = new ArrayList<>();
        chosenNumbers = new ArrayList<>();
        tiles = new ArrayList<>();

        // maxValue starts as a difficulty tier equal to the level. Each level has a random chance
        // to drop to an easier tier, except levels 1 and 4, which keep their own tier.
        int maxValue = level;

        int valueChance = getRandomIndex();
        if (level == 2) {
            if (valueChance <= 30) {
                maxValue = 1;
            }
        } else if (level == 3) {
            if (valueChance <= 50) {
                maxValue = 2;
            }
        } else if (level == 4) {

        } else if (level == 5) {
            if (valueChance <= 50) {
                maxValue = 4;
            }
        } else if (level >= 6) {
            if (valueChance <= 50) {
                maxValue = 5;
            }
        }

        // The tiers map to board setups of three numbers for tiers 1 to 3, four for tiers 4 and 5,
        // and five above that. The third argument sets the target range. For example, tier 2 gives
        // targets 10 to 19 split into two parts below 10, plus one filler.
        if (maxValue == 1) {
            generateNumbers(3, 2, 10, maxValue);
        } else if (maxValue == 2) {
            generateNumbers(3, 2, 20, maxValue);
        } else if (maxValue == 3) {
            generateNumbers(3, 2, 30, maxValue);
        } else if (maxValue == 4) {
            int count = 4;
            int total = 3;
            int max = 30;
            if (getRandomIndex() <= 35) {
                total = 2;
            }
            if (getRandomIndex() <= 35) {
                max = 20;
            }
            generateNumbers(count, total, max, maxValue);
        } else if (maxValue == 5) {
            int count = 4;
            int total = 3;
            int max = 30;
            if (getRandomIndex() <= 20) {
                total = 2;
            }
            int range = getRandomIndex();
            if (range <= 40) {
                max = 40;
            } else if (range <= 60) {
                max = 20;
            }

            generateNumbers(count, total, max, maxValue);
        } else {
            int count = 5;
            int total = 3;
            int max = 30;

            int levelRange = getRandomIndex();
            // In the top tier a roll above 45 and up to 90 uses four parts, and a roll above 90
            // uses two. Four-part boards always use the 20 range, so targets stay between 10 and
            // 19.
            if (levelRange > 45 && levelRange <= 90) {
                total = 4;
            } else {
                if (levelRange > 90) {
                    total = 2;
                }
            }

            if (getRandomIndex() > 50) {
                max = 20;
            }
            if (total == 4) {
                max = 20;
            }
            generateNumbers(count, total, max, maxValue);
        }

        // Records the target for the repeat check and stores how many parts the answer needs.
        recentTargets.add(targetSum);
        initialTileCount = chosenNumbers.size();
    }

    void onLevelReady() {

    }

    @Override
    public void onTutorialHidden() {
        // Score is base × (level × 2 + 0.5). At level 3 that gives 50 × 6.5 = 325, or 110 × 6.5 =
        // 715 while the bonus is active.
        int base = 50;
        if (SoundManager.getInstance().isBonusActive()) {
            base = 110;
        }
        host.addScore((int) (base * 1.0 * (level * 2 + 0.5)));

        ((GameCanvasImpl) host).setRoundNumber(((GameCanvasImpl) host).getRoundNumber() + 1);
        failStreak = 0;
    }

    @Override
    public void onEnter() {
        // Each miss counts toward failStreak. A third miss in a row lowers the level once and
        // restarts the count, and the chain loses one step unless it is already 0.
        ++wrongCount;
        ++failStreak;

        if (failStreak == 3) {
            decreaseLevel();
            failStreak = 0;
        }

        if (this.chainIndex != 0) {
            --this.chainIndex;
        }

        showAnswerMark(false);

        // The next round starts after 0.45 s, a longer pause than the 0.3 s used after a success.
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                setupRound();
            }
        }, 0.45f);
    }

    void decreaseLevel() {
        // The level never drops below 1. The new level is saved only when it actually changes.
        if (level <= 1) {
            return;
        }
        --level;
        PlayerManager.getInstance().storeBestLevel(level, gameId);
    }

    /**
     * Ends the round as a success. The target and tiles animate out, and onShowHook runs after the
     * 0.2 s animations.
     */
    public void finishRound() {

        fadeOutTarget();
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).playHideAnimation();
        }

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                onShowHook();
            }
        }, 0.2f);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen y grows downward while the stage y grows upward, so the y value is flipped before
        // hit-testing.
        int y = (int) (getScreenHeight() - screenY);
        if (tiles == null) {
            return false;
        }
        if (tiles.size() <= 0) {
            return false;
        }

        for (int i = 0; i < tiles.size(); i++) {
            NumberTile t = tiles.get(i);
            // The hit area is the tile's front image, moved by the tile's own position. Only the
            // first tile hit is selected.
            if (new Rectangle(
                    t.getX() + t.frontImage.getX(),
                    t.getY() + t.frontImage.getY(),
                    t.frontImage.getWidth(),
                    t.frontImage.getHeight()).contains(screenX, y)) {
                selectTile(i);
                break;
            }
        }

        // Always returns false, so the touch is never reported as handled.
        return false;
    }

}
