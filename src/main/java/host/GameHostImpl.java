package host;

/**
 * The game screen's time limit and answer count under the names some games cast it to
 * (canvas.GameCanvasImpl implements it; the answer count is its correct count).
 */
public interface GameHostImpl {

    int getTimeLimit();

    void setTimeLimit(int seconds);

    int getCorrectCount();

    void setCorrectCount(int count);

    default int getAnswerCount() {
        return getCorrectCount();
    }

    default void setAnswerCount(int count) {
        setCorrectCount(count);
    }
}
