package service;

/**
 * The play session of the Blox game, started each time the game is created.
 */
public class SessionService {

    private static SessionService instance;

    private long startTime;

    public static SessionService getInstance() {
        if (instance == null)
            instance = new SessionService();
        return instance;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }
}
