package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The games' shared store of named fonts and label styles.
 */
public class AtlasStore extends Skin {

    public void put(String name, Object resource) {
        add(name, resource);
    }

    public void addStyle(String name, Object style) {
        add(name, style);
    }
}
