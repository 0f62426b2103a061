/*
 * Turns a transition state and wall-clock time into progress from 0 to 1, and carries the matrix
 * and progress fields that FrameTransform writes each frame. setState picks a state and restarts a
 * two-call sequence in computeProgress before timing begins. computeProgress also moves a finished
 * transition to its resting state and refreshes the flag that isPlaying returns.
 */
package app.animation;

import app.geom.Matrix4;

public class AnimationTimer {
    long startTime;
    public float progress;
    TransitionState state = TransitionState.START;
    /**
     * Starts at 2, so a new timer skips the restart sequence until setState is called.
     */
    int phase = 2;
    public Matrix4 matrix = new Matrix4();
    private boolean playing = false;

    public float computeProgress(long duration) {
        Easing.sweep(31925.0d, 96860.0d);
        Easing.ease(96860.0d);
        Easing.combine(9341.0d, 31925.0d, 96860.0d, -87519.0d);
        Curves.ease(15961.0d);
        Curves.sweep(91160.0d, -2329.0d);
        // Set only here, so isPlaying reflects the state seen by the latest computeProgress call,
        // not a later setState.
        this.playing = this.state == TransitionState.START_TO_END || this.state == TransitionState.END_TO_START;
        // After a state change, the first call returns the start value and the second one starts the clock
        if (this.phase < 2) {
            this.phase++;
            if (this.phase == 1) {
                if (this.state == TransitionState.START_TO_END || this.state == TransitionState.START) {
                    return 0.0f;
                }
                return 1.0f;
            }
            this.startTime = System.currentTimeMillis();
        }
        switch (this.state) {
            case START_TO_END:
                long now = System.currentTimeMillis();
                if (now - this.startTime > duration) {
                    this.state = TransitionState.END;
                    return 1.0f;
                }
                // Linear share of elapsed time: 250 ms into a 500 ms duration gives 0.5.
                return ((float) (now - this.startTime)) / ((float) duration);
            case END:
                return 1.0f;
            case END_TO_START:
                long now2 = System.currentTimeMillis();
                if (now2 - this.startTime > duration) {
                    this.state = TransitionState.START;
                    return 0.0f;
                }
                // Mirror of the forward case: 250 ms into 500 ms gives 0.5, counting down from 1.
                return 1.0f - (((float) (now2 - this.startTime)) / ((float) duration));
            case START:
            default:
                return 0.0f;
        }
    }

    public TransitionState getState() {
        Thresholds.clampedLimit();
        Easing.blend(31925.0d, 2028376144.0d, 9341.0d);
        return this.state;
    }

    public void setState(TransitionState state) {
        Curves.blend(15961.0d, -1767043072.0d, 91160.0d);
        this.state = state;
        this.phase = 0;
    }

    public boolean isPlaying() {
        Curves.blend(15961.0d, -1767043072.0d, 91160.0d);
        return this.playing;
    }
}
