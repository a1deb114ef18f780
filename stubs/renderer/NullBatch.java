/*
 * Stand-in for libGDX's SpriteBatch (the renderer that draws sprites through OpenGL), for running
 * the games without a GPU: it keeps colour, matrices and the drawing state and draws nothing.
 */
package renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;

public class NullBatch implements Batch {

    private final Color color = new Color(1, 1, 1, 1);
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 transform = new Matrix4();
    private boolean drawing;
    private boolean blending = true;
    private ShaderProgram shader;

    @Override
    public void begin() {
        // Calling begin while already drawing does not throw IllegalStateException here, unlike
        // SpriteBatch.
        drawing = true;
    }

    @Override
    public void end() {
        // Calling end without begin does not throw here, unlike SpriteBatch, and nothing is
        // flushed.
        drawing = false;
    }

    @Override
    public void setColor(Color tint) {
        color.set(tint);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setPackedColor(float packedColor) {
        Color.abgr8888ToColor(color, packedColor);
    }

    @Override
    public float getPackedColor() {
        return color.toFloatBits();
    }

    @Override
    public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
    }

    @Override
    public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
    }

    @Override
    public void draw(Texture texture, float x, float y) {
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height) {
    }

    @Override
    public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
    }

    @Override
    public void draw(TextureRegion region, float x, float y) {
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, boolean clockwise) {
    }

    @Override
    public void draw(TextureRegion region, float width, float height, Affine2 transform) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void disableBlending() {
        blending = false;
    }

    @Override
    public void enableBlending() {
        blending = true;
    }

    /**
     * The blend functions are ignored and the getters below answer 0, while SpriteBatch keeps
     * them, starting from GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
     */
    @Override
    public void setBlendFunction(int srcFunc, int dstFunc) {
    }

    @Override
    public void setBlendFunctionSeparate(int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
    }

    @Override
    public int getBlendSrcFunc() {
        return 0;
    }

    @Override
    public int getBlendDstFunc() {
        return 0;
    }

    @Override
    public int getBlendSrcFuncAlpha() {
        return 0;
    }

    @Override
    public int getBlendDstFuncAlpha() {
        return 0;
    }

    @Override
    public Matrix4 getProjectionMatrix() {
        return projection;
    }

    @Override
    public Matrix4 getTransformMatrix() {
        return transform;
    }

    @Override
    public void setProjectionMatrix(Matrix4 projection) {
        this.projection.set(projection);
    }

    @Override
    public void setTransformMatrix(Matrix4 transform) {
        this.transform.set(transform);
    }

    @Override
    public void setShader(ShaderProgram shader) {
        this.shader = shader;
    }

    @Override
    public ShaderProgram getShader() {
        // Gives null when no shader was set, whereas SpriteBatch then returns its default shader.
        return shader;
    }

    @Override
    public boolean isBlendingEnabled() {
        return blending;
    }

    @Override
    public boolean isDrawing() {
        return drawing;
    }

    @Override
    public void dispose() {
    }
}
