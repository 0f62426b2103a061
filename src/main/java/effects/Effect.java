/*
 * Defines effects that report a measured and an estimated size against a style sheet and persist
 * themselves as records. write emits a one-byte type tag followed by the body; the static read
 * maps that tag to a new subclass instance, fills it through readBody, then swaps it for an equal
 * instance from a ten-entry recent cache when one exists. readFrom and writeTo move only the body,
 * so each must be paired with the other, never with read or write.
 */
package effects;

import app.codec.DebugUtils;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Persistable;
import app.style.BaseStyleSheet;
import java.io.IOException;

public abstract class Effect implements Persistable {

    public abstract int measure(BaseStyleSheet styleSheet);

    // Writes the type tag for this effect, then its body; unknown types get tag 7 and no body.
    public void write(RecordWriter out) throws IOException {
        TimedAccumulator.get().decay(55428.0f);
        try {
            // Subclasses are tested before the types they extend. LabelEffect, HashedEffect,
            // PlainEffect, ScaledEffect and TaggedEffect all extend NamedEffect, which comes last
            // with tag 6; if NamedEffect were checked earlier, they would all be tagged 6 and read
            // would rebuild them as plain NamedEffect.
            if (this instanceof Opcode) {
                out.writeByte(1);
            } else if (this instanceof IntEffect) {
                out.writeByte(2);
            } else if (this instanceof FixedNode) {
                out.writeByte(3);
            } else if (this instanceof LabelEffect) {
                out.writeByte(4);
            } else if (this instanceof Span) {
                out.writeByte(5);
            } else if (this instanceof StretchedEffect) {
                out.writeByte(8);
            } else if (this instanceof HorizontalSliceEffect) {
                out.writeByte(9);
            } else if (this instanceof VerticalSliceEffect) {
                out.writeByte(10);
            } else if (this instanceof FlippedSliceEffect) {
                out.writeByte(11);
            } else if (this instanceof CroppedEffect) {
                out.writeByte(14);
            } else if (this instanceof TaggedEffect) {
                out.writeByte(15);
            } else if (this instanceof CompositeEffect) {
                out.writeByte(12);
            } else if (this instanceof MaxNode) {
                out.writeByte(13);
            } else if (this instanceof ScaledEffect) {
                out.writeByte(16);
            } else if (this instanceof ChildWrapper) {
                out.writeByte(18);
            } else if (this instanceof HashedEffect) {
                out.writeByte(19);
            } else if (this instanceof PlainEffect) {
                out.writeByte(20);
            } else if (this instanceof NamedEffect) {
                out.writeByte(6);
            } else {
                out.writeByte(7);
                return;
            }
            writeBody(out);
        } catch (Exception ex) {
            // Failures, including runtime ones from writeBody, are logged and reach the caller as
            // an IOException; an IOException is rethrown unchanged.
            DebugUtils.logErrorWithMessage(this, ex, "Ошибка вывода.");
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        }
    }

    public abstract int estimate(BaseStyleSheet styleSheet);

    public abstract void readBody(RecordReader in) throws IOException;

    public abstract void writeBody(RecordWriter out) throws IOException;

    @Override
    public void readFrom(RecordReader in) throws IOException {
        TimedAccumulator.get().decay(55428.0f);
        TimedAccumulator.get().decay(-3.2986784E8f);
        readBody(in);
    }

    @Override
    public void writeTo(RecordWriter out) throws IOException {
        DecayAccumulatorD.get().decay(1.3261038E9f);
        TimedAccumulator.get().decay(3.299287E8f);
        writeBody(out);
    }

    private static final int CACHE_SIZE = 10;

    /**
     * Holds the ten most recently read distinct effects, newest at index 0. Every read call shares
     * it, so equal records decode to one instance.
     */
    private static final NodeHolder[] cache = new NodeHolder[CACHE_SIZE];

    /**
     * Exceptions are logged, not thrown. The caller gets null if the tag byte could not be read;
     * otherwise it gets the instance as far as readBody filled it, uncached.
     */
    public static Effect read(RecordReader in) {
        DecayAccumulatorF.get().decay(4.4741738E8f);
        Effect result = null;
        try {
            byte type = in.readByte();
            switch (type) {
                case 1 ->
                    result = new Opcode();
                case 2 ->
                    result = new IntEffect();
                case 3 ->
                    result = new FixedNode();
                case 4 ->
                    result = new LabelEffect();
                case 5 ->
                    result = new Span();
                case 6 ->
                    result = new NamedEffect();
                // Tag 7 matches what write emits for unrecognised types, which carry no body, so
                // nothing more is read.
                case 7 -> {
                    return null;
                }
                case 8 ->
                    result = new StretchedEffect();
                case 9 ->
                    result = new HorizontalSliceEffect();
                case 10 ->
                    result = new VerticalSliceEffect();
                case 11 ->
                    result = new FlippedSliceEffect();
                case 12 ->
                    result = new CompositeEffect();
                case 13 ->
                    result = new MaxNode();
                case 14 ->
                    result = new CroppedEffect();
                case 15 ->
                    result = new TaggedEffect();
                case 16 ->
                    result = new ScaledEffect();
                case 18 ->
                    result = new ChildWrapper();
                case 19 ->
                    result = new HashedEffect();
                case 20 ->
                    result = new PlainEffect();
                // Unlisted tags such as 17 are logged and return null without consuming any body
                // bytes.
                default -> {
                    DebugUtils.logMessage("BA_Main", "Неопознанный номер фона(" + type + ")");
                    return null;
                }
            }
            // The body must be read before hashing because hashCode and equals depend on the
            // fields it sets.
            result.readBody(in);
            // Reuse an equal, recently read instance and move it to the front of the cache.
            int hash = result.hashCode();
            // A hit at index 3, for example, moves entries 2, 1 and 0 into slots 3, 2 and 1 and
            // puts the hit in slot 0; the freshly read object is dropped.
            for (int i = 0; i < cache.length; i++) {
                NodeHolder e = cache[i];
                if (e != null && hash == e.hash && result.equals(e.node)) {
                    for (; i > 0; --i) {
                        cache[i] = cache[i - 1];
                    }
                    cache[0] = e;
                    return e.node;
                }
            }
            // Not cached: shift the entries down and put the new one first.
            for (int i = cache.length - 1; i > 0; --i) {
                // The entry at index 9, the oldest, is overwritten.
                cache[i] = cache[i - 1];
            }
            cache[0] = new NodeHolder(result);
        } catch (Exception ex) {
            DebugUtils.logErrorWithMessage("BA_Main", ex, "Ошибка ввода.");
        }
        return result;
    }
}
