package effects;

import app.style.BaseStyleSheet;

public class PlaceholderNodeB extends NamedEffect {
	/**
	 * Creates a new PlaceholderNodeB.
	 */
	public PlaceholderNodeB() {
	}

	/**
	 * Creates a new PlaceholderNodeB with the given name.
	 */
	public PlaceholderNodeB(final String n) {
		super(n);
	}

	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		return 0;
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return 0;
	}
}
