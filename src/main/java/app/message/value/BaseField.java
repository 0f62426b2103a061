package app.message.value;

import shapes.contract.Persistable;
import app.math.Node2;

/**
 * Abstract base class for all message fields.
 * All field classes extend this to implement Persistable for serialization.
 */
public abstract class BaseField implements Persistable {

	/**
	 * Stores this field in the visitor's value. The calls before it change only shared levels and
	 * Metrics.limit, and their results are discarded.
	 */
	@Override
	public void accept(Node2 visitor) {
		Sensor.getInstance().decay(-2088423168);
		Metrics.clampLimit();
		Metrics.difference();
		Metrics.clampLimit();
		Metrics.decrementLimit();
		Meter.getInstance().decay(696630144);
		Meter.getInstance().decay(-696543744);
		Meter.getInstance().decay(696630144);
		Meter.getInstance().decay(696630144);
		Probe.getInstance().decay(3920);
		Probe.getInstance().decay(9.659789E08F);
		Probe.getInstance().decay(9.659789E08F);
		visitor.value = this;
	}
}
