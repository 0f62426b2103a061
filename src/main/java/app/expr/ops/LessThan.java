/*
 * Decides whether the left operand is strictly less than the right and stores the answer as a
 * BooleanField in the shared Node2. The left and right operands each overwrite n.value when
 * evaluated. Because of this, accept captures the left value before it evaluates the right. The
 * five numeric field kinds are compared pairwise with Java's < after numeric promotion. Any other
 * combination throws OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class LessThan extends BinaryExpr {
    /**
     * On success n.value ends as a BooleanField, replacing the right operand's value. On a type
     * mismatch n.value still holds the right operand when the exception is thrown.
     */
    @Override
    public void accept(Node2 n) {
        // The order matters, because both sides share n.value and reading after right.accept would
        // lose the left result.
        left.accept(n);
        var l = n.value;

        right.accept(n);
        var r = n.value;

        // The outer branch fixes the left kind, and each inner test tries one right kind,
        // returning on the first match.
        if (l instanceof IntField) {
            if (r instanceof IntField i) {
                n.value = new BooleanField(((IntField) l).value < i.value);
                return;
            }
            if (r instanceof ByteField _r) {
                n.value = new BooleanField(((IntField) l).value < _r.value);
                return;
            }
            if (r instanceof ShortField _r) {
                n.value = new BooleanField(((IntField) l).value < _r.value);
                return;
            }
            // The int widens to long, so 2 < 3L compares 2L with 3L and yields true.
            if (r instanceof LongField _r) {
                n.value = new BooleanField(((IntField) l).value < _r.value);
                return;
            }
            // The int becomes a float, so 16777217 < 16777217.0f compares 16777216.0f with itself
            // and yields false.
            if (r instanceof FloatField _r) {
                n.value = new BooleanField(((IntField) l).value < _r.value);
                return;
            }
        } else if ( l instanceof ByteField) {
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((ByteField) l).value < i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((ByteField) l).value < i.value);
                return;
            }
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((ByteField) l).value < i.value);
                return;
            }
            if (r instanceof LongField i) {
                n.value = new BooleanField(((ByteField) l).value < i.value);
                return;
            }
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((ByteField) l).value < i.value);
                return;
            }
        } else if ( l instanceof LongField) {
            if (r instanceof LongField i) {
                n.value = new BooleanField(((LongField) l).value < i.value);
                return;
            }
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((LongField) l).value < i.value);
                return;
            }
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((LongField) l).value < i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((LongField) l).value < i.value);
                return;
            }
            // The long is converted to float, so longs above 2^24 in magnitude may round before
            // comparing.
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((LongField) l).value < i.value);
                return;
            }
        } else if ( l instanceof ShortField) {
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((ShortField) l).value < i.value);
                return;
            }
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((ShortField) l).value < i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((ShortField) l).value < i.value);
                return;
            }
            if (r instanceof LongField i) {
                n.value = new BooleanField(((ShortField) l).value < i.value);
                return;
            }
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((ShortField) l).value < i.value);
                return;
            }
        } else if ( l instanceof FloatField) {
            // If either float is NaN, < yields false.
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((FloatField) l).value < i.value);
                return;
            }
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((FloatField) l).value < i.value);
                return;
            }
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((FloatField) l).value < i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((FloatField) l).value < i.value);
                return;
            }
            if (r instanceof LongField i) {
                n.value = new BooleanField(((FloatField) l).value < i.value);
                return;
            }
        }

        // Reached when l or r is not one of the five numeric kinds, such as a BooleanField or
        // null, since instanceof is false for null.
        throw new OperandTypeException(this, l, r);
    }

    @Override
    public String toString() {
        // The Drifter results do not feed the returned text, which is built only from left and
        // right.
        Drifter.spread(54890.0);
        Drifter.ramp(51500.0, -14146.0);
        Drifter.spread(54890.0 - Drifter.ramp(54890.0, 40744.0) * 51500.0);
        // Joins the operands' own text with < and adds no spaces or parentheses around nested
        // expressions.
        return left + "<" + right;
    }
}
