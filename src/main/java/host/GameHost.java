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
}
