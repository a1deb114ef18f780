package textbox;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import assets.TextStyles;
import widgets.BaseTextBox;

/**
 * A game's question text (color match's long question): wrapped to its bounds' width, in the
 * screen's style of the given kind, its type made smaller until it fits the given number of lines
 * and the bounds' height.
 */
public class GameTextBox extends BaseTextBox {

    public int gameType;
    public boolean wrap;
    /** Whether text longer than the box may scroll; this box makes its type smaller instead. */
    public boolean scrollable;
    public float paddingTop;
    public float fontScale = 1;
    public Color textColor = Color.WHITE;

    public void setText(String text, int lines, Rectangle bounds, TextStyles.Style style) {
        clearChildren();
        Label.LabelStyle labelStyle = new Label.LabelStyle(screen.getTextStyles().get(style));
        labelStyle.fontColor = textColor;
        Label label = new Label(text, labelStyle);
        label.setWrap(wrap);
        label.setAlignment(alignment);
        label.setWidth(bounds.width);
        float scale = fontScale;
        label.setFontScale(scale);
        label.layout();
        while (scale > 0.3f && (label.getGlyphLayout().runs.size > lines || label.getGlyphLayout().height > bounds.height - paddingTop)) {
            scale *= 0.9f;
            label.setFontScale(scale);
            label.layout();
        }
        label.setHeight(label.getGlyphLayout().height);
        label.setPosition(0, -paddingTop - label.getHeight());
        addActor(label);
    }
}
