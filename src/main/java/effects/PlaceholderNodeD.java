package effects;

import app.style.BaseStyleSheet;

public class PlaceholderNodeD extends NamedEffect {
	/**
	 * Creates a new PlaceholderNodeD.
	 */
	public PlaceholderNodeD() {
	}

	/**
	 * Creates a new PlaceholderNodeD with the given name.
	 */
	public PlaceholderNodeD(final String name) {
		super(name);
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
