package app.puzzle;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import graphics.Batch;

import geometry.Vector2;

import ui.Button;
import ui.Label;
import ui.LabelActor;

import colors.Color2;

public class ShadowLabel extends Button {
    public boolean animating;
    public float shadowOffset;
    public Label<LabelActor> firstLabel;
    public Label<LabelActor> secondLabel;
    public Color2 shadowColor;
    private final ShapeRenderer shapeRenderer;

    public ShadowLabel() {
        super(new Style());
        setTransform(true);

        this.shadowOffset = 5;
        this.s0(Align.center);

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
        // The batch is ended so ShapeRenderer can draw, and restarted before the label draws, so
        // the rectangle sits behind the text.
        batch.end();

        if (animating) {
            // Width is the first label plus 1.2 times the second, scaled; 80 and 20 give 104. Both
            // labels must be set while animating.
            float labelWidth = firstLabel.getActor().getWidth() * firstLabel.getScaleX() + secondLabel.getActor().getWidth() * secondLabel.getScaleX() * 1.2f;
            float labelHeight = firstLabel.getActor().getHeight() * firstLabel.getScaleY();

            labelWidth *= getScaleX();
            labelHeight = labelHeight * getScaleY() * 1.3f;

            // Using the batch's projection keeps the rectangle aligned with the labels.
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(shadowColor);

            Vector2 pos = localToStageCoordinates(new Vector2(0, 0));
            shapeRenderer.rect(pos.x - labelWidth / 2.f, pos.y - labelHeight / 2.f, labelWidth, labelHeight);
            shapeRenderer.end();
        }

        batch.begin();
        super.draw(batch, parentAlpha);
    }

}
