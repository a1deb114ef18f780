/*
 * Loads each texture by internal asset path only once, into a single shared cache that is made on
 * first use; later calls to get with the same path return that same texture.
 */
package util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Textures of the Blox game loaded once by path; clear disposes them all.
 */
public class TextureCache {

    private static TextureCache instance;

    private final ObjectMap<String, Texture> textures = new ObjectMap<>();

    public static TextureCache getInstance() {
        if (instance == null)
            instance = new TextureCache();
        return instance;
    }

    public Texture get(String path) {
        Texture texture = textures.get(path);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(path));
            textures.put(path, texture);
        }
        return texture;
    }

    /**
     * Every texture handed out earlier is disposed and must not be drawn afterward; the next get
     * of a path loads it again.
     */
    public void clear() {
        for (Texture texture : textures.values())
            texture.dispose();
        textures.clear();
    }
}
