/*
 * Two resting states and the two directions of travel that AnimationTimer moves between.
 */
package app.animation;

public enum TransitionState {
    START_TO_END,
    END_TO_START,
    START,
    END
}
