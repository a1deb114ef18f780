package widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * A 1x1 white texture that the Blox game's widgets tint and stretch to draw plain cells, bars and
 * backgrounds. Each owner makes its own, within its GL context.
 */
public final class WhitePixel {

    private WhitePixel() {
    }

    public static Texture create() {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }
}
