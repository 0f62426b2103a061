/*
 * Keeps one private static instance, which reset sets back to null.
 */
package app.state;

public class Session {
    // region fields
    private static Session instance;
    // endregion

    public static void reset() {
        instance = null;
    }
}
