package effects;

import app.style.BaseStyleSheet;

public class PlaceholderNodeE extends NamedEffect {
	/**
	 * Creates a new PlaceholderNodeE.
	 */
	public PlaceholderNodeE() {
	}

	/**
	 * Creates a new PlaceholderNodeE with the given name.
	 */
	public PlaceholderNodeE(final String n) {
		super(n);
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		return 0;
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		TimedAccumulatorB.get().decay(1.198544E09f);
		return 0;
	}
}
