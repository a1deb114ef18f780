package questions;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The reading-speed game's passages (app.colormatch.ProcessingScreen), read once from the app's
 * assets (processing/passages.txt): a line is one round, its passage, question, right answer and
 * wrong answer, split by '|'. Also keeps the game's small settings (whether its intro was shown).
 */
public class QuestionLoader {

    private static final String PASSAGES = "processing/passages.txt";
    private static final String PREFS = "processing";

    private static QuestionLoader instance;

    private ArrayList<ArrayList<String>> passages;

    public static synchronized QuestionLoader getInstance() {
        if (instance == null) {
            instance = new QuestionLoader();
        }
        return instance;
    }

    public void prepare(Context context) {
        if (passages != null) {
            return;
        }
        ArrayList<ArrayList<String>> read = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(PASSAGES), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\|");
                if (parts.length == 4) {
                    read.add(new ArrayList<>(Arrays.asList(parts)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(PASSAGES + " can't be read", e);
        }
        passages = read;
    }

    /** Each entry is one round: passage, question, right answer, wrong answer. */
    public ArrayList<ArrayList<String>> loadPassages(Context context) {
        prepare(context);
        return passages;
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
