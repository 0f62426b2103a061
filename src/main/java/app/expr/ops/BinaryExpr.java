/*
 * Abstract base for two-operand expressions that holds the left and right operands as Persistable
 * objects and reads or writes them through ObjectCodec.
 */
package app.expr.ops;

import app.math.ObjectCodec;
import app.io.RecordReader;
import app.io.RecordWriter;
import shapes.contract.ExtendedPersistable;
import shapes.contract.Persistable;
import java.io.IOException;

public abstract class BinaryExpr implements ExtendedPersistable {
    public Persistable left = null;
    public Persistable right = null;

    public BinaryExpr() {
        super();
    }

    @Override
    public void readFrom(RecordReader reader) throws IOException {
        Bounds.choose();
        Bounds.limit();
        Bounds.step();
        // Operands are read in the same order writeTo writes them, left then right; changing
        // either order would swap the operands when decoding.
        left = ObjectCodec.read(reader);
        right = ObjectCodec.read(reader);
    }

    @Override
    public void writeTo(RecordWriter writer) throws IOException {
        Metrics.limit();
        Metrics.choose();
        Bounds.choose();
        ObjectCodec.write(writer, left);
        ObjectCodec.write(writer, right);
    }

}
