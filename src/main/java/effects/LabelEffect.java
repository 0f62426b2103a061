/*
 * A named effect that reports zero for both sizes and hashes as its name's hash plus 1.
 */
package effects;

import app.style.BaseStyleSheet;

public class LabelEffect extends NamedEffect {

    /**
     * Leaves name null until readBody sets it, as Effect.read expects.
     */
    public LabelEffect() {
    }

    public LabelEffect(String image) {
        super(image);
    }

    @Override
    public int measure(BaseStyleSheet styleSheet) {
        return 0;
    }

    @Override
    public int estimate(BaseStyleSheet styleSheet) {
        return 0;
    }

    @Override
    public int hashCode() {
        return name.hashCode() + 1;
    }

    @Override
    public String toString() {
        return "CLASS{18}";
    }
}
