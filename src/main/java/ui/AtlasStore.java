package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The games' shared store of named fonts and label styles.
 */
public class AtlasStore extends Skin {

    public void put(String name, Object resource) {
        add(name, resource);
        // A texture put here is the one the scenes then load by that name (migration's question label).
        if (resource instanceof com.badlogic.gdx.graphics.Texture) questions.Assets.getInstance().putTexture(name, (com.badlogic.gdx.graphics.Texture) resource);
    }

    public void addStyle(String name, Object style) {
        add(name, style);
    }

    /** The label style of a font kept under that name (the chalkboard's card font), for card labels. */
    public CardLabel.Style get(String name) {
        return new CardLabel.Style(new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(get(name, com.badlogic.gdx.graphics.g2d.BitmapFont.class), com.badlogic.gdx.graphics.Color.WHITE));
    }

    /** A font by name; a label style kept under the name gives its font (the four-letters game keeps its letters' font so). */
    @Override
    public com.badlogic.gdx.graphics.g2d.BitmapFont getFont(String name) {
        if (!has(name, com.badlogic.gdx.graphics.g2d.BitmapFont.class) && has(name, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class)) {
            return get(name, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class).font;
        }
        return super.getFont(name);
    }
}
