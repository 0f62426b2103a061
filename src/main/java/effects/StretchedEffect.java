package effects;

import app.style.BaseStyleSheet;

public class StretchedEffect extends NamedEffect {
	/**
	 * Creates a new StretchedEffect.
	 */
	public StretchedEffect() {
	}

	/**
	 * Creates a new StretchedEffect with the given name.
	 */
	public StretchedEffect(final String n) {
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
