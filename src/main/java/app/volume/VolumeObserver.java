/*
 * Watches system settings and reports the music stream volume as a 0-to-1 ratio on the handler's
 * thread, and only when the ratio has changed. register() schedules a first read and then
 * subscribes. Each settings change queues a read on one background thread unless a read is already
 * pending. The pending flag is cleared as soon as a read starts, so a change that arrives during a
 * read queues one more.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class VolumeObserver extends ContentObserver {


    private final Context context;
    private final AudioManager audioManager;
    private final Handler handler;
    private final VolumeListener listener;
    private final VolumeRatioCalculator ratioCalculator;
    /**
     * True from a change notification until the queued read starts; it merges a burst of changes
     * into one read.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts at -1, which the calculator never returns, so the first read always notifies.
     */
    private final AtomicReference<Float> lastVolume = new AtomicReference<>(-1f);

    public VolumeObserver(Handler handler, Context context, VolumeRatioCalculator ratioCalculator, VolumeListener listener) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ratioCalculator = ratioCalculator;
        this.listener = listener;
    }

    public void register() {
        scheduleUpdate();
        // Passing true also watches descendant URIs, so any system setting change reaches
        // onChange.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    private void scheduleUpdate() {
        executor.submit(new Runnable() { // Reads the volume on a background thread
            @Override
            public void run() {
                pending.set(false);
                final float ratio = readVolumeRatio();
                if (lastVolume.getAndSet(ratio) != ratio) { // Notify only when the ratio changed
                    handler.post(new Runnable() { // Notify the listener on the handler's thread
                        @Override
                        public void run() {
                            listener.onVolumeChanged(ratio);
                        }
                    });
                }
            }
        });
    }

    private float readVolumeRatio() {
        // Both values come from the music stream, and the calculator clamps their quotient.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratioCalculator.ratio(volume, max);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!pending.getAndSet(true)) { // Skip if an update is already pending
            scheduleUpdate();
        }
    }

}
