/*
 * Named effect whose measure and estimate both return 0; measure first makes several helper calls
 * and discards their results.
 */
package effects;

import app.style.BaseStyleSheet;

public class VerticalSliceEffect extends NamedEffect {
	@Override
	 public int measure(final BaseStyleSheet styleSheet) {
		CounterSeriesE.compute(7.2604E04);
		CounterSeriesE.rampTo(CounterSeriesE.compute(5.4829E04),
				CounterSeriesE.compute(7.2604E04) + 7.2604E04);
		CounterSeriesE.compute(5.4829E04
				- CounterSeriesE.rampTo(5.4829E04, 7.2604E04) * 1.5324E04);
		// computeScale only reads threshold and changes no state, so these calls do not affect the
		// result.
		Settings2.computeScale();
		Settings2.computeScale();
		Settings2.computeScale();
		Settings2.computeScale();
		return 0;
	}

	@Override
	 public int estimate(final BaseStyleSheet styleSheet) {
		return 0;
	}
}
