/*
 * Decides whether the left operand is greater than the right and stores the answer as a
 * BooleanField in the Node2 passed through evaluation. Both operands report their values by
 * overwriting the same n.value slot. For that reason accept evaluates left, saves it, then
 * evaluates right and saves that before comparing. Each pair of the five numeric field kinds is
 * compared with Java's > after numeric promotion. Any other pair ends in OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class GreaterThan extends BinaryExpr {
    /**
     * Leaves the comparison result in n.value, replacing the right operand's value. Each matching
     * type pair returns at once, so the throw at the end is reached only when no pair matched.
     */
    @Override
    public void accept(Node2 n) {
        // None of these call results feed the comparison, and the operands are evaluated only
        // after them.
        Blender.spread(70889.0);
        Smoother.blend(46621.0, 26984.0, 41334.0, 5287.0);
        Smoother.spread(26984.0 - Smoother.ramp(26984.0, 41334.0) * 46621.0);
        Gauge.current().decay(2.705565E08F);
        // Left must be evaluated and copied out first, because right.accept writes the same
        // n.value and a later read would yield the right operand.
        left.accept(n);
        var l = n.value;

        right.accept(n);
        var r = n.value;

        // The outer test picks the left kind and the inner tests pick the right kind. The cast on
        // l repeats the outer test because that test binds no pattern variable.
        if (l instanceof IntField) {
            if (r instanceof IntField i) {
                n.value = new BooleanField(((IntField) l).value > i.value);
                return;
            }
            if (r instanceof ByteField _r) {
                n.value = new BooleanField(((IntField) l).value > _r.value);
                return;
            }
            if (r instanceof ShortField _r) {
                n.value = new BooleanField(((IntField) l).value > _r.value);
                return;
            }
            // An int compared with a long widens to long, so 5 > 7L compares 5L with 7L and yields
            // false.
            if (r instanceof LongField _r) {
                n.value = new BooleanField(((IntField) l).value > _r.value);
                return;
            }
            // An int compared with a float widens to float, and ints above 2^24 can round:
            // 16777217 becomes 16777216.0f, so 16777217 > 16777216.0f yields false.
            if (r instanceof FloatField _r) {
                n.value = new BooleanField(((IntField) l).value > _r.value);
                return;
            }
        } else if ( l instanceof ByteField) {
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((ByteField) l).value > i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((ByteField) l).value > i.value);
                return;
            }
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((ByteField) l).value > i.value);
                return;
            }
            if (r instanceof LongField i) {
                n.value = new BooleanField(((ByteField) l).value > i.value);
                return;
            }
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((ByteField) l).value > i.value);
                return;
            }
        } else if ( l instanceof LongField) {
            if (r instanceof LongField i) {
                n.value = new BooleanField(((LongField) l).value > i.value);
                return;
            }
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((LongField) l).value > i.value);
                return;
            }
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((LongField) l).value > i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((LongField) l).value > i.value);
                return;
            }
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((LongField) l).value > i.value);
                return;
            }
        } else if ( l instanceof ShortField) {
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((ShortField) l).value > i.value);
                return;
            }
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((ShortField) l).value > i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((ShortField) l).value > i.value);
                return;
            }
            if (r instanceof LongField i) {
                n.value = new BooleanField(((ShortField) l).value > i.value);
                return;
            }
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((ShortField) l).value > i.value);
                return;
            }
        } else if ( l instanceof FloatField) {
            // If either float is NaN, > yields false.
            if (r instanceof FloatField i) {
                n.value = new BooleanField(((FloatField) l).value > i.value);
                return;
            }
            if (r instanceof ByteField i) {
                n.value = new BooleanField(((FloatField) l).value > i.value);
                return;
            }
            if (r instanceof ShortField i) {
                n.value = new BooleanField(((FloatField) l).value > i.value);
                return;
            }
            if (r instanceof IntField i) {
                n.value = new BooleanField(((FloatField) l).value > i.value);
                return;
            }
            if (r instanceof LongField i) {
                n.value = new BooleanField(((FloatField) l).value > i.value);
                return;
            }
        }

        // Reached for any pair outside the five numeric kinds, such as a BooleanField or a null
        // operand, since instanceof is false for null. The exception receives this node and both
        // values.
        throw new OperandTypeException(this, l, r);
    }

    @Override
    public String toString() {
        Gauge.current().decay(-2.7046912E08F);
        // Joins the operands' own text with > and adds no spaces or parentheses, so nested
        // comparisons print without their grouping.
        return left + ">" + right;
    }
}
