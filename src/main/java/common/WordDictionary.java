package common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;

/**
 * The words the word-connect game accepts as bonus words, one a line in the app's
 * word_connect/dictionary.txt asset; case is ignored.
 */
public class WordDictionary {

    private static WordDictionary instance;
    private final HashSet<String> words = new HashSet<>();

    public static synchronized WordDictionary getInstance() {
        if (instance == null) {
            instance = new WordDictionary();
        }
        return instance;
    }

    public void load(Context context) {
        if (!words.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("word_connect/dictionary.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    words.add(line.trim().toUpperCase(Locale.ROOT));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean contains(String word) {
        return word != null && words.contains(word.toUpperCase(Locale.ROOT));
    }
}
