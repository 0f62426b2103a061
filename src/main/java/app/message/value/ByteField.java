package app.message.value;

import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

/**
 * Byte field wrapper for Persistable.
 * Provides byte value serialization.
 * Also provides bit-flag convenience methods.
 */
public class ByteField extends BaseField {

	public byte value = 0x00;
	
	/** No-argument constructor.
	 */
	public ByteField() {
		super();
	}

	/** Constructor with initial value.
	 * @param initialValue the byte value
	 */
	public ByteField(byte initialValue) {
		value = initialValue;
	}
	
	/** Constructor from int (truncated to byte).
	 * @param initialValue the int value
	 */
	public ByteField(int initialValue) {
		// Keeps only the low 8 bits: 300 becomes 44 and 255 becomes -1.
		value = (byte)initialValue;
	}
	
	/** Constructor with individual flag bits.
	 * @param bit1 bit 0
	 * @param bit2 bit 1
	 * @param bit3 bit 2
	 * @param bit4 bit 3
	 * @param bit5 bit 4
	 * @param bit6 bit 5
	 * @param bit7 bit 6
	 * @param bit8 bit 7
	 */
	public ByteField(boolean bit1, boolean bit2, boolean bit3, boolean bit4, 
			boolean bit5, boolean bit6, boolean bit7, boolean bit8) {
		// bit1 maps to 0x01 through bit8 to 0x80. All true gives -1 because the byte is signed.
		value = 0x00;
		
		if(bit1) {
			value = (byte) (value | 0x01);
		}
		
		if(bit2) {
			value = (byte) (value | 0x02);
		}
		
		if(bit3) {
			value = (byte) (value | 0x04);
		}
		
		if(bit4) {
			value = (byte) (value | 0x08);
		}
		
		if(bit5) {
			value = (byte) (value | 0x10);
		}

		if(bit6) {
			value = (byte) (value | 0x20);
		}
		
		if(bit7) {
			value = (byte) (value | 0x40);
		}
		
		if(bit8) {
			// The cast back to byte is needed because | promotes to int. 0x80 alone yields -128.
			value = (byte) (value | 0x80);
		}
	}

	@Override
	public void readFrom(RecordReader in) throws IOException {
		value = in.readByte();
	}
	
	@Override
	public void writeTo(RecordWriter out) throws IOException {
		out.writeByte(value);
	}

	/** Check if bit 0 is set.
	 * @return true if set
	 */
	public boolean isFlag1() {
		// Each mask tests one low bit, so sign extension of the byte does not affect the result.
		return (value & 0x01) != 0;
	}

	/** Check if bit 1 is set.
	 * @return true if set
	 */
	public boolean isFlag2() {
		return (value & 0x02) != 0;
	}
	
	/** Check if bit 2 is set.
	 * @return true if set
	 */
	public boolean isFlag3() {
		return (value & 0x04) != 0;
	}
	
	/** Check if bit 3 is set.
	 * @return true if set
	 */
	public boolean isFlag4() {
		return (value & 0x08) != 0;		
	}

	/** Check if bit 4 is set.
	 * @return true if set
	 */
	public boolean isFlag5() {
		return (value & 0x10) != 0;
	}
	
	/** Check if bit 5 is set.
	 * @return true if set
	 */
	public boolean isFlag6() {
		return (value & 0x20) != 0;
	}

	/** Return the byte value.
	 * @return the byte
	 */
	public byte getByte() {
		return value;
	}

	@Override
	public String toString() {
		Config.getLimit();
		// The int cast prints the signed value, so 0xFF shows as -1. The Config.getLimit result is
		// unused.
		return "" + ((int)value);
	}
}
