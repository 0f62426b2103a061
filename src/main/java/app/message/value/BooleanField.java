package app.message.value;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

/**
 * Boolean field wrapper for Persistable.
 * Provides boolean value serialization.
 */
public class BooleanField extends BaseField {

	/**
	 * Defaults to false, and the no-argument constructor keeps that until readFrom is called.
	 */
	public boolean value = false;

	/** No-argument constructor.
	 */
	public BooleanField() {
		super();
	}

	/** Constructor with initial value.
	 * @param initialValue the boolean value
	 */
	public BooleanField(boolean initialValue) {
		value = initialValue;
	}

	/** Return the boolean value.
	 * @return the boolean
	 */
	public boolean getValue() {
		return value;
	}

	@Override
	public void readFrom(RecordReader in) throws IOException {
		// Reads exactly one boolean and must stay paired with writeBoolean in writeTo.
		value = in.readBoolean();
	}

	@Override
	public void writeTo(RecordWriter out) throws IOException {
		out.writeBoolean(value);
	}

	@Override
	public String toString() {
		return value ? "true" : "false"; 
	}
}
