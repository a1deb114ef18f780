package host;

/**
 * A game screen that shows the player's progress through the game's rounds (the liner game,
 * app.colormatch.LinerScreen, sets it from the player's best score). canvas.GameCanvasImpl is one.
 */
public interface ProgressGameHost {

    void setProgress(int progress);

    int getSize();
}
