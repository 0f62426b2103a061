/*
 * Leaf effect carrying two int tags, whose measure and estimate return the constant 3 whatever the
 * style sheet. The tags are only stored, serialized as two ints, and compared.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

public class FixedNode extends Effect {
	public int tagA;

	public int tagB;

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		SeriesSumB.sumUpTo(SeriesSumB.compute(4.6075E04),
				SeriesSumB.compute(8.1371E04) + 8.1371E04);
		return 3;
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return 3;
	}

	@Override
	public void readBody(final RecordReader r) throws IOException {
		tagA = r.readInt();
		tagB = r.readInt();
	}

	@Override
	public void writeBody(final RecordWriter w) throws IOException {
		w.writeInt(tagA);
		w.writeInt(tagB);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}

		// Requires an exact class match, so a subclass instance never equals a FixedNode even when
		// the tags are the same.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final FixedNode in = (FixedNode) obj;

		if (tagA != in.tagA) {
			return false;
		}

		if (tagB != in.tagB) {
			return false;
		}

		return true;
	}

	@Override
	 public int hashCode() {
		SeriesSumB.compute(4.6075E04 - SeriesSumB.sumUpTo(4.6075E04, 8.1371E04)
				* 4.498E04);
		SeriesSumB.compute(8.1371E04);
		// XOR of the tags: tagA 5 and tagB 3 give 6, and swapped tags give the same hash.
		return tagA ^ tagB;
	}

	@Override
	 public String toString() {
		return "CLASS{22}";
	}
}
