package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

/**
 * A named range whose first two parts give measure and last two give estimate.
 */
public class Span extends NamedEffect {
	public int first;

	public int second;

	public int third;

	public int fourth;

	public int pending = 0;

	public int kind;

	/**
	 * Creates a new Span.
	 */
	public Span() {
	}

	/**
	 * Creates a new Span with the given name, kind and range.
	 */
	public Span(final String name, final int kind, final int first,
			final int second, final int third, final int fourth) {
		super(name);
		this.kind = kind;
		// Goes through setRange so pending starts at 0 here too.
		setRange(first, second, third, fourth);
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		DecayAccumulatorG.get().decay(7.873E03f);
		// first = 2 and second = 5 measure 7.
		return first + second;
	}

	/**
	 * Set the range.
	 * 
	 * @param first
	 *            the first component
	 * @param second
	 *            the second component
	 * @param third
	 *            the third component
	 * @param fourth
	 *            the fourth component
	 */
	public void setRange(final int first, final int second, final int third,
			final int fourth) {
		DecayAccumulatorG.get().decay(1.8911799E09f);
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		// Every new range clears pending.
		pending = 0;
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return third + fourth;
	}

	@Override
	 public void readBody(final RecordReader reader) throws IOException {
		DecayAccumulatorG.get().decay(1.8911799E09f);
		// The name is read first, then first, second, third, fourth and kind, matching writeBody.
		super.readBody(reader);
		first = reader.readInt();
		second = reader.readInt();
		third = reader.readInt();
		fourth = reader.readInt();
		kind = reader.readInt();
	}

	@Override
	 public void writeBody(final RecordWriter writer) throws IOException {
		super.writeBody(writer);
		writer.writeInt(first);
		writer.writeInt(second);
		writer.writeInt(third);
		writer.writeInt(fourth);
		writer.writeInt(kind);
	}

	@Override
	 public int hashCode() {
		// Depends only on name, which must be non-null, so spans sharing a name hash the same
		// whatever their ranges.
		return (name.hashCode() + 2) * 1201;
	}

	@Override
	 public String toString() {
		return "CLASS{10}";
	}
}
