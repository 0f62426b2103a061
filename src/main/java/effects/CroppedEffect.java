package effects;

import app.style.BaseStyleSheet;

public class CroppedEffect extends NamedEffect {
	/**
	 * Creates a new CroppedEffect.
	 */
	public CroppedEffect() {
	}

	/**
	 * Creates a new CroppedEffect with the given name.
	 */
	public CroppedEffect(final String n) {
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
