/*
 * Mutable 2D float point; each constructor first runs a numeric helper and discards its result,
 * then sets x and y to zero, to a copy, or to the given values.
 */
package app.geom;

public class Vector2 {
    public float x, y;

    public Vector2() {
        Ticker.scanUntil(98663, 89527);
        Metrics.computeSpread();
        this.x = 0;
        this.y = 0;
    }

    public Vector2(Vector2 v) {
        Smoother.evaluate(17023);
        this.x = v.x;
        this.y = v.y;
    }

    public Vector2(float x, float y) {
        Metrics.clampDelta(Metrics.limit);
        this.x = x;
        this.y = y;
    }

    public String toString() {
        return x + "," + y;
    }
}
