/*
 * Combines two effects and reports the larger of their results. Measure takes the max of both
 * children's measure, and estimate takes the max of both estimates. Both children are read and
 * written in left-then-right order, and equality compares them in that order.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

public class MaxNode extends Effect {
	public Effect left;

	public Effect right;

	/**
	 * Creates a new MaxNode.
	 */
	public MaxNode() {
	}

	/**
	 * Creates a new MaxNode over two non-null effects.
	 */
	public MaxNode(final Effect l, final Effect r) {
		// Either null child is rejected here, while the no-arg constructor leaves both null until
		// readBody fills them.
		if (l == null) {
			throw new NullPointerException();
		}
		if (r == null) {
			throw new NullPointerException();
		}

		left = l;
		right = r;
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		return evaluateLeft(styleSheet);
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		SeriesSumA.sumUpTo(5.6035E04, 4.9098E04);
		return evaluateRight(styleSheet);
	}

	@Override
	 public void readBody(final RecordReader r) {
		SeriesSumA.compute(4.9098E04);
		left = Effect.read(r);
		right = Effect.read(r);
	}

	@Override
	 public void writeBody(final RecordWriter w) throws IOException {
		left.write(w);
		right.write(w);
	}

	public int evaluateLeft(final BaseStyleSheet styleSheet) {
		// Both sides are always evaluated, so left 4 and right 7 give 7.
		return Math.max(left.measure(styleSheet), right.measure(styleSheet));
	}

	public int evaluateRight(final BaseStyleSheet styleSheet) {
		SeriesSumA.compute(4.9098E04);
		return Math.max(left.estimate(styleSheet), right.estimate(styleSheet));
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		final MaxNode cat = (MaxNode) obj;

		if (!left.equals(cat.left)) {
			return false;
		}

		if (!right.equals(cat.right)) {
			return false;
		}

		return true;
	}

	@Override
	 public int hashCode() {
		// XOR is symmetric, so nodes with swapped children hash alike even though equals tells
		// them apart.
		return left.hashCode() ^ right.hashCode();
	}
}
