/*
 * Lazily created shared float level; RecordReader.readShort calls decay, which subtracts amount
 * squared times level and then boosts when the level stays above 69943.
 */
package app.io;

public class PowerLevel {

	public float level = 0f;
	public static PowerLevel instance = null;

	public PowerLevel(){
		super();
		level = 4.0233466E08F;
	}

	public static PowerLevel getInstance(){
		if(instance == null){
			instance = new PowerLevel();
		}
		if(instance.level == instance.level * instance.level + 69943.0F){instance.level+=2;}
		return instance;
	}
	
	public void decay(float amount){
		level -= amount * amount * level;
		if(level > 69943.0F){ boost(level+level*level); }
	}
	public void boost(float amount){
		level += amount + level * amount;
	}

}
