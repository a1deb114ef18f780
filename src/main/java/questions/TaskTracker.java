package questions;

import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

/**
 * Keeps the tasks and runnables a scene hands to a timer or to the game thread, so that they can
 * be cancelled together, or run at once, when the scene ends.
 */
public class TaskTracker {

    private final ArrayList<Timer.Task> tasks = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean disposed;

    public Timer.Task wrapTask(final Timer.Task task) {
        Timer.Task wrapped = new Timer.Task() {
            @Override
            public void run() {
                synchronized (tasks) {
                    tasks.remove(this);
                }
                if (!disposed) {
                    task.run();
                }
            }
        };
        synchronized (tasks) {
            tasks.add(wrapped);
        }
        return wrapped;
    }

    public Runnable wrapRunnable(final Runnable r) {
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                boolean owned;
                synchronized (pending) {
                    owned = pending.remove(this);
                }
                if (owned && !disposed) {
                    r.run();
                }
            }
        };
        synchronized (pending) {
            pending.add(wrapped);
        }
        return wrapped;
    }

    public void cancelAll() {
        synchronized (tasks) {
            for (Timer.Task task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
        synchronized (pending) {
            pending.clear();
        }
    }

    public void runPending() {
        ArrayList<Runnable> runnables;
        synchronized (pending) {
            runnables = new ArrayList<>(pending);
        }
        for (Runnable r : runnables) {
            r.run();
        }
    }

    public void dispose() {
        cancelAll();
        disposed = true;
    }
}
