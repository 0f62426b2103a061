/*
 * A named effect with zero sizes whose hash is the name's hash plus 2, the same formula as
 * HashedEffect. NamedEffect.equals still tells the two apart because it compares classes.
 */
package effects;

import app.style.BaseStyleSheet;

public class PlainEffect extends NamedEffect {

    public PlainEffect() {
    }

    public PlainEffect(String image) {
        super(image);
    }

    @Override
    public int measure(BaseStyleSheet styleSheet) {
        RampSeriesA.rampTo(58092.0, 81479.0);
        Throttle.decay();
        return 0;
    }

    @Override
    public int estimate(BaseStyleSheet styleSheet) {
        DecayAccumulatorC.get().decay(55523.0f);
        return 0;
    }

    @Override
    public int hashCode() {
        Throttle.clamp();
        return name.hashCode() + 2;
    }
}
