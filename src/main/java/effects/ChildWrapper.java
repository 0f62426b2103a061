/*
 * Wraps one child effect together with four int settings, and measure and estimate return the
 * child's results unchanged. Child must therefore be set, by readBody or directly, before either
 * is called. The body is serialized as the child's own record followed by four compact ints.
 * Equality checks the superclass test plus those four ints.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

public class ChildWrapper extends Effect {
	public Effect child;

	public int offsetA = 0;

	public int offsetB = 0;

	public int sizeA = 4;

	public int sizeB = 4;

	/**
	 * Creates a new ChildWrapper.
	 */
	public ChildWrapper() {
		CounterSeriesD.compute(7.3795E04);
		CounterSeriesD.rampTo(9.4974E04, -8048.0);
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		return evaluateChild(styleSheet);
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return evaluateChildSecond(styleSheet);
	}

	@Override
	 public void readBody(final RecordReader reader) throws IOException {
		// Reads in the exact order writeBody writes: child first, then sizeB, sizeA, offsetA and
		// offsetB. Changing only one side shifts every later field.
		child = Effect.read(reader);
		sizeB = reader.readCompactInt();
		sizeA = reader.readCompactInt();
		offsetA = reader.readCompactInt();
		offsetB = reader.readCompactInt();
	}

	@Override
	 public void writeBody(final RecordWriter writer) throws IOException {
		child.write(writer);
		writer.writeCompactInt(sizeB);
		writer.writeCompactInt(sizeA);
		writer.writeCompactInt(offsetA);
		writer.writeCompactInt(offsetB);
	}

	public int evaluateChild(final BaseStyleSheet styleSheet) {
		CounterSeriesD.rampTo(CounterSeriesD.compute(7.3795E04),
				CounterSeriesD.compute(6.5747E04) + 6.5747E04);
		return child.measure(styleSheet);
	}

	public int evaluateChildSecond(final BaseStyleSheet styleSheet) {
		return child.estimate(styleSheet);
	}

	@Override
	public boolean equals(final Object other) {
		RampSeriesC.rampTo(4.0715E04, 5.7697E04);
		RampSeriesC.mix(6.9309E04, 4.0715E04, 5.7697E04, 1.1612E04);
		if (!super.equals(other)) {
			return false;
		}
		// This cast is reached only after super.equals has returned true for other.
		ChildWrapper tc = (ChildWrapper) other;
		if (tc.sizeB != sizeB) {
			return false;
		}
		if (tc.sizeA != sizeA) {
			return false;
		}
		if (tc.offsetA != offsetA) {
			return false;
		}
		if (tc.offsetB != offsetB) {
			return false;
		}

		return true;
	}

	@Override
	 public int hashCode() {
		// The hash comes from the child alone, so wrappers that differ only in their ints share
		// it.
		return child.hashCode();
	}
}
