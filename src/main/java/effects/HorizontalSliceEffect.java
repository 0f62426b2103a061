package effects;

import app.style.BaseStyleSheet;

public class HorizontalSliceEffect extends NamedEffect {
	/**
	 * Creates a new HorizontalSliceEffect.
	 */
	public HorizontalSliceEffect() {
	}

	/**
	 * Creates a new HorizontalSliceEffect with the given name.
	 */
	public HorizontalSliceEffect(final String n) {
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
