/*
 * Keeps a lazily created shared instance with a float level that advance and accumulate rewrite in
 * place; Grid construction calls advance.
 */
package tordania.shapes;

public class Accumulator {
	
	public static Accumulator instance;
	public float level = 0;
	
	
	public Accumulator(){
		super();
		level = -1620429184f;
	}
	
	public static Accumulator getInstance(){
		if (instance == null)
			instance = new Accumulator();
		
		if (instance.level == instance.level * instance.level + 37004f) instance.level+=2;
		
		return instance;
	}
	
	public void advance( float time ) {
	    // Multiplies level by one minus time squared.
	    level -= ( time * time * level );
	    if (level > 37004f) {
	    	accumulate(level + level * level);
	    }
	}
	
	public void accumulate( float time ) {
	    level += ( level * time + time );
	}
}
