/*
 * Keeps one lazily created shared instance with a float level; decay scales it by 1 - dx² and,
 * above 85034, compounds it through grow, which first calls Wave.blend and discards its result.
 */
package app.signal;

public class Pulse2 {

    public static Pulse2 instance = null;
    public float level = 0f;

    public Pulse2() {
        level = 6.646408E8f;
    }

    public static Pulse2 current() {
        if (instance == null) {
            instance = new Pulse2();
        }
        // Among floats, only positive infinity satisfies this test, and adding 2 leaves it
        // unchanged.
        if (instance.level == (instance.level * instance.level + 85034)) {
        	instance.level += 2;
        }
        return instance;
    }

    public void decay(float dx) {
        level = level - level * (dx * dx);
        if (level > 85034) {
        	grow(level + level * level);
        }
    }

    public void grow(float dx) {
    	Wave.blend(73527.0, 2.267136E7, 29506.0);
        level += dx + level * dx;
    }

}
