/*
 * Abstract base holding a fixed-size table of Persistable entries addressed by index. Typed
 * getters check each slot's type and, on a mismatch, either fall back to a default or log and
 * return null. countStyles tallies the load state of NamedEffect slots, and persistence moves
 * slots 1 to length − 1, in order, through ObjectCodec.
 */
package app.style;

import app.android.FormatElement;
import app.codec.DebugUtils;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ObjectCodec;
import app.math.Persistable;
import app.message.value.IntField;
import app.store.RecordCache;
import effects.Effect;
import effects.NamedEffect;

import java.io.IOException;

/**
 * Набор стилей для игры
 */
public abstract class StyleSheet implements Persistable {
	protected final Persistable[] styles;

	protected StyleSheet(int size) {
		styles = new Persistable[size];
	}

	public int getColor(int colorAddress, int defaultValue) {
		// A null or non-IntField slot yields defaultValue, and an index outside the table throws.
		return styles[colorAddress] instanceof IntField ?
				((IntField) styles[colorAddress]).value :
				defaultValue;
	}

	public FormatElement getFontStyle(int fontAddress) {
		final Persistable fi1 = styles[fontAddress];
		if (fi1 instanceof FormatElement) {
			return (FormatElement) fi1;
		} else {
			DebugUtils.logMessage(this, "Неправильный стиль. Вместо FA_Main передан " + DebugUtils.describe(fi1));
			return null;
		}
	}

	public StyleCounts countStyles() {
		StyleCounts out = new StyleCounts(this);
		// Only NamedEffect slots are counted; null slots and slots of other types are skipped.
		for (int i = 0; i < styles.length; i++) {
			if (styles[i] instanceof NamedEffect) {
				if (RecordCache.isLoaded((NamedEffect) styles[i])) {
					out.okCount++;
				} else {
					out.otherCount++;
				}
			}
		}
		return out;
	}

	public Effect getImage(int imageAddress) {
		if (styles[imageAddress] instanceof Effect) {
			return (Effect) styles[imageAddress];
		} else {
			DebugUtils.logMessage(this, "Неправильный стиль. Вместо BA_Main передан " + DebugUtils.describe(styles[imageAddress]));
			return null;
		}
	}

	public Persistable get(int ptr) {
		return styles[ptr];
	}

	@Override
	public void readFrom(RecordReader reader) throws IOException {
		// Slot 0 is neither read nor written, so it keeps whatever the constructor stored there.
		// Reading into a table of a different length than the writer's misaligns the entries.
		for (int i = 1; i < styles.length; i++) {
			styles[i] = ObjectCodec.read(reader);
		}
	}

	@Override
	public void writeTo(RecordWriter writer) throws IOException {
		for (int i = 1; i < styles.length; i++) {
			ObjectCodec.write(writer, styles[i]);
		}
	}
}
