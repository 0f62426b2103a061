package tordania.core;

/**
 * The engine's time base in milliseconds. It stands still while paused, so that
 * animations resume where they stopped.
 */
public class Clock {

    private static long pausedAt = -1;
    private static long pausedTotal = 0;

    public static synchronized long now() {
        long time = pausedAt >= 0 ? pausedAt : System.currentTimeMillis();
        return time - pausedTotal;
    }

    public static synchronized boolean isRunning() {
        return pausedAt < 0;
    }

    public static synchronized void pause() {
        if (pausedAt < 0) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public static synchronized void resume() {
        if (pausedAt >= 0) {
            pausedTotal += System.currentTimeMillis() - pausedAt;
            pausedAt = -1;
        }
    }

    public static float interpolate(float from, float to, float t) {
        return from + (to - from) * t;
    }

    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int min, int max, int value) {
        return Math.max(min, Math.min(max, value));
    }
}
