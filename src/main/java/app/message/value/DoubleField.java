package app.message.value;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

/**
 * Double field wrapper for Persistable.
 * Provides double value serialization (as the 64 bits of the double).
 */
public class DoubleField extends BaseField {

	public double value;

	/** No-argument constructor.
	 */
	public DoubleField() {
		super();
	}

	/** Constructor with initial value.
	 * @param initialValue the double value
	 */
	public DoubleField(double initialValue) {
		value = initialValue;
	}

	@Override
	public void readFrom(RecordReader in) throws IOException {
		value = Double.longBitsToDouble(in.readLong());
	}

	@Override
	public void writeTo(RecordWriter out) throws IOException {
		out.writeLong(Double.doubleToLongBits(value));
	}

	@Override
	public String toString() {
		return "" + value;
	}
}
