/*
 * Parses one item at a time from a TextTokenizer: either a word of text or a tag whose name and
 * quoted attributes fill the inherited attribute list. Any exception is logged and reported as
 * false.
 */
package app.io;

import app.codec.DebugUtils;

public class HtmlTagReader extends AttributeList {

	public boolean isText;
	public String text;
	
	public HtmlTagReader(){
		super();
	}
	
	public boolean parse(TextTokenizer tok){
		try {
			for(;;){
				tok.skipWhitespace();
				char c = tok.nextChar();
				if(c=='<'){
					isText = false;
				} else {
					isText = true;
					tok.unread();
					text = tok.readWord();
					// An empty word is retried rather than returned.
					if(text==null)continue;
					return true;
				}
				String name = tok.readWord();
				if(name==null)continue;
				setSignature(new String(name));
				for(;;){
					c = tok.nextChar();
					if(c=='>')break;
					tok.unread();
					tok.skipWhitespace();
					name = tok.readWord();
					tok.skipWhitespace();
					String value = tok.readQuoted();
					// A pair with no name or no quoted value is skipped, and the loop runs until
					// '>' is read.
					if(name==null || value==null)continue;
					addAttribute(name,value);
				}
				return true;
			}
		} catch (Exception e){
			DebugUtils.logMessage(e,"C_TegGet.InputHTML");
			return false;
		}
	}
	
	public String toString(){
		if(isText){
			return "CLASS{77}TXT="+this.text;
		} else {
			return "CLASS{77}"+super.toString();
		}
	}
	
}
