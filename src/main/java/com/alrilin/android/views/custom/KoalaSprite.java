package com.alrilin.android.views.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The koala mascot. Besides Lottie clips it plays a sequence of frames from the assets folder
 * koala/&lt;celebrationType&gt;, repeated repeatCount times; without frames it reports an error.
 */
public class KoalaSprite extends LottieAnimationView {

    public interface OnErrorListener {
        void onError();
    }

    /** Frame duration in ms. */
    private static final int FRAME_DURATION = 60;

    public int celebrationType;
    public int repeatCount;

    private AnimationDrawable frames;
    private OnErrorListener onErrorListener;

    public KoalaSprite(Context context) {
        super(context);
    }

    public KoalaSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /** Loads the frames of the current celebration type; reports an error if there are none. */
    public void loadFrames() {
        frames = new AnimationDrawable();
        String folder = "koala/" + celebrationType;
        try {
            String[] names = getContext().getAssets().list(folder);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    try (InputStream in = getContext().getAssets().open(folder + "/" + name)) {
                        frames.addFrame(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)), FRAME_DURATION);
                    }
                }
            }
        } catch (IOException ignored) {
            // no frames: reported below
        }
        if (frames.getNumberOfFrames() == 0) {
            frames = null;
            if (onErrorListener != null) {
                onErrorListener.onError();
            }
        } else {
            frames.setOneShot(repeatCount <= 0);
            setImageDrawable(frames);
        }
    }

    public int getNumberOfFrames() {
        return frames == null ? 0 : frames.getNumberOfFrames() * Math.max(1, repeatCount);
    }

    /** Plays the frames from the first one. */
    public void play() {
        if (frames == null) {
            loadFrames();
        }
        if (frames != null) {
            frames.stop();
            frames.start();
        }
    }

    /** Starts the frame sequence of the current celebration type. */
    public void startAnimation() {
        play();
    }
}
