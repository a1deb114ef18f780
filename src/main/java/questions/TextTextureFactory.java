package questions;

/**
 * LabelFactory under the name the trail game (app.colormatch.TrailScreen) calls it by: its
 * getInstance() and createTextTexture are LabelFactory's.
 */
public class TextTextureFactory extends LabelFactory {
}
