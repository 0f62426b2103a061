/*
 * Lazily created shared instance with the same step and accumulate rules as Decay, but a different
 * starting level and the threshold 29443 in place of 18456.
 */
package tordania.gfx;

public class Drift {
	public float level=0;
	public static Drift instance;
	public Drift(){
		level = 1.9736526E09F;
	}
	public static Drift getInstance(){
		if (instance==null)
			instance=new Drift();
		if (instance.level==(instance.level*instance.level + 29443))
			instance.level+=2;
		return instance;
	}
	public void step(float value){
		level=level - value * value * level;
		if (level>29443)
			accumulate(level+level*level);
	}
	public void accumulate(float value) {
		level=level+value + level*value;
		
	}
}
