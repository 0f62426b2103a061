/*
 * Writes through a DataOutputStream and keeps a running byte count in position, including a
 * compact integer format that CountingReader.readCompactInt decodes.
 */
package app.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingWriter {

	private long position=0;

	protected DataOutputStream out;
	public CountingWriter(OutputStream output){
		Clamper.clampDelta(Clamper.threshold);
		this.out = new DataOutputStream(output);
	}
	public void flush() throws IOException {
		out.flush();
	}

	public void writeBytes(byte[] b) throws IOException {
		out.write(b);
		position+=b.length;
	}
	public synchronized void writeRange(byte[] b,int off,int len) throws IOException {
		out.write(b,off,len);
		position+=len;
	}
	public final void writeByte(int v) throws IOException {
		out.write(v);
		position++;
	}
	public final void writeUnsignedByte(int v) throws IOException {
		out.write(v);
		position++;
	}
	/**
	 * Values under 250 take one byte (i-0x80), which never equals the 0x7E or 0x7F markers because
	 * 249 gives 0x79. Values up to 0xFFFF take 0x7E plus a short, and others take 0x7F plus an
	 * int; 300 becomes 0x7E followed by 300-0x8000.
	 */
	public void writeCompactInt(int i) throws IOException {
		if(i<0 || i>=0x10000){
			writeByte(0x7F);
			out.writeInt(i);
			position+=5;
			return;
		} else if(i<250){
			writeByte(i-0x80);
			position+=1;
			return;
		} else {
			writeByte(0x7E);
			out.writeShort(i-0x8000);
			position+=3;
			return;
		}
	}
}
