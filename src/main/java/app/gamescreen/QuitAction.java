package app.gamescreen;

import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * Leaves the game: closes the activity that hosts the screen.
 */
class QuitAction implements AsyncTask<Void> {

    private final GameScreen screen;

    QuitAction(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public Void call() {
        screen.config.getActivity().finish();
        return null;
    }
}
