package effects;

import app.style.BaseStyleSheet;

public class PlaceholderNodeA extends NamedEffect {
	/**
	 * Creates a new PlaceholderNodeA.
	 */
	public PlaceholderNodeA() {
	}

	/**
	 * Creates a new PlaceholderNodeA with the given name.
	 */
	public PlaceholderNodeA(final String n) {
		super(n);
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		Scaler.apply(Scaler.limit);
		Scaler.threshold();
		Scaler.threshold();
		DecayAccumulatorA.get().decay(1.3732454E08f);
		DecayAccumulatorA.get().decay(1.3732454E08f);
		return 0;
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return 0;
	}
}
