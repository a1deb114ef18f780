package host;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * What the scenes of a game screen are hosted by: images sized for the screen and the screen's
 * stage.
 */
public interface GameHost {

    Sprite loadImage(String filePath);

    Sprite loadImageScaled(String filePath, float scale);

    void placeImageScaled(Actor actor, String filePath, float scale);

    Stage getStage();

    HostConfig getHost();

    /** The image helpers and the host under the names some popups call them by. */
    default Sprite getSprite(String filePath, float scale) {
        return loadImageScaled(filePath, scale);
    }

    default void registerActor(Actor actor, String filePath, float scale) {
        placeImageScaled(actor, filePath, scale);
    }

    default HostConfig controller() {
        return getHost();
    }

    /**
     * The rounds a game has completed (the slicer counts its scoring cuts): the workout games' model
     * (canvas.GameCanvasImpl) keeps them; a host with no rounds has none.
     */
    default int getCompletedRounds() {
        return 0;
    }

    default void setCompletedRounds(int count) {
    }
}
