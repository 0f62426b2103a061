/*
 * Reads a versioned binary record format on top of BaseReader. readDefinitions must run first: it
 * loads the font and background tables that getFont and getBackground later resolve by one-based
 * index, where 0 means none. From version 26 the tables sit in a length-prefixed block parsed by a
 * nested reader. Strings use one byte per character up to version 27 and two-byte chars after
 * that.
 */
package app.io;

import app.codec.ByteUtils;
import app.android.FormatElement;
import effects.Effect;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class RecordReader extends BaseReader {
	
	// массивi списки font i background
	private FormatElement[] fonts;
	private Effect[] backgrounds;
	
	private int index=0;
	
	// тут версiя app
	public final byte version;

	public RecordReader(InputStream input, byte version){
		super(input);
		this.version=version;
	}

	/**
	 * An index outside the table, or a call before readDefinitions has filled it, is logged and
	 * yields null.
	 */
	public FormatElement getFont(int n){
		if(n==0)return null;
		try {
			return fonts[n-1];
		} catch (Exception e1) {
			System.err.println("ReadFont id="+n);
			e1.printStackTrace();
			return null;
		}
	}

	public Effect getBackground(int n){
		if(n==0)return null;
		try {
			return backgrounds[n-1];
		} catch (Exception e1) {
			System.err.println("ReadBackground id="+n);
			e1.printStackTrace();
			return null;
		}
	}
	public int read(byte[] b,int off, int len) throws IOException{
		return input.read(b,off,len);
	}

	public void readDefinitions() throws IOException {
		// Versions below 17 carry no tables, so both arrays stay null.
		if(version<17 )return;
		if(version>=26){
			int size=ByteUtils.packInt(
				input.readUnsignedByte(),
				input.readUnsignedByte(),
				input.readUnsignedByte(),
				input.readUnsignedByte()
			);
			// A size of zero or less falls through to reading both tables directly from this
			// stream.
			if(size>0){
				ByteArrayInputStream mem2=null;
				RecordReader input2=null;
				try {
					mem2=new ByteArrayInputStream(readBytes(size));
					// The nested reader parses its own definitions first, then this reader's two
					// tables are read from the rest of the block.
					input2=new RecordReader(mem2,version);
					input2.readDefinitions();
					fonts=readFonts(input2);
					backgrounds=readBackgrounds(input2);
				} finally {
					if(mem2!=null){
						try {
							mem2.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return;
			}
		}
		fonts=readFonts(this);
		backgrounds=readBackgrounds(this);
	}

	private int readCount() throws IOException {
		// A negative value is rejected, which covers a 0x7F marker followed by a negative int.
		int i = readCompactInt();
		if(i<0) throw new FormatException("count="+i);
		return i;
	}

	private static FormatElement[] readFonts(RecordReader src) throws IOException {
		int count = src.readCount();
		// Capacity is capped at 64 so a large declared count does not preallocate; the vector
		// grows only as elements actually parse.
		Vector list = new Vector(Math.min(count, 64));
		for(int j=0;j<count;j++){
			list.addElement(FormatElement.readElement(src));
		}
		FormatElement[] result = new FormatElement[list.size()];
		list.copyInto(result);
		return result;
	}

	private static Effect[] readBackgrounds(RecordReader src) throws IOException {
		int count = src.readCount();
		Vector list = new Vector(Math.min(count, 64));
		for(int j=0;j<count;j++){
			list.addElement(Effect.read(src));
		}
		Effect[] result = new Effect[list.size()];
		list.copyInto(result);
		return result;
	}

	public String readString() throws IOException {
		int size=readCompactInt();
		// Length 0 stands for null, so an empty string written by RecordWriter reads back as null.
		if(size==0)return null;
		if(size<0) throw new FormatException("string size="+size);
		StringBuffer chars=new StringBuffer(Math.min(size, 256));
		// Up to version 27 each character is one byte in the single-byte Cyrillic table; later
		// versions read two-byte chars.
		if(version<=27){
			for(int i=0;i<size;i++)chars.append(readCyrillicChar());
		} else {
			for(int i=0;i<size;i++)chars.append(input.readChar());
		}
		return chars.toString();
	}

	public boolean readBoolean() throws IOException {
		return input.readBoolean();
	}

	public byte readByte() throws IOException {
		return input.readByte();
	}

	public char readChar() throws IOException {
		return input.readChar();
	}

	public float readFloat() throws IOException {
		return input.readFloat();
	}

	public int readInt() throws IOException {
		return input.readInt();
	}

	public long readLong() throws IOException {
		return input.readLong();
	}

	public short readShort() throws IOException {
		// Updates PowerLevel's shared level on each call; the short itself is read unchanged.
		PowerLevel.getInstance().decay(4.022647E08F);
		return input.readShort();
	}

	public String toString(){
		return "CLASS{83}";
	}
}
