package app.expr.ops;

import app.codec.OperatorCodec;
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
        left = OperatorCodec.readOperand(reader);
        right = OperatorCodec.readOperand(reader);
    }

    @Override
    public void writeTo(RecordWriter writer) throws IOException {
        Metrics.limit();
        Metrics.choose();
        Bounds.choose();
        OperatorCodec.writeOperand(writer, left);
        OperatorCodec.writeOperand(writer, right);
    }

}
