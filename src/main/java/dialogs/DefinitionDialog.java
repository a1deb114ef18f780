package dialogs;

import wordpopups.WordPopup;

/**
 * The popup of a word's definition that four letters' end view opens (GameScreen.openDefinition):
 * the word games' WordPopup, under the name the game screen calls.
 */
public class DefinitionDialog extends WordPopup {
}
