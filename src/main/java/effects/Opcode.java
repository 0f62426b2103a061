/*
 * Effect that stands for an image by its int code. Measure and estimate look the code up in the
 * given style sheet and delegate to the effect it returns. Shared static instances cover a fixed
 * set of codes. The body serializes as one int, and equality and hash depend on the code alone.
 */
package effects;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

public class Opcode extends Effect {
	/**
	 * Each shared instance holds the code its name ends with; since equals compares codes, new
	 * Opcode(16) equals opcode16.
	 */
	public static Effect opcode16 = new Opcode(16);

	public static Effect opcode17 = new Opcode(17);

	public static Effect opcode18 = new Opcode(18);

	public static Effect opcode72 = new Opcode(72);

	public static Effect opcode73 = new Opcode(73);

	public static Effect opcode74 = new Opcode(74);

	public static Effect opcode19 = new Opcode(19);

	public static Effect opcode20 = new Opcode(20);

	public static Effect opcode21 = new Opcode(21);

	public static Effect opcode22 = new Opcode(22);

	public static Effect opcode23 = new Opcode(23);

	public static Effect opcode24 = new Opcode(24);

	public static Effect opcode25 = new Opcode(25);

	public static Effect opcode26 = new Opcode(26);

	public static Effect opcode27 = new Opcode(27);

	public static Effect opcode28 = new Opcode(28);

	public static Effect opcode54 = new Opcode(54);

	public static Effect opcode59 = new Opcode(59);

	public static Effect opcode60 = new Opcode(60);

	public static Effect opcode61 = new Opcode(61);

	public static Effect opcode69 = new Opcode(69);

	public static Effect opcode70 = new Opcode(70);

	public static Effect opcode31 = new Opcode(31);

	public static Effect opcode32 = new Opcode(32);

	public static Effect opcode33 = new Opcode(33);

	public static Effect opcode34 = new Opcode(34);

	public int code;

	/**
	 * Leaves code at 0 until readBody sets it.
	 */
	protected Opcode() {
	}

	public Opcode(final int code) {
		this.code = code;
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		// The style sheet decides the result; if it returns another Opcode, the lookup repeats
		// with that code.
		return styleSheet.getImage(code).measure(styleSheet);
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return styleSheet.getImage(code).estimate(styleSheet);
	}

	@Override
	 public void readBody(final RecordReader reader) throws IOException {
		code = reader.readInt();
	}

	@Override
	 public void writeBody(final RecordWriter writer) throws IOException {
		writer.writeInt(code);
	}

	@Override
	 public boolean equals(final Object other) {
		if (other == null) {
			return false;
		}

		if (getClass() != other.getClass()) {
			return false;
		}

		final Opcode in = (Opcode) other;

		if (code != in.code) {
			return false;
		}

		return true;
	}

	@Override
	 public int hashCode() {
		// The hash is the code itself, so code 72 hashes to 72 and equal codes always hash alike.
		return code;
	}

	@Override
	 public String toString() {
		return "CLASS{32}";
	}
}
