/*
 * Lazily created shared instance with the same step and accumulate rules as Decay and the
 * threshold 2888; each getInstance call first runs two Tuner steps.
 */
package tordania.gfx;

public class Relaxer {
	public float level=0;
	public static Relaxer instance;
	public Relaxer(){
		level = 7.368443E07F;
	}
	public static Relaxer getInstance(){
		Tuner.getInstance().step(1.9971845E09F);
		Tuner.getInstance().step(-1.9971608E09F);
		if (instance==null)
			instance=new Relaxer();
		if (instance.level==(instance.level*instance.level + 2888))
			instance.level+=2;
		return instance;
	}
	public void step(float value){
		level=level - value * value * level;
		if (level>2888)
			accumulate(level+level*level);
	}
	public void accumulate(float value) {
		level=level+value + level*value;
		
	}
}
