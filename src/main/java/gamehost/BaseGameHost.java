package gamehost;

/**
 * The game screen (canvas.GameCanvasImpl) as the trail game (app.colormatch.TrailScreen) sees it:
 * the progress it raises with each solved trail.
 */
public interface BaseGameHost {

    int getProgress();

    void setProgress(int progress);
}
