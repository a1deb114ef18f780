/*
 * Gson type token for ArrayList<Integer>, which saveState uses to serialize the flattened
 * tray-block cells.
 */
package game.blox.stage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BlockJsonTypeToken extends TypeToken<ArrayList<Integer>> {

    final BloxGameScreen gameScreen;

    BlockJsonTypeToken(BloxGameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }
    
}
