package effects;

import app.style.BaseStyleSheet;

public class FlippedSliceEffect extends NamedEffect {
	/**
	 * Creates a new FlippedSliceEffect.
	 */
	public FlippedSliceEffect() {
	}

	/**
	 * Creates a new FlippedSliceEffect with the given name.
	 */
	public FlippedSliceEffect(final String name) {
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
