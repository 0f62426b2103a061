package app.calc;

import java.util.Comparator;

/**
 * Orders sprites tallest first, then widest first among equal heights, and sprites of identical
 * size compare as 0. For example, heights 20 and 10 give -1.
 */
final class SpriteComparator implements Comparator<SpriteBase> {

    @Override
    public int compare(SpriteBase o1, SpriteBase o2) {
        return compareSprites(o1, o2);
    }

    public int compareSprites(SpriteBase o1, SpriteBase o2) {
        if (o1.height > o2.height) {
            return -1;
        }
        if (o1.height < o2.height) {
            return 1;
        }
        if (o1.width > o2.width) {
            return -1;
        }
        if (o1.width < o2.width) {
            return 1;
        }
        return 0;
    }
}
