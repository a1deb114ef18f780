package app.gamescreen;

import com.badlogic.gdx.Gdx;

import app.analytics.EventBus;

/**
 * Waits for the end-of-game view (the content report) to close, then lets the screen save the
 * round and open the score screen on the game thread.
 */
class EndGameViewListener implements EventBus.EventListener<Object> {

    private final GameScreen screen;

    EndGameViewListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(EventBus.EventType type, Object data) {
        EventBus.getInstance().unsubscribe(EventBus.EventType.END_GAME_VIEW, this);
        Gdx.app.postRunnable(screen::finishRound);
    }
}
