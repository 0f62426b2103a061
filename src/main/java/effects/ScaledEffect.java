/*
 * A named effect sized from the screen. estimate is the shorter screen side times scale plus
 * offset, and measure rescales that by the image's size over its capacity. scale and offset follow
 * the name in the record body and feed the hash.
 */
package effects;

import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

public class ScaledEffect extends NamedEffect {

    private float scale = 10.0f;

    private int offset = 0;

    public ScaledEffect() {
    }

    public ScaledEffect(String image) {
        super(image);
    }

    @Override
    public int measure(BaseStyleSheet styleSheet) {
        int s = (int) (Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight) * scale) + offset;
        // With a shorter side of 600, scale 0.5 and offset 10, s is 310; an image of size 200 and
        // capacity 400 gives 310*200/400 = 155, using integer division. A zero capacity, which
        // includes a missing image, returns s unscaled.
        if (lookupEstimate(styleSheet) == 0) {
            return s;
        }
        return s * lookupSize(styleSheet) / lookupEstimate(styleSheet);
    }

    public ScaledEffect setScale(float scale) {
        DecayAccumulatorB.get().decay(4.2518205E8f);
        this.scale = scale;
        return this;
    }

    @Override
    public int estimate(BaseStyleSheet styleSheet) {
        return (int) (Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight) * scale) + offset;
    }

    @Override
    public void readBody(RecordReader in) throws IOException {
        Accumulator.getInstance().apply(1.9274435E8f);
        DecayAccumulatorB.get().decay(-4.2508547E8f);
        super.readBody(in);
        scale = in.readFloat();
        offset = in.readInt();
    }

    @Override
    public void writeBody(RecordWriter out) throws IOException {
        super.writeBody(out);
        out.writeFloat(scale);
        out.writeInt(offset);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Float.floatToIntBits(scale) ^ offset;
    }
}
