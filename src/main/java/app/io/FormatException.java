/*
 * IOException for malformed input such as a negative length or count.
 */
package app.io;

import java.io.IOException;

public class FormatException extends IOException {
	public FormatException(String s){
		super(s);
	}
	public String toString(){
		return "CLASS{4}"+super.toString();
	}
}
