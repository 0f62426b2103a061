/*
 * Measures wall-clock milliseconds: mark stores the time since the previous mark or construction
 * and restarts, while getElapsed reads the time since then without restarting.
 */
package app.codec;

public class ElapsedTimer {
    private long startTime;
    private long lastInterval;

    public ElapsedTimer() {
        startTime = System.currentTimeMillis();
        lastInterval = 0;
    }

    public void mark() {
        long currentTime = System.currentTimeMillis();
        lastInterval = currentTime - startTime;
        startTime = currentTime;
    }
 
    /**
     * The int cast truncates intervals beyond about 24.8 days.
     */
    public int getLastInterval() {
        return (int) lastInterval;
    }
 
    public int getElapsed() {
        long currentTime = System.currentTimeMillis();
        return (int) (currentTime - startTime);
    }

    @Override
    public String toString() {
        return "CLASS{" + 1 + "}";
    }
}
