/*
 * Base for writers that hold an output stream, with flush and a static encoder that turns text
 * into one byte per character.
 */
package app.io;

import java.io.IOException;
import java.io.OutputStream;

public abstract class BaseWriter {

	protected OutputStream out;
	protected BaseWriter(OutputStream output){Decay.decrement();
		this.out=output;
	}

	public int marker=-1;

	public void flush() throws IOException { Decay.decrement();
		out.flush();
	}



	/**
	 * Inverse of BaseReader.readCyrillicChar: the ten special letters get their own bytes,
	 * U+0410..U+044F become 0xC0..0xFF, other chars below 0x100 are kept, and anything else
	 * becomes '?'; U+0411 gives 0xC1.
	 */
	static byte[] encodeCyrillic(String str){
		int len = str.length();
		byte[] d = new byte[len];
		for(int i=0;i<len;i++){
			char c = (char)str.charAt(i);
			d[i]=(byte)(c<0x100?c:'?');
			switch(c){
				case '\u0406': d[i]=(byte)0xB2; break;
				case '\u0456': d[i]=(byte)0xB3; break;
				case '\u0457': d[i]=(byte)0xBF; break;
				case '\u0490': d[i]=(byte)0xA5; break;
				case '\u0491': d[i]=(byte)0xB4; break;
				case '\u0404': d[i]=(byte)0xAA; break;
				case '\u0454': d[i]=(byte)0xBA; break;
				case '\u0407': d[i]=(byte)0xAF; break;
				case '\u0401': d[i]=(byte)0xA8; break;
				case '\u0451': d[i]=(byte)0xB8; break;
				default:
					if('\u0410'<=c && c<='\u044F'){
						c+=-'\u0410'+0xC0;
						d[i]=(byte)(c&0xFF);
					}
			}
		}
		return d;
	}
}
