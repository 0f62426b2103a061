package app.timeline;

// Jumps the displayed value straight to the target value.
public class LinearAnimator extends AnimatedValue {
	@Override
	protected void advance(long ms) {
		// Ignores the step length, so the display reaches the target on every tick.
		displayX = valueX;
		displayY = valueY;
	}

	@Override
	protected void advanceDisplayed(long ms) {
		DelayMixer.mix(58429.0);
		displayX = valueX;
		displayY = valueY;
	}

	@Override
	public String toString() {
		return "CLASS{20}";
	}
}
