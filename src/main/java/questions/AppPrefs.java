package questions;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.analytics.RandomUtil;
import game.quiz.GridOffset;

/**
 * The liner game's boards (app.colormatch.LinerScreen), read once from the app's assets
 * (liner/levels.txt). A line "id: c,r c,r ..." is one board: the path of cells, as column and
 * row, that the player draws in one stroke. Board id 0 is the tutorial's; a level id has
 * several boards, one taken at random.
 */
public class AppPrefs {

    private static AppPrefs instance;

    private final Map<Integer, ArrayList<ArrayList<GridOffset>>> boards = new HashMap<>();

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public void load(Context context) {
        if (!boards.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("liner/levels.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                ArrayList<GridOffset> path = new ArrayList<>();
                for (String cell : line.substring(colon + 1).trim().split("\\s+")) {
                    String[] parts = cell.split(",");
                    GridOffset offset = new GridOffset();
                    offset.dx = Integer.parseInt(parts[0]);
                    offset.dy = Integer.parseInt(parts[1]);
                    path.add(offset);
                }
                int id = Integer.parseInt(line.substring(0, colon).trim());
                if (!boards.containsKey(id)) {
                    boards.put(id, new ArrayList<>());
                }
                boards.get(id).add(path);
            }
        } catch (IOException e) {
            throw new IllegalStateException("liner/levels.txt can't be read", e);
        }
    }

    public ArrayList<GridOffset> loadLevel(Context context, int id) {
        load(context);
        ArrayList<ArrayList<GridOffset>> ofId = boards.get(id);
        return ofId.get(RandomUtil.nextInt(ofId.size()));
    }
}
