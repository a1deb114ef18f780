package session;

/**
 * The game screen's score and right answers under the name the color-match game casts its session
 * to (canvas.GameCanvasImpl is one).
 */
public interface BaseGameSession {

    int getScore();

    void setScore(int score);

    int getCorrectCount();

    void setCorrectCount(int count);
}
