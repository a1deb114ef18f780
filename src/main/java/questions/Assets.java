package questions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

import ui.AtlasStore;
import widget.WhitePixel;

/**
 * The games' textures, loaded once by path from the app's assets, and their named fonts and label
 * styles.
 */
public class Assets {

    /** Paths of the images several games share. */
    public static class AssetNames {
        public static final String BUTTON_UP = "controllerImages/gameBtn.png";
        public static final String BUTTON_DOWN = "controllerImages/gameBtnP.png";
        public static final String TOP_BAR = "controllerImages/topBar.png";
        public static final String topBar = TOP_BAR;
        public static final String handPointer = "controllerImages/handPointer.png";
        /** Key of the "tap here" label texture that a game registers. */
        public static final String TAP_HERE = "tapHereLabel";
        public static final String BACKGROUND = "crazy_feet/background.png";
        public static final String THEME_LOGO = "blox/theme_logo.png";
        /** The liner game's (app.colormatch.LinerScreen) hand image and label style names. */
        public static final String POINTER_KEY = handPointer;
        public static final String LABEL_KEY = "linerLabelStyle";
        public static final String HINT_KEY = "linerHintStyle";
        public static final String BODY_KEY = "linerBodyStyle";
        /** The pattern game's (app.colormatch.PatternLevel) images and question label style. */
        public static final String wheelSegment = "spin_cycle/wheelSegment.png";
        public static final String primaryDot = "spin_cycle/dotPrimary.png";
        public static final String secondaryDot = "spin_cycle/dotSecondary.png";
        public static final String tertiaryDot = "spin_cycle/dotTertiary.png";
        public static final String questionStyle = "questionStyle";
        /** The missing-shape game's (app.colormatch.ShapeMemoryScene) images and label textures. */
        public static final String card = "missing_shape/card.png";
        public static final String cardOverlay = "missing_shape/cardOverlay.png";
        public static final String panelFront = "missing_shape/panelFront.png";
        public static final String panelBack = "missing_shape/panelBack.png";
        public static final String panelGlow = "missing_shape/panelGlow.png";
        public static final String tapLabel = "tapLabel";
        public static final String questionLabel = "questionLabel";
        // (onboarding: its two leaves)
        public static final String ONBOARDING_TEXTURE_PRIMARY = "flow/greenLeaf.png";
        public static final String ONBOARDING_TEXTURE_SECONDARY = "flow/orangeLeaf.png";
        // (trail: the hand that points at the final cell in its tutorial, and its steps popup's continue button)
        public static final String POPUP_BACKGROUND = handPointer;
        public static final String CONTINUE_BUTTON = BUTTON_UP;
        public static final String CONTINUE_BUTTON_PRESSED = BUTTON_DOWN;
        // (square numbers: its target's panel and the board's hexagon tiles)
        public static final String TITLE = "square_numbers/title.png";
        public static final String HEX_FLAT = "square_numbers/hexFlat.png";
        public static final String HEX_INSIDE = "square_numbers/hexInside.png";
        public static final String HEX_BLUR = "square_numbers/hexBlur.png";
        // (typos: TyposScreen's images and label styles)
        public static final String CARD_TEXTURE = "typos/card.png";
        public static final String CARD_TEXTURE_COMPACT = "typos/cardCompact.png";
        public static final String STAMP_LEFT_TEXTURE = "typos/stampLeft.png";
        public static final String STAMP_RIGHT_TEXTURE = "typos/stampRight.png";
        public static final String WRONG_MARK_TEXTURE = "typos/wrongMark.png";
        public static final String MISTAKES_ICON = "typos/mistakesIcon.png";
        public static final String CONTINUE_STYLE = "typosContinueStyle";
        public static final String MISTAKES_STYLE = "typosMistakesStyle";
        public static final String INSTRUCTION_STYLE = "typosInstructionStyle";
        /** The board game's (app.colormatch.GameBoardScreen) hexagon cells and label style. */
        public static final String CARD_FRONT_TEXTURE = "hexa/hexagon.png";
        public static final String CARD_BACK_TEXTURE = "hexa/hexagonBack.png";
        public static final String LABEL_TEXTURE = "hexaLabelStyle";
        // (pinball: the arrow that points at the ball's end pin in its tutorial)
        public static final String LAUNCH_ARROW = "pinball/launchArrow.png";
        // (baggage: app.colormatch.BaggageScreen, its board, bags and city buttons, and the art of
        // its mini-games bag.game.BagPuzzleScreen, SpeedMatchScene and BagPlaneScreen)
        public static final String SUBMIT_BUTTON = "controllerImages/purpleWideBtn.png";
        public static final String BOARD_TOP = "baggage/boardTop.png";
        public static final String BOARD_ROW = "baggage/boardRow.png";
        public static final String BOARD_BOTTOM = "baggage/boardBottom.png";
        public static final String BAG = "baggage/bag.png";
        public static final String HINT_ICON = "baggage/hintIcon.png";
        public static final String BOARD = "baggage/board.png";
        public static final String RING = "baggage/ring.png";
        public static final String BAG_RING = "baggage/bagRing.png";
        public static final String PLANE = "baggage/plane.png";

        public static String cityButton() {
            return "baggage/cityBtn.png";
        }

        public static String cityButtonPressed() {
            return "baggage/cityBtnP.png";
        }

        public static String cityButtonSelected() {
            return "baggage/cityBtnSelected.png";
        }

        public static String cityButtonCorrect() {
            return "baggage/cityBtnCorrect.png";
        }

        public static String cityButtonWrong() {
            return "baggage/cityBtnWrong.png";
        }

        public static String cityButtonMissed() {
            return "baggage/cityBtnMissed.png";
        }
        // (slicer: app.colormatch.SlicerScreen's images and label styles)
        public static final String ROTATE_ICON = "slicer/rotate.png";
        public static final String SLICER_HORIZONTAL = "slicer/slicerLine.png";
        public static final String SLICER_VERTICAL = "slicer/slicerCorner.png";
        public static final String TUTORIAL_CAKE = "slicer/tutorialCake.png";
        public static final String BALL = "slicer/ball.png";
        public static final String PERCENT_HIGHLIGHT = "slicer/percentHighlight.png";
        public static final String ARROW = "slicer/arrow.png";
        public static final String HAND = "slicer/hand.png";
        public static final String TARGET = "slicer/target.png";
        public static final String CRUMB = "slicer/crumb.png";
        public static final String MOVES_BUTTON = "slicer/movesBtn.png";
        public static final String MOVES_BUTTON_PRESSED = "slicer/movesBtnP.png";
        public static final String TITLE_STYLE = "slicerTitleStyle";
        public static final String FLOATING_PERCENT_STYLE = "slicerFloatingPercentStyle";
        public static final String BUTTON_TEXT_STYLE = "slicerButtonStyle";
        public static final String TUTORIAL_TEXT_STYLE = "slicerTutorialStyle";
        public static final String PERCENT_STYLE = "slicerPercentStyle";
        public static final String CUT_AREA_STYLE = "slicerCutAreaStyle";
        public static final String EXPLAIN_TEXT_STYLE = "slicerExplainStyle";
        public static final String MOVES_TEXT_STYLE = "slicerMovesStyle";
        // (four letters: the answer marks it loads, and the dot its empty slots show under a held letter)
        public static final String CORRECT_MARK = "controllerImages/checkmarkRounded.png";
        public static final String WRONG_MARK = "controllerImages/crossRounded.png";
        public static final String STREAK_MARK = "controllerImages/circleFilledSmall.png";
        public static final String hintMarker = "four_letters/word_hint.png";
    }

    /** Images of the baggage game's background. */
    public static class Images {
        public static final String flyerLeft = "baggage/planeLeft.png";
        public static final String flyerRight = "baggage/planeRight.png";
        public static final String header = "baggage/header.png";
    }

    private static Assets instance;

    private final ObjectMap<String, Texture> textures = new ObjectMap<>();
    private AtlasStore atlasStore;

    public static synchronized Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }

    public void preload(String path) {
        getTexture(path);
    }

    /**
     * A texture by its path; "whiteLayer" is the plain white layer that the game screens stretch
     * and tint over the screen (a level may register its own under that name first).
     */
    public Texture getTexture(String path) {
        Texture texture = textures.get(path);
        if (texture == null) {
            texture = path.equals("whiteLayer") ? WhitePixel.create() : new Texture(Gdx.files.internal(path));
            textures.put(path, texture);
        }
        return texture;
    }

    public void putTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    public AtlasStore getAtlasStore() {
        if (atlasStore == null) {
            atlasStore = new AtlasStore();
        }
        return atlasStore;
    }

    public AtlasStore getSkin() {
        return getAtlasStore();
    }

    public void add(String name, Object resource) {
        getAtlasStore().add(name, resource);
    }

    /**
     * A style no game has registered yet is made from the default font, in white, and kept under
     * its name.
     */
    public Label.LabelStyle getLabelStyle(String name) {
        AtlasStore store = getAtlasStore();
        if (!store.has(name, Label.LabelStyle.class)) {
            store.add(name, new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        }
        return store.get(name, Label.LabelStyle.class);
    }

    /**
     * Disposes every texture, font and style, so that the next game loads its own.
     */
    public void dispose() {
        for (Texture texture : textures.values()) {
            texture.dispose();
        }
        textures.clear();
        if (atlasStore != null) {
            atlasStore.dispose();
            atlasStore = null;
        }
    }
}
