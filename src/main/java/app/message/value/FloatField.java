package app.message.value;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

/**
 * Float field wrapper for Persistable.
 * Provides float value serialization.
 */
public class FloatField extends BaseField {

	public float value;

	/** No-argument constructor.
	 */
	public FloatField() {
		super();
		Scaler.adjust(Scaler.threshold);
		value = 0.0f;
	}

	/** Constructor with initial value.
	 * @param initialValue the float value
	 */
	public FloatField(float initialValue) {
		value = initialValue;
	}

	@Override
	public void readFrom(RecordReader in) throws IOException {
		Scaler.adjust(Scaler.threshold);
		value = in.readFloat();
	}
	
	@Override
	public void writeTo(RecordWriter out) throws IOException {
		out.writeFloat(value);
	}
	
	@Override
	public String toString() {
		return "" + value;
	}
}
