/*
 * Declares a video player driven through setMediaSource, prepare, start, pause, stop, reset and
 * seekTo, with getters for position, duration, buffering, mute state and track data. Nested
 * callback interfaces report buffering, mute, playback and size changes.
 */
package app.player;

import android.graphics.SurfaceTexture;

import media.TrackInfo;

public interface VideoPlayer {

    void setMediaSource(BufferListener bufferListener);
    void prepare();
    void start();
    void pause();
    void stop();
    void reset();

    void setSurface(SurfaceTexture surfaceTexture);

    void setDebugLog(boolean enabled, String str);

    boolean setListener(com.bykv.vk.openvk.kq.kq.kq.bob.a_2 listener);
    boolean setSpeed(float speed);

    long getCurrentPosition();
    long getDuration();

    TrackInfo getTrackInfo();
    Renderer getRenderer();
    boolean isMuted();
    boolean isPlaying();

    long getBufferedPosition();
    int getBufferedPercent();

    int getVideoWidth();
    boolean isBuffering();

    void seekTo(long position);


    /**
     * Receives buffering progress as a percent with a seek position, seek positions with a pending
     * seek, resets and error codes.
     */
    interface BufferListener {
        void onReset();
        void onBuffer(long seekPosition, int percent);
        void onSeek(long seekPosition, long pendingSeek);
        void onError(long errorCode, int errorType);
    }

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    public interface PlaybackListener {
        void onComplete();
        void onPause();
        void onStart();
        void onStop();
        void onProgress(long progress, long seekProgress);
    }

    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }
}
