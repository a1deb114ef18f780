package levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.game5.GamePlayScreen;
import app.puzzle.ShadowLabel;
import app.puzzle.WordTile;
import fonts.FontManager;

/**
 * A block of text laid out as one tile per word (app.puzzle.PuzzleLevel: the brevity card and the
 * typos e-mail). The text marks the words a round is about in square brackets: "[back]" is a
 * blank (a word to tap) and "[teh]" the mistake of the next fix, counted in order. Tiles flow in
 * lines from the level's origin to the right and down, within the width of the area given; each
 * tile has the ShadowLabel at the same index of answerHistory, which highlights it.
 */
public class BaseLevel<T extends GamePlayScreen> extends Button {

    /** The level's style; background is the name the brevity card gives the panel's drawable. */
    public static class LevelStyle extends ButtonStyle {
        public Drawable background;
    }

    /** A size the tile shake moves by (rightFaceOut). */
    public static class Face {
        public float size;

        public float getSize() {
            return size;
        }
    }

    public T screen;
    public T listener;
    public ArrayList<WordTile> tiles = new ArrayList<>();
    public ArrayList<ShadowLabel> answerHistory = new ArrayList<>();
    public float tileScale = 1;
    public int levelType, levelNumber, gameId, variant;
    public boolean touchEnabled, checking, isActive, enabled;
    public boolean wrapText, showShadow, centered, scrollable;
    public float letterSpacing, lineSpacing = 1, paddingTop;
    public char category = '.';
    public String fontName;
    public Color wordColor, textColor, selectedColor, selectedTextColor, borderColor, backgroundColor,
            highlightColor, markTextColor, hintColor, fixTextColor, correctColor, wrongColor;
    // The colours a tile's text and its highlight take (set from the colours above in buildText).
    public Color rightLabel, leftLabel, streakReady, firstStreak, leftFace, rightFace, activeColor;
    public final Face rightFaceOut = new Face();
    Rectangle area;

    public BaseLevel() {
        super(new LevelStyle());
        setTransform(true);
    }

    @Override
    public LevelStyle getStyle() {
        return (LevelStyle) super.getStyle();
    }

    /** The brevity card's name for buildText. */
    public void setupText(String text, int mode, Rectangle area, String styleName) {
        buildText(text, mode, area, styleName);
    }

    /**
     * Makes the tiles of text in the label style styleName for the given area (stage
     * coordinates; the level is then placed at its top left corner).
     */
    public void buildText(String text, int mode, Rectangle area, String styleName) {
        screen = listener;
        if (levelType == 0)
            levelType = levelNumber != 0 ? levelNumber : (gameId != 0 ? gameId : screen.index);
        variant = mode;
        fontName = styleName;
        this.area = area;
        if (getStyle().up == null)
            getStyle().up = getStyle().background;
        Color text0 = textColor != null ? textColor : Color.WHITE;
        leftLabel = text0;
        rightLabel = selectedTextColor != null ? selectedTextColor : (markTextColor != null ? markTextColor : text0);
        streakReady = fixTextColor != null ? fixTextColor : rightLabel;
        firstStreak = text0;
        leftFace = selectedColor != null ? selectedColor : (highlightColor != null ? highlightColor : Color.GRAY);
        rightFace = wrongColor != null ? wrongColor : Color.RED;
        activeColor = hintColor != null ? hintColor : leftFace;
        if (correctColor == null)
            correctColor = Color.GREEN;

        int word = -1;
        boolean marked = false;
        for (String piece : text.replace("\n", " \n ").split(" ")) {
            if (piece.isEmpty())
                continue;
            boolean open = piece.startsWith("["), close = piece.endsWith("]");
            if (open) {
                marked = true;
                word++;
            }
            String shown = piece.replace("[", "").replace("]", "");
            Label label = new Label(FontManager.getInstance().shape(shown), screen.findFont(fontName));
            WordTile tile = new WordTile(label);
            tile.setTransform(true);
            tile.getActor().pack();
            tile.getActor().setStyle(marked && levelType == 38 && wordColor != null ? wordColor : leftLabel);
            if (marked) {
                tile.isBlank = levelType == 38;
                tile.isWordLetter = levelType != 38;
                tile.wordIndex = word;
            }
            registerTile(tile);
            tiles.add(tile);
            if (close)
                marked = false;
        }
        updateCrossword();
        for (WordTile tile : tiles)
            tile.setPosition(tile.homePosition.x, tile.homePosition.y, Align.center);
        refreshCards();
    }

    /** Puts a tile on the level (its place comes from updateCrossword). */
    public void registerTile(WordTile tile) {
        tile.pack();
        tile.setOrigin(Align.center);
        tile.setScale(tileScale);
        tile.setTouchable(Touchable.disabled);
        addActor(tile);
    }

    /**
     * Lays the tiles out again in lines (a "\n" tile starts a new line) and gives every tile its
     * home centre; answerHistory gets one ShadowLabel per tile, in the same order.
     */
    public void updateCrossword() {
        float width = area != null ? area.width : 0;
        float spaceWidth = 0, lineHeight = 0;
        for (WordTile tile : tiles) {
            lineHeight = Math.max(lineHeight, tile.getActor().getPrefHeight() * tileScale);
            spaceWidth = Math.max(spaceWidth, tile.getActor().getStyle().font.getSpaceXadvance() * tileScale);
        }
        lineHeight *= lineSpacing;
        ArrayList<ArrayList<WordTile>> lines = new ArrayList<>();
        ArrayList<WordTile> line = new ArrayList<>();
        float lineWidth = 0;
        for (WordTile tile : tiles) {
            boolean newLine = tile.getActor().getText().toString().equals("\n");
            float w = tile.getActor().getPrefWidth() * tileScale;
            if (newLine || (!line.isEmpty() && lineWidth + spaceWidth + w > width)) {
                lines.add(line);
                line = new ArrayList<>();
                lineWidth = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : spaceWidth + letterSpacing) + w;
            line.add(tile);
        }
        lines.add(line);
        float y = -paddingTop - lineHeight / 2f;
        for (ArrayList<WordTile> row : lines) {
            float rowWidth = 0;
            for (WordTile tile : row)
                rowWidth += tile.getActor().getPrefWidth() * tileScale + spaceWidth + letterSpacing;
            rowWidth -= spaceWidth + letterSpacing;
            float x = centered || wrapText ? (width - rowWidth) / 2f : 0;
            for (WordTile tile : row) {
                float w = tile.getActor().getPrefWidth() * tileScale;
                tile.homePosition = new Vector2(x + w / 2f, y);
                x += w + spaceWidth + letterSpacing;
            }
            y -= lineHeight;
        }
        while (answerHistory.size() > tiles.size())
            answerHistory.remove(answerHistory.size() - 1).remove();
        while (answerHistory.size() < tiles.size()) {
            ShadowLabel shadow = new ShadowLabel();
            shadow.firstLabel = new Container<>(new Label("", screen.findFont(fontName)));
            shadow.secondLabel = new Container<>(new Label("", screen.findFont(fontName)));
            shadow.setTouchable(Touchable.disabled);
            addActorAt(0, shadow);
            answerHistory.add(shadow);
        }
    }

    /**
     * Sets each highlight to its tile (its place and the size of the tile's text); a level still
     * shown takes touches again.
     */
    public void refreshCards() {
        touchEnabled = enabled;
        for (int i = 0; i < tiles.size() && i < answerHistory.size(); i++) {
            WordTile tile = tiles.get(i);
            ShadowLabel shadow = answerHistory.get(i);
            shadow.firstLabel.getActor().setText(tile.getActor().getText());
            shadow.firstLabel.getActor().pack();
            shadow.setPosition(tile.homePosition.x, tile.homePosition.y);
        }
    }

    /** Shows the level: it fades in over duration and takes touches after it. */
    public void showAnimated(float duration) {
        getColor().a = 0;
        isActive = true;
        enabled = true;
        addAction(Actions.sequence(Actions.fadeIn(duration), Actions.run(() -> touchEnabled = true)));
    }

    /** The brevity card's name for showAnimated. */
    public void showCard(float duration) {
        showAnimated(duration);
    }

    /** Fades the level out; it takes no more touches. */
    public void hideCard(float duration) {
        touchEnabled = false;
        isActive = false;
        enabled = false;
        addAction(Actions.fadeOut(duration));
    }

    /**
     * Shows the answer of a card left unanswered when the time is up: its blanks highlighted in
     * the correct colour, no more touches; a second later the screen's time-out step runs again,
     * which now finds no unanswered card and ends the game.
     */
    public void revealAnswer() {
        touchEnabled = false;
        isActive = false;
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isBlank) {
                answerHistory.get(i).shadowColor = correctColor;
                answerHistory.get(i).startShadow();
            }
        }
        screen.addDelayedTask(screen.navigator.timer, new com.badlogic.gdx.utils.Timer.Task() {
            @Override
            public void run() {
                screen.onLevelStart();
            }
        }, 1);
    }

    /** The typos e-mail's hint: one mistake not found yet is shown (findSolvedWords). */
    public void revealAll() {
        findSolvedWords();
    }

    /** Picks a word the hint shows (PuzzleLevel). */
    public void findSolvedWords() {
    }

    /** Takes every highlight off. */
    public void clearHighlights() {
        for (ShadowLabel shadow : answerHistory)
            shadow.stopShadow();
    }

    /** The answer is being checked: the card is no longer an unanswered one (isActive). */
    public void updateProgress() {
        isActive = false;
    }

    /** Stops the level's running actions on the tiles. */
    public void stopTimers() {
        for (WordTile tile : tiles)
            tile.clearActions();
    }

    /** The sound of a completed card. */
    public void playCompletion() {
        app.core.SoundManager.getInstance().play(screen.nameHash, "soundFX/multiplier3.mp3", 0.6f);
    }

    /** An answer chosen in the level's popup for the tile at line (none here by default). */
    public void onAnswerSelected(String id, int line, Rectangle point, String email) {
    }

    // The slicer's explanation text (app.colormatch.SlicerScreen): a level with no cards to answer,
    // its text wrapped in the area, its words scaled by fontScale, faded in and out.

    public boolean wrap, animate;
    public float fontScale = 1;
    /** Align of the text (0 as written, 1 centred), kept for the text's layout. */
    public int alignment;

    public void showText(String text, int mode, Rectangle area, String styleName) {
        wrapText = wrap;
        tileScale = fontScale;
        centered = alignment == 1;
        buildText(text, mode, area, styleName);
    }

    public void fadeIn(float duration) {
        showAnimated(duration);
    }

    public void fadeOut(float duration) {
        hideCard(duration);
    }

    // The word memory game's definition card (app.colormatch.WordMemoryScreen): a level of the
    // game type gameType whose text (the definition, in rows of words) shows in tint, faded in
    // from startAlpha to endAlpha (at once when instant), owned by the game screen.

    public int gameType, rows;
    public boolean instant;
    public float startAlpha, endAlpha = 1;
    public Color tint;
    public T owner;

    public void setupClue(String text, int mode, Rectangle area, String styleName) {
        listener = owner;
        levelType = gameType;
        wrapText = true;
        if (tint != null)
            textColor = tint;
        buildText(text, mode, area, styleName);
    }

    public void animateIn(float duration) {
        getColor().a = startAlpha;
        isActive = true;
        enabled = true;
        if (instant || !animate) {
            getColor().a = endAlpha;
            touchEnabled = true;
        } else {
            addAction(Actions.sequence(Actions.alpha(endAlpha, duration), Actions.run(() -> touchEnabled = true)));
        }
    }

    public void animateOut(float duration) {
        hideCard(duration);
    }
}
