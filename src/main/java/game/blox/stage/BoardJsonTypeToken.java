/*
 * Gson type token for ArrayList<Integer>, which saveState uses to serialize the flattened board
 * cells.
 */
package game.blox.stage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BoardJsonTypeToken extends TypeToken<ArrayList<Integer>> {

    final BloxGameScreen gameScreen;
    
    BoardJsonTypeToken(BloxGameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }
    
}
