/*
 * Timer task that shows the screen's interstitial when run; the pause menu's close button
 * schedules it.
 */
package game.blox.stage;

import com.badlogic.gdx.utils.Timer;

class QuitAfterDelay extends Timer.Task {

    final BloxGameScreen gameScreen;

    QuitAfterDelay(BloxGameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }
    
    @Override
    public void run() {
        gameScreen.showInterstitial();
    }
    
}
