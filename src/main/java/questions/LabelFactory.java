package questions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;

import app.analytics.Logger;

/**
 * Image controllers for the screens' pictures (Fresco, started once with the app, loads them from
 * the app's assets or drawables), and the games' text drawn into textures.
 */
public class LabelFactory {

    /** Text size in pixels at step 0 and scale 1; each step adds or takes 10 %. */
    private static final float BASE_TEXT_SIZE = 40f;

    private static LabelFactory instance;

    public static synchronized LabelFactory getInstance() {
        if (instance == null) {
            instance = new LabelFactory();
        }
        return instance;
    }

    public void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    /**
     * Shows the asset at the given path, e.g. "tutorials/a.png".
     */
    public static DraweeController buildAssetController(Context context, String assetPath, SimpleDraweeView view) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("asset:///" + assetPath))
                .setOldController(view.getController())
                .build();
    }

    /**
     * Shows the drawable with the given name, e.g. a game's background.
     */
    public static DraweeController buildController(Context context, String imageName, SimpleDraweeView view) {
        int id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + id))
                .setOldController(view.getController())
                .build();
    }

    /**
     * The text drawn in one line, in the colour (ARGB) and the style's weight ("...Bold..." is
     * bold), as a texture.
     */
    public Texture createLabel(String text, float sizeStep, float scale, int color, String style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(Math.max(1f, BASE_TEXT_SIZE * (1f + 0.1f * sizeStep) * scale));
        paint.setTypeface(style != null && style.contains("Bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    public Texture createLabel(String text, float sizeStep, int color, String style) {
        return createLabel(text, sizeStep, 1f, color, style);
    }

    /** createLabel under the names the game scenes call it by. */
    public Texture createLabelTexture(String text, float sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    public Texture createTextRegion(String text, float sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    public Texture createTexture(String text, float sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    public Texture createScaledText(String text, int sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    public void log(String tag, String message) {
        Logger.log(tag, message);
    }

    /** buildAssetController under the name the Blox launcher calls it by. */
    public static DraweeController createController(Context context, String assetPath, SimpleDraweeView view) {
        return buildAssetController(context, assetPath, view);
    }

    /** createLabel under the name NBackScreen calls it by. */
    public Texture build(String text, float sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    /** createTexture under the name the brain-shift cards call it by. */
    public Texture createTextTexture(String text, float sizeStep, float scale, int color, String style) {
        return createTexture(text, sizeStep, scale, color, style);
    }

    // Names the workout scenes call (migration: its question label).

    public Texture createText(String text, int sizeStep, int color, String style) {
        return createLabel(text, sizeStep, color, style);
    }

    public static LabelFactory get() {
        return getInstance();
    }

    public Texture create(String text, float sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    // (onboarding: its labels)

    public static LabelFactory builder() {
        return getInstance();
    }

    public Texture build(String text, int sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    /** A size given for the 1080 px wide design, scaled to the screen's width. */
    public float scaled(float size) {
        return size * com.badlogic.gdx.Gdx.graphics.getWidth() / 1080f;
    }

    /** createText under the name the square-numbers game calls it by. */
    public Texture renderText(String text, int sizeStep, int color, String style) {
        return createText(text, sizeStep, color, style);
    }

    /** The rain-drops game's Enter label (RainDropScene). */
    public Texture renderText(String text, float sizeStep, float scale, int color, String style) {
        return createLabel(text, sizeStep, scale, color, style);
    }

    // (pinball: app.game.PinballTable, whose ball's run time is divided by this scale)

    public static LabelFactory instance() {
        return getInstance();
    }

    public float fontScale(float size) {
        return scaled(size);
    }

    /** A label of the text at scale 1 (the baggage game's instructions). */
    public Texture createTextLabel(String text, float sizeStep, int color, String style) {
        return createLabel(text, sizeStep, color, style);
    }
}
