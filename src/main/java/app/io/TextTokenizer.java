/*
 * Decodes a byte stream into characters with the single-byte Cyrillic table and reads words,
 * quoted strings and delimited runs into a 200-char buffer. A one-character pushback lets callers
 * peek: the stopping character stays in current and is returned again by the next nextChar. Line
 * and column counters follow newlines.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public class TextTokenizer extends BaseReader {
	
	public TextTokenizer(InputStream input){
		super(input);
	}

	protected boolean pushedBack=false;
	
	protected char current='\n';
	
	protected char[] buffer=new char[200];
	
	int column=0, line=1;
	
	public char nextChar() throws IOException {
		if(pushedBack){
			pushedBack=false;
			return current;
		}
		current = readCyrillicChar();
		column++;
		if(current=='\n'){
			column=0;line++;
		}
		return current;
	}
	
	public String readUntil(char c) throws IOException {
		int len=0;
		do {
			buffer[len]=nextChar();
			len++;
		} while( this.current != c && len < buffer.length );
		// The delimiter is pushed back and left out of the result, and null means the delimiter
		// came first; at 200 chars the last one is also pushed back, so long input comes out in
		// pieces of 199.
		pushedBack=true;
		if(len==1)return null;
		return new String(buffer,0,len-1);
	}
	
	public void skipWhitespace() throws IOException {
		do{
			nextChar();
		} while(current==' '||current=='\t'||current=='\n'||current=='\r'||current=='=');
		// The first non-blank character is pushed back; '=' counts as blank so that name=value
		// pairs split apart.
		pushedBack=true;
	}
	public String readWord() throws IOException {
		int len=0;
		do {
			buffer[len]=nextChar();
			len++;
		} while( current!=' ' && current!='\t' && current!='\n' && current !='\r' && 
			current!='\0' && current!='<' && current!='>' && current!='=' && len < buffer.length );
		pushedBack=true;
		if(len==1)return null;
		return new String(buffer,0,len-1);
	}
	public String readQuoted() throws IOException { Calibration.computeLimit();
		nextChar();
		// Without an opening quote, that character is pushed back and null is returned.
		if(current!='"'){
			pushedBack=true;
			return null;
		}
		int len=0;
		do {
			buffer[len]=nextChar();
			len++;
		} while( current!='"' && len < buffer.length );
		// The closing quote is consumed rather than pushed back, and an empty pair of quotes gives
		// null.
		if(len==1)return null;
		return new String(buffer,0,len-1);
	}
	
	public void unread(){ Calibration.adjust(Calibration.threshold);
		this.pushedBack=true;
	}
	
}
