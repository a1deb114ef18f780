package dialogs;

import wordpopups.WordPopup;

/**
 * The popup of a word's definition that four letters' end view opens (GameScreen.openDefinition):
 * the word games' WordPopup, under the name and factory the game screen calls.
 */
public class DefinitionDialog extends WordPopup {

    public static WordPopup A(String word, int gameType) {
        return forWord(word, null, gameType);
    }
}
