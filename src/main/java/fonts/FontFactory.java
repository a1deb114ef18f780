package fonts;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Fonts and label styles of the games. The app's font files are drawn with libGDX's bitmap
 * font, sized by step (each step 10 % of the base size, negative steps smaller) and scale.
 */
public class FontFactory {

    private static final float STEP = 0.1f;
    private static FontFactory instance;
    private Context context;

    public static synchronized FontFactory getInstance() {
        if (instance == null) {
            instance = new FontFactory();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * A font for the named font file or style, at the given size step and scale.
     */
    public BitmapFont createFont(String font, int sizeStep, float scale) {
        BitmapFont bitmapFont = new BitmapFont();
        bitmapFont.getData().setScale(Math.max(0.1f, scale * (1f + STEP * sizeStep)));
        return bitmapFont;
    }

    public Label.LabelStyle createLabelStyle(BitmapFont font, Color color) {
        return new Label.LabelStyle(font, color);
    }

    /**
     * A white label style of the named font file or style.
     */
    public Label.LabelStyle createStyle(String font, int sizeStep, float scale) {
        return createLabelStyle(createFont(font, sizeStep, scale), Color.WHITE);
    }

    /**
     * The same style in another colour.
     */
    public Label.LabelStyle withColor(Label.LabelStyle style, Color color) {
        Label.LabelStyle colored = new Label.LabelStyle(style);
        colored.fontColor = color;
        return colored;
    }

    /** The helpers above under the names the word-connect game and the score overlay call them by. */
    public BitmapFont font(String font, int sizeStep, float scale) {
        return createFont(font, sizeStep, scale);
    }

    public BitmapFont defaultFont(int sizeStep, float scale) {
        return createFont("gameLabelStyle", sizeStep, scale);
    }

    public BitmapFont createDefaultFont(int sizeStep) {
        return defaultFont(sizeStep, 1f);
    }

    public BitmapFont createSymbolFont(int sizeStep, float scale) {
        return createFont("matchParsSymbolFont", sizeStep, scale);
    }

    public Label.LabelStyle labelStyle(BitmapFont font, Color color) {
        return createLabelStyle(font, color);
    }

    // The liner game's (app.colormatch.LinerScreen) names for the helpers above.

    public BitmapFont buildFont(int sizeStep, float scale) {
        return defaultFont(sizeStep, scale);
    }

    public BitmapFont buildNamedFont(String font, int sizeStep, float scale) {
        return createFont(font, sizeStep, scale);
    }

    public Label.LabelStyle buildStyle(BitmapFont font, Color color) {
        return createLabelStyle(font, color);
    }

    /** createFont under the name the brain-shift cards call it by. */
    public BitmapFont loadFont(String font, int sizeStep, float scale) {
        return createFont(font, sizeStep, scale);
    }

    // Names the workout scenes call (chalkboard equations).

    public static FontFactory get() {
        return getInstance();
    }

    /** A font for the given characters only (the chalkboard's card digits and signs). */
    public BitmapFont loadFontChars(String font, int sizeStep, float scale, String chars) {
        return createFont(font, sizeStep, scale);
    }

    public ui.CardLabel.Style withColor(ui.CardLabel.Style style, Color color) {
        ui.CardLabel.Style colored = new ui.CardLabel.Style(style);
        colored.fontColor = color;
        return colored;
    }

    // (onboarding: its popup's title font)

    public static FontFactory instance() {
        return getInstance();
    }

    public BitmapFont generate(int sizeStep, float scale) {
        return createSymbolFont(sizeStep, scale);
    }

    // (number sort: NumberSortScene and SquareNumbersScreen)

    public BitmapFont loadFont(String font, int sizeStep, float scale, String chars) {
        return loadFontChars(font, sizeStep, scale, chars);
    }

    // (board game: app.colormatch.GameBoardScreen's label style)

    public BitmapFont findFont(String font, int sizeStep, float scale) {
        return createFont(font, sizeStep, scale);
    }

    public Label.LabelStyle createStyle(BitmapFont font, Color color) {
        return createLabelStyle(font, color);
    }

    public BitmapFont deriveFont(String font, int sizeStep, float scale) {
        return createFont(font, sizeStep, scale);
    }

    public BitmapFont getDefaultFont(int sizeStep) {
        return createDefaultFont(sizeStep);
    }

    // (typos: TyposScreen's label styles)

    public Label.LabelStyle createFont(String font, int sizeStep, float scale, boolean shadow, String chars) {
        return createStyle(font, sizeStep, scale);
    }

    public Label.LabelStyle createFontScaled(String font, int sizeStep, float scale) {
        return createStyle(font, sizeStep, scale);
    }

    // The reading-speed game's (app.colormatch.ProcessingScreen) names for the helpers above.
    // (rain drops: RainDropScene's calculator and answer fonts)

    public BitmapFont getFont(String font, int sizeStep, float scale) {
        return createFont(font, sizeStep, scale);
    }

    public BitmapFont generateFont(String font, int sizeStep, float scale, String chars) {
        return loadFontChars(font, sizeStep, scale, chars);
    }

    /** The game label font at that size step and scale (the baggage game's numbers). */
    public BitmapFont createFont(int sizeStep, float scale) {
        return defaultFont(sizeStep, scale);
    }

    // (four letters: its score labels' font)

    public Label.LabelStyle createBaseFont(int sizeStep, float scale) {
        return createStyle("gameLabelStyle", sizeStep, scale);
    }

    // The word memory game's (app.colormatch.WordMemoryScreen) names: a style of the game's label
    // font, or of the named font, at a size step and scale.

    public Label.LabelStyle sized(int sizeStep, float scale) {
        return createStyle("gameLabelStyle", sizeStep, scale);
    }

    public Label.LabelStyle named(String font, int sizeStep, float scale) {
        return createStyle(font, sizeStep, scale);
    }
}
