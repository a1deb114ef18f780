package questions;

import android.content.Context;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

import game.quiz.GridPoint;

/**
 * The board game's (app.colormatch.GameBoardScreen) deals: each board is a number of groups of
 * 3 to 5 joined cells on its 9 by 9 grid, the groups side by side, so that together they make one
 * shape. Cells join as the board lays them out: squares (type 39) by their four sides, hexagons
 * by their six (an odd row's cells stand half a cell lower than an even row's). Picks come from
 * libGDX's random source.
 */
public class GameSession {

    private static final int GRID = 9;
    private static final GameSession instance = new GameSession();

    public int gameType;
    /** Boards dealt since the game's start. */
    public int boards;

    public static GameSession get() {
        return instance;
    }

    /** Starts a game's deals. */
    public void load(Context context) {
        boards = 0;
    }

    /** Deals a board of count groups, each a list of its cells. */
    public ArrayList<ArrayList<GridPoint>> pickCards(Context context, int count) {
        boolean[][] used = new boolean[GRID][GRID];
        ArrayList<ArrayList<GridPoint>> groups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ArrayList<GridPoint> group = new ArrayList<>();
            ArrayList<GridPoint> seeds = new ArrayList<>();
            if (i == 0) {
                seeds.add(point(GRID / 2 - 1 + MathUtils.random(2), GRID / 2 - 1 + MathUtils.random(2)));
            } else {
                seeds = freeNeighbours(groupsCells(groups), used);
            }
            if (seeds.isEmpty()) {
                break;
            }
            GridPoint seed = seeds.get(MathUtils.random(seeds.size() - 1));
            group.add(seed);
            used[seed.column][seed.row] = true;
            int size = 3 + MathUtils.random(2);
            while (group.size() < size) {
                ArrayList<GridPoint> next = freeNeighbours(group, used);
                if (next.isEmpty()) {
                    break;
                }
                GridPoint cell = next.get(MathUtils.random(next.size() - 1));
                group.add(cell);
                used[cell.column][cell.row] = true;
            }
            groups.add(group);
        }
        boards++;
        return groups;
    }

    private ArrayList<GridPoint> groupsCells(ArrayList<ArrayList<GridPoint>> groups) {
        ArrayList<GridPoint> cells = new ArrayList<>();
        for (ArrayList<GridPoint> group : groups) {
            cells.addAll(group);
        }
        return cells;
    }

    /** The free cells that join one of the given cells, each once. */
    private ArrayList<GridPoint> freeNeighbours(ArrayList<GridPoint> cells, boolean[][] used) {
        boolean[][] seen = new boolean[GRID][GRID];
        ArrayList<GridPoint> free = new ArrayList<>();
        for (GridPoint cell : cells) {
            int[][] steps = gameType == 39 ? new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}}
                    : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {cell.row % 2 == 0 ? -1 : 1, -1}, {cell.row % 2 == 0 ? -1 : 1, 1}};
            for (int[] step : steps) {
                int column = cell.column + step[0], row = cell.row + step[1];
                if (column < 0 || row < 0 || column >= GRID || row >= GRID || used[column][row] || seen[column][row]) {
                    continue;
                }
                seen[column][row] = true;
                free.add(point(column, row));
            }
        }
        return free;
    }

    private static GridPoint point(int column, int row) {
        GridPoint point = new GridPoint();
        point.column = column;
        point.row = row;
        return point;
    }
}
