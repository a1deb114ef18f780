/*
 * A Button that, while started, paints a filled shadowColor rectangle behind its two label
 * containers before drawing itself. The rectangle is sized from the containers' scaled widths and
 * heights and is centred on the actor's stage origin. startShadow and stopShadow switch it on and
 * off. The ShapeRenderer is disposed when the actor leaves its stage and is recreated on the next
 * draw.
 */
package app.puzzle;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Color;

public class ShadowLabel extends Button {
    public boolean animating;
    public float shadowOffset;
    /**
     * Both containers must be set before draw runs while animating, since the rectangle size is
     * read from them.
     */
    public Container<Label> firstLabel;
    public Container<Label> secondLabel;
    public Color shadowColor;
    private ShapeRenderer shapeRenderer;

    public ShadowLabel() {
        super(new ButtonStyle());
        setTransform(true);

        this.shadowOffset = 5;
        this.align(Align.center);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
    }

    public void startShadow() {
        animating = true;
    }

    public void stopShadow() {
        animating = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended so the ShapeRenderer can draw, and begun again afterwards because
        // super.draw needs it.
        batch.end();

        if (animating) {
            // Width is the first label's scaled width plus 1.2 × the second's, times the actor's
            // scaleX. For example, widths 50 and 30 at scale 1 give 86. Height is the first
            // label's scaled height × scaleY × 1.3.
            float labelWidth = firstLabel.getActor().getWidth() * firstLabel.getScaleX() + secondLabel.getActor().getWidth() * secondLabel.getScaleX() * 1.2f;
            float labelHeight = firstLabel.getActor().getHeight() * firstLabel.getScaleY();

            labelWidth *= getScaleX();
            labelHeight = labelHeight * getScaleY() * 1.3f;

            if (shapeRenderer == null) {
                shapeRenderer = new ShapeRenderer();
                shapeRenderer.setAutoShapeType(true);
            }
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(shadowColor);

            // The actor's local origin is converted to stage coordinates so the rectangle is
            // centred on it.
            Vector2 pos = localToStageCoordinates(new Vector2(0, 0));
            shapeRenderer.rect(pos.x - labelWidth / 2.f, pos.y - labelHeight / 2.f, labelWidth, labelHeight);
            shapeRenderer.end();
        }

        batch.begin();
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void setStage(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        super.setStage(stage);
        // Frees the renderer's resources when the actor is removed from its stage.
        if (stage == null && shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

}
