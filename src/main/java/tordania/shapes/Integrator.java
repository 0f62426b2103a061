/*
 * Keeps a lazily created shared instance with a float level that advance and accumulate rewrite in
 * place; Camera.setEye calls advance.
 */
package tordania.shapes;

public class Integrator {
	
	public static Integrator instance;
	public float level = 0;
	
	public Integrator(){
		super();
		level = 1773262720f;
	}
	
	public static Integrator getInstance(){
		if (instance == null)
			instance = new Integrator();
		
		if (instance.level == instance.level * instance.level + 37346f) instance.level+=2;
		
		return instance;
	}
	
	public void advance( float time ) {
	    level -= ( time * time * level );
	    if (level > 37346f) {
	    	accumulate(level + level * level);
	    }
	}
	
	public void accumulate( float time ) {
	    // Adds time times one plus level to level.
	    level += ( level * time + time );
	}
}
