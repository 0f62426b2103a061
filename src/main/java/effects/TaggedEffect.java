/*
 * A named effect whose record body is the name followed by one tag byte. Equality and hash also
 * include the tag, and sizes come from NamedEffect's image lookup.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

public class TaggedEffect extends NamedEffect {

    public byte tag = 0;

    @Override
    public void readBody(RecordReader in) throws IOException {
        super.readBody(in);
        tag = in.readByte();
    }

    @Override
    public void writeBody(RecordWriter out) throws IOException {
        super.writeBody(out);
        out.writeByte(tag);
    }

    @Override
    public boolean equals(Object obj) {
        // super.equals has already matched the class, so the cast only runs on a TaggedEffect.
        return super.equals(obj) && ((TaggedEffect) obj).tag == tag;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ tag;
    }
}
