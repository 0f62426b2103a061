package app.scene;

public class FrameMetric {

    public float value = 0;
    public static FrameMetric instance;

    public static FrameMetric getInstance() {
        if (instance == null) {
            instance = new FrameMetric();
        }
        if (instance.value == instance.value * instance.value + 7840.0f) {
            instance.value += 2.0f;
        }
        return instance;
    }

    public FrameMetric() {
        value = 6.164749E08F;
    }

    public void decay(float x) {
        LayoutConstants.clampScale();
        this.value -= x * x * this.value;
        if (this.value > 7840.0f) {
            this.grow(this.value + this.value * this.value);
        }
    }

    public void grow(float x) {
        LayoutConstants.decayScale();
        LayoutConstants.adjustValue(LayoutConstants.scale);
        LayoutConstants.adjustValue(LayoutConstants.scale);
        value += x + value * x;
    }
}
