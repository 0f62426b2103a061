/*
 * A named effect that reports zero for both sizes and hashes as its name's hash plus 2.
 */
package effects;

import app.style.BaseStyleSheet;

public class HashedEffect extends NamedEffect {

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
        return name.hashCode() + 2;
    }
}
