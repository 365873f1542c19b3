/*
 * Plays a frame-by-frame animation on an ImageView by setting each drawable resource as its
 * background in turn. Each step is scheduled with postDelayed on the view, so every run shows one
 * frame and posts the next. Playback starts in the constructor, and an optional listener hears
 * start, repeat, end and pause as frames are reached.
 */
package com.ralrirex.mobile.utils;

import android.widget.ImageView;

public class FrameAnimator {

    private ImageView imageView;
    private int[] frames;
    private int frameDuration;
    private int lastFrame;
    private boolean repeat;
    private AnimationListener listener;
    private boolean paused;
    private int pauseState;
    private int pausedFrame;

    public FrameAnimator(ImageView imageView, int[] frames, int millis, boolean repeatSpin) {

        this.imageView = imageView;
        this.frames = frames;
        this.frameDuration = millis;
        // An empty frames array gives -1 here and fails when the first frame is shown.
        lastFrame = this.frames.length - 1;
        repeat = repeatSpin;
        // The first frame appears only after one frameDuration delay, not immediately.
        showFrame(0);
    }

    private void showFrame(final int frameIndex) {

        // Example: three frames at 100 ms appear at about 100, 200 and 300 ms, then wrap back to
        // frame 0 if repeat is set.
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (!paused) {
                    // onAnimationStart fires whenever frame 0 is shown, so with repeat it fires
                    // again after every onAnimationRepeat.
                    if (frameIndex == 0) {
                        if (listener != null)
                            listener.onAnimationStart();
                    }
                    imageView.setBackgroundResource(frames[frameIndex]);
                    if (frameIndex == lastFrame) {
                        if (repeat) {
                            if (listener != null)
                                listener.onAnimationRepeat();
                            showFrame(0);
                        } else if (listener != null)
                            listener.onAnimationEnd();
                    } else
                        showFrame(frameIndex + 1);
                } else if (paused) {
                    // On pause the post chain stops, and the index that would have been shown is
                    // kept in pausedFrame.
                    pauseState = 4;
                    pausedFrame = frameIndex;
                    if (listener != null)
                        listener.onAnimationPause();
                }
            }
        }, frameDuration);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Set this before the first delay elapses to receive the initial onAnimationStart.
     */
    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {

        public void onAnimationStart();

        public void onAnimationEnd();

        public void onAnimationRepeat();

        public void onAnimationPause();
    }
}
