/*
 * Shows a list of words as the message of a popup with one Continue button. The words are kept in
 * the fragment's argument bundle as a string list. Each factory builds that list (one word, a
 * pair, or a list from ContentReportCache) and passes it to create. forWordList also stores a
 * title resource, and onCreateView shows a title only when one was stored. The callback given to a
 * factory is kept in a field and runs after the popup is dismissed.
 */
package wordpopups;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.android.R;

import java.util.ArrayList;

import app.core.ContentReportCache;
import app.databinding.AlertPopupViewBinding;

/**
 * The words of a word game in a popup over the game: one word or a crossing pair from the board,
 * or a list kept in ContentReportCache (type 3 the bonus words, type 4 the words found). onClose
 * runs when the popup closes.
 */
public class WordPopup extends DialogFragment {

    /**
     * Set only by create and not stored in the bundle, so a popup built with new has null here and
     * onDismiss skips it.
     */
    private Runnable onClose;

    private static WordPopup create(ArrayList<String> words, Runnable onClose, int gameType) {
        Bundle args = new Bundle();
        args.putStringArrayList("words", words);
        args.putInt("gameType", gameType);
        WordPopup popup = new WordPopup();
        popup.setArguments(args);
        popup.onClose = onClose;
        return popup;
    }

    public static WordPopup forWord(String word, Runnable onClose, int gameType) {
        ArrayList<String> words = new ArrayList<>();
        words.add(word);
        return create(words, onClose, gameType);
    }

    /**
     * The first word is shown above the second.
     */
    public static WordPopup forWordPair(int type, String first, String second, Runnable onClose, int gameType) {
        ArrayList<String> words = new ArrayList<>();
        words.add(first);
        words.add(second);
        return create(words, onClose, gameType);
    }

    public static WordPopup forWordList(int type, Runnable onClose, int gameType) {
        // Type 3 takes the cache's other list and any other type takes its word list; that list
        // goes into the bundle as given.
        WordPopup popup = create(type == 3 ? ContentReportCache.getInstance().getOtherList()
                : ContentReportCache.getInstance().getWordList(), onClose, gameType);
        // Only this factory sets titleRes; the other factories leave it absent.
        popup.getArguments().putInt("titleRes", type == 3 ? R.string.bonus_words : R.string.dictionary);
        return popup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        binding.customContainer.setVisibility(View.GONE);
        binding.primaryButton.setVisibility(View.GONE);
        // getInt gives 0 for a missing key, so single-word and pair popups hide the title.
        int titleRes = getArguments().getInt("titleRes");
        if (titleRes != 0) {
            binding.title.setText(titleRes);
        } else {
            binding.title.setVisibility(View.GONE);
        }
        // One word per line; for example the list ["CAT", "ACT"] shows as two lines.
        binding.message.setText(TextUtils.join("\n", getArguments().getStringArrayList("words")));
        binding.secondButton.setText(R.string.continue_w);
        // The Continue button is the only control the popup shows, because the primary button and
        // the custom container are hidden above.
        binding.secondButton.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs after super, so the dialog is already dismissed when the callback runs.
        if (onClose != null) onClose.run();
    }
}
