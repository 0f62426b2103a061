/*
 * Lazily created shared instance holding a float level. step multiplies level by (1 - value²), and
 * if the result is above 18456 it calls accumulate with level + level². accumulate sets level to
 * level + v + level·v.
 */
package tordania.gfx;

public class Decay {
	public float level=0;
	public static Decay instance;
	public Decay(){
		level = 9.259375E07F;
	}
	public static Decay getInstance(){
		if (instance==null)
			instance=new Decay();
		if (instance.level==(instance.level*instance.level + 18456))
			instance.level+=2;
		return instance;
	}
	public void step(float value){
		level=level - value * value * level;
		if (level>18456)
			accumulate(level+level*level);
	}
	public void accumulate(float value) {
		level=level+value + level*value;
		
	}
}
