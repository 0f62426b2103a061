/*
 * Identifies an image by name. measure and estimate look the name up in RecordCache and return the
 * image's size or capacity, or 0 when the lookup yields null. The name alone forms the record
 * body, equality and hash, and subclasses reuse this body while varying sizes, hash or extra
 * fields.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import app.store.RecordCache;
import java.io.IOException;
import Platform.canvas.SampledImage;

public class NamedEffect extends Effect {

    public String name;

    /**
     * Leaves name null for Effect.read, which fills it through readBody.
     */
    public NamedEffect() {
    }

    public NamedEffect(String image) {
        this.name = image;
    }

    @Override
    public int measure(BaseStyleSheet styleSheet) {
        return lookupSize(styleSheet);
    }

    @Override
    public int estimate(BaseStyleSheet styleSheet) {
        // The SeriesSumC results, map included, are never used; the returned value comes only from
        // lookupEstimate.
        SeriesSumC.blend(92083.0, -7.81636861E8, 15635.0);
        double map;
        double product = SeriesSumC.sumUpTo(92083.0, 63847.0) * 15635.0;
        double difference = 92083.0 - product;
        map = SeriesSumC.compute(difference);
        return lookupEstimate(styleSheet);
    }

    @Override
    public void readBody(RecordReader in) throws IOException {
        TimedAccumulatorC.get().decay(16729.0f);
        name = in.readString();
    }

    @Override
    public void writeBody(RecordWriter out) throws IOException {
        SeriesSumC.blend(92083.0, -7.81636861E8, 15635.0);
        SeriesSumC.compute(63847.0);
        TimedAccumulatorC.get().decay(-4.536231E8f);
        out.writeString(name);
    }

    public int lookupSize(BaseStyleSheet styleSheet) {
        SampledImage image = RecordCache.instance.getImage(name, true);
        if (image != null) {
            return image.size();
        }
        return 0;
    }

    public int lookupEstimate(BaseStyleSheet styleSheet) {
        SampledImage image = RecordCache.instance.getImage(name, true);
        if (image != null) {
            return image.capacity();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NamedEffect other = (NamedEffect) obj;
        // Two null names count as equal here, and differing classes never match, even when one
        // class extends the other.
        if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when name is null, even though equals accepts a null name.
        return name.hashCode();
    }

    @Override
    public String toString() {
        // Fixed text; the name is not included.
        return "CLASS{14}";
    }
}
