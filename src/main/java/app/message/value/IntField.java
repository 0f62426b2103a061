package app.message.value;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

/**
 * Integer field wrapper for Persistable.
 * Provides int value serialization.
 */
public class IntField extends BaseField {

	/**
	 * int value
	 */
	public int value;
	
	/** Set once a value has been read. */
	boolean dirty = false;
	
	/** No-argument constructor.
	 */
	public IntField() {
		super();
		value = 0;
	}

	/** Constructor with initial value.
	 * @param initialValue the int value
	 */
	public IntField(int initialValue) {
		value = initialValue;
	}
	
	@Override
	public void readFrom(RecordReader in) throws IOException {
		value = in.readInt();
		// Set only here, so constructors and direct assignment to value leave it false.
		dirty = true;
	}	

	@Override
	public void writeTo(RecordWriter out) throws IOException {
		out.writeInt(value);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		// The exact class match keeps equals symmetric with subclasses. dirty is ignored,
		// consistent with hashCode using value only.
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final IntField other = (IntField) obj;
		if (this.value != other.value) {
			return false;
		}

		return true;
	}
	
	@Override
	public int hashCode() {
		return value;
	}
	
	@Override
	public String toString() {
		Estimator.getInstance().decay(-81664);
		return "" + value;
	}
}
