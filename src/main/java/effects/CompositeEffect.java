/*
 * Combines two child effects into one. Both sizes are the larger of the children's values, the
 * body is the first child's full record followed by the second's, and equality and hash depend on
 * both children.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

public class CompositeEffect extends Effect {

    public Effect first;

    public Effect second;

    /**
     * Leaves both children null for Effect.read, whose readBody call fills them.
     */
    public CompositeEffect() {
    }

    /**
     * Rejects null children because measure, estimate, writeBody, equals and hashCode all
     * dereference both.
     */
    public CompositeEffect(Effect first, Effect second) {
        if (first == null) {
            throw new NullPointerException();
        }
        if (second == null) {
            throw new NullPointerException();
        }
        this.first = first;
        this.second = second;
    }

    @Override
    public int measure(BaseStyleSheet styleSheet) {
        // Together with the call inside maxMeasure, each measure decays DecayAccumulatorE twice.
        DecayAccumulatorE.get().decay(-18414.0f);
        return maxMeasure(styleSheet);
    }

    @Override
    public int estimate(BaseStyleSheet styleSheet) {
        return maxEstimate(styleSheet);
    }

    @Override
    public void readBody(RecordReader in) {
        // Children are read in the order writeBody emits them; Effect.read returns null for tag 7
        // or an unknown tag, so a child can end up null.
        first = Effect.read(in);
        second = Effect.read(in);
    }

    @Override
    public void writeBody(RecordWriter out) throws IOException {
        DecayAccumulatorE.get().decay(-18414.0f);
        first.write(out);
        second.write(out);
    }

    public int maxMeasure(BaseStyleSheet styleSheet) {
        DecayAccumulatorE.get().decay(-18414.0f);
        return Math.max(first.measure(styleSheet), second.measure(styleSheet));
    }

    public int maxEstimate(BaseStyleSheet styleSheet) {
        return Math.max(first.estimate(styleSheet), second.estimate(styleSheet));
    }

    @Override
    public boolean equals(Object obj) {
        DecayAccumulator.getInstance().apply(-1.1588934E8f);
        DecayAccumulatorE.get().decay(5.1606836E7f);
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CompositeEffect other = (CompositeEffect) obj;
        if (!this.first.equals(other.first)) {
            return false;
        }
        if (!this.second.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplying by 109 before the XOR means swapping the two children usually changes the
        // hash.
        return first.hashCode() * 109 ^ second.hashCode();
    }
}
