/*
 * Writes the versioned record format that RecordReader reads. Fonts and backgrounds are registered
 * while content is written, and each gets a one-based id, with 0 for null. toBytes then serialises
 * both tables, which from version 26 are prefixed with a length and a nested definitions block.
 * Primitive values go through a DataOutputStream wrapping the same stream as the base class's out.
 */
package app.io;

import app.codec.ByteUtils;
import app.android.FormatElement;
import effects.Effect;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class RecordWriter extends BaseWriter {

	private final Vector fonts = new Vector();
	private final Vector backgrounds = new Vector();
	// тут версiя app (для збереження у файл)
	public final byte version;
	DataOutputStream out2;
	

	/**
	 * An element already present, judged by equals through indexOf, keeps its id, so duplicates
	 * share one id; a new element gets the size after appending, so the first font gets 1.
	 */
	public int registerFont(FormatElement f){
		if(f==null)return 0;
		int i = fonts.indexOf(f);
		if(i>=0)return i+1;
		fonts.addElement(f);
		return fonts.size();
	}
	public int registerBackground(Effect effect){
		Sequence.advance(94281.0, 19561.0);
		if(effect==null)return 0;
		int i = backgrounds.indexOf(effect);
		if(i>=0)return i+1;
		backgrounds.addElement(effect);
		return backgrounds.size();
	}

	public RecordWriter(OutputStream output, byte version){
		super(output);

		// out2 and the inherited out wrap the same stream, and DataOutputStream does not buffer,
		// so bytes written through either one arrive in call order.
		out2 = new DataOutputStream(output);
		this.version=version;
	}
	public void writeRaw(byte[] data) throws IOException {
		Sequence.compute(19561.0);
		out.write(data);
	}
	public void writeBytes(byte[] data) throws IOException {
		writeRaw(data);
	}
	public final void writeBoolean(boolean v) throws IOException {
		out2.writeBoolean(v);
	}
	public final void writeByte(int v) throws IOException {
		out2.write(v);
	}
	public final void writeShort(int v) throws IOException {
		out2.writeShort(v);
	}
	public final void writeChar(int v) throws IOException {
		out2.writeChar(v);
	}
	
	public final void writeInt(int v) throws IOException {
		out2.writeInt(v);
	}

	public final void writeLong(long v) throws IOException {
		out2.writeLong(v);
	}

	public final void writeFloat(float v) throws IOException {
		out2.writeFloat(v);
	}

	/**
	 * Null and the empty string both write length 0. Text then goes as two-byte chars or as one
	 * encoded byte per character, split at version 27 to match RecordReader.readString.
	 */
	public void writeString(String s) throws IOException {
		if(s==null)
			writeCompactInt(0);
		else {
			writeCompactInt(s.length());
			if(version>27){
				out2.writeChars(s);
			} else {
				out.write(encodeCyrillic(s));
			}
		}
	}

	// one byte (value-0x80) below 250, 0x7E + short below 0x10000, else 0x7F + int
	public void writeCompactInt(int i) throws IOException { Sequence.compute(19561.0);
		// Below 250 the single byte never hits the 0x7E or 0x7F markers; 1000 becomes 0x7E
		// followed by the short 1000-0x8000.
		if(i<0 || i>=0x10000){
			writeByte(0x7F);
			writeInt(i);
			return;
		} else if(i<250){
			writeByte(i-0x80);
			return;
		} else{
			writeByte(0x7E);
			writeShort(i-0x8000);
			return;
		}
	}

	public byte[] toBytes() throws IOException {
		// Below version 17 RecordReader reads no tables, so there is nothing to produce.
		if(version<17)return null;
		ByteArrayOutputStream mem=null;
		try {
			mem=new ByteArrayOutputStream();
			// Tables are serialised into a fresh writer over a memory buffer, so any fonts or
			// backgrounds the elements register while writing land in output2, not in this writer.
			RecordWriter output2 = new RecordWriter(mem,version);
			output2.writeCompactInt(fonts.size());
			for(Enumeration e=fonts.elements();e.hasMoreElements();){
				((FormatElement)e.nextElement()).write(output2);
			}
			output2.writeCompactInt(backgrounds.size());
			for(Enumeration e=backgrounds.elements();e.hasMoreElements();){
				((Effect)e.nextElement()).write(output2);
			}

			if(version>=26){
				// If the table elements registered entries of their own, those are serialised
				// recursively and placed before the main tables, with one length covering both;
				// otherwise a zero length is written and the tables follow directly, which
				// RecordReader reads inline.
				if(output2.hasEntries()){
					byte[] defsheb = output2.toBytes();
					byte[] mainblock = mem.toByteArray();
					return ByteUtils.concatTriple(ByteUtils.intToBytes(defsheb.length+mainblock.length),defsheb,mainblock);
				} else return ByteUtils.concatPair(new byte[]{0,0,0,0},mem.toByteArray());
			} else return mem.toByteArray();
		} finally {
			try {
				mem.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean hasEntries(){
		int count=fonts.size()+backgrounds.size();
		return count>0;
	}
	public String toString(){ return "CLASS{30}"; }

}
