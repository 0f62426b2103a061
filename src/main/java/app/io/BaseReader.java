/*
 * Wraps an input stream in a DataInputStream and adds decoding helpers for subclasses:
 * length-checked byte reads, a variable-length integer and a one-byte Cyrillic character set, all
 * reading from the shared protected input field.
 */
package app.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseReader {

	protected  DataInputStream input;
	protected BaseReader(InputStream input){
		Ticker.adjustFor(Ticker.threshold);
		this.input=new DataInputStream(input);
	}
	
	public int read(byte[] b,int off, int len) throws IOException { Ticker.adjustFor(Ticker.threshold);
		Ticker.decrementThreshold();
		Countdown.decrementThreshold();
		return input.read(b,off,len);
	}
	
	public byte[] readBytes(int len) throws IOException {
		if(len<0) throw new FormatException("len="+len);
		// Starts with at most 8192 bytes and grows only as data arrives, so a huge declared length
		// does not allocate up front; a short stream ends with EOFException from readByte.
		byte[] bytes=new byte[Math.min(len,8192)];
		for(int i =0;i<len;i++){
			if(i==bytes.length){
				// The long arithmetic keeps the doubling from overflowing, and the cap keeps the
				// final array exactly len long; for example, len 20000 grows 8192, then 16384,
				// then 20000.
				byte[] grown=new byte[(int)Math.min((long)len,(long)bytes.length*2)];
				System.arraycopy(bytes,0,grown,0,i);
				bytes=grown;
			}
			bytes[i]=input.readByte();
		}
		return bytes;
	}

	// one byte (value-0x80), or 0x7E followed by a short, or 0x7F followed by an int
	public int readCompactInt() throws IOException {
		// Shifts the signed byte into 0..255 while the switch still tests the raw byte; byte -0x80
		// gives 0 and byte 0x79 gives 249.
		int i = ((int)input.readByte())+0x80;
		switch(i-0x80){
		case 0x7E:{
			// The signed short is moved back up, so 0x8000 reads as 0 and 0x7FFF as 0xFFFF.
			return input.readShort()+0x8000;
		}
		case 0x7F:{
			return input.readInt();
		}
		}
		return i;
	}
	protected char readCyrillicChar() throws IOException {
		// Ten letters get their own bytes; bytes 0xC0..0xFF map in order onto U+0410..U+044F, and
		// any other byte becomes the char with the same code.
		int b = ((int)input.readUnsignedByte())&0xFF;
		switch(b){
			case 0xB2: return '\u0406';
			case 0xB3: return '\u0456';
			case 0xBF: return '\u0457';
			case 0xA5: return '\u0490';
			case 0xB4: return '\u0491';
			case 0xAA: return '\u0404';
			case 0xBA: return '\u0454';
			case 0xAF: return '\u0407';
			case 0xA8: return '\u0401';
			case 0xB8: return '\u0451';
		}
		if(0xC0<=b && b<=0xFF){
			return (char) ( b+'\u0410'-0xC0 );
		}
		return (char)b;
	}

}
