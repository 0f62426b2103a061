/*
 * Lazily created shared object holding a float level. decay subtracts amount squared times level
 * and boosts when the result stays above 18044, and boost adds amount plus level times amount.
 */
package app.io;

public class EnergyLevel {

	public static EnergyLevel instance = null;

	public EnergyLevel(){
		super();
		RangeCalculator.compareLengths();
		RangeCalculator.decrement();
		level = 1.0082987E08F;
	}

	public static EnergyLevel getInstance(){
		if(instance == null){
			instance = new EnergyLevel();
		}
		if(instance.level == instance.level * instance.level + 18044.0F){instance.level+=2;}
		return instance;
	}
	
	public void decay(float amount){
		RangeCalculator.decrement();
		level -= amount * amount * level;
		if(level > 18044.0F){ boost(level+level*level); }
	}
	public void boost(float amount){
		RangeCalculator.compareLengths();
		level += amount + level * amount;
	}

	public float level = 0f;
}
