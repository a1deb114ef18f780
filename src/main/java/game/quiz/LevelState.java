/*
 * Holds points, level and a paused flag behind plain getters and setters, starting at 0, 0 and
 * false; the setters accept any value without checks.
 */
package game.quiz;

public class LevelState {

    private int points;
    private int level;
    private boolean paused;


    public int getPoints() { return points; }
    public int getLevel() { return level;}

    public boolean isPaused() {
        return paused;
    }


    public void setPoints(int points) {
        this.points = points;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
