/*
 * Evaluates a subtraction node: both operand expressions write into the Node2 value slot in turn,
 * and the pair of numeric field types picks the branch. The left operand's type sets the result
 * type, and the right value is converted to it. Any pair outside the five field types ends in
 * OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class SubtractOp extends BinaryExpr {

    // The left value object is updated in place, then a new value holding the result is stored.
    @Override
    public void accept(Node2 mn) {
        // The result is discarded; the call only reads Labels.factor.
        Labels.limit();
        // These left and right are the inherited subexpressions. Evaluation goes strictly left
        // then right, and each value must be taken from mn.value before the next accept overwrites
        // it.
        left.accept(mn);
        // These locals shadow the fields, so below left and right mean the evaluated values, while
        // toString still prints the subexpressions.
        Object left = mn.value;
        right.accept(mn);
        Object right = mn.value;
        if (left instanceof IntField) {
            if (right instanceof IntField) {
                // int arithmetic wraps silently, so Integer.MIN_VALUE - 1 gives Integer.MAX_VALUE.
                mn.value = new IntField(((IntField) left).value -= ((IntField) right).value);
                return;
            } else if (right instanceof ByteField) {
                mn.value = new IntField(((IntField) left).value -= ((ByteField) right).value);
                return;
            } else if (right instanceof ShortField) {
                mn.value = new IntField(((IntField) left).value -= ((ShortField) right).value);
                return;
            } else if (right instanceof LongField) {
                // The long is cut to its low 32 bits first, so 10 - 4294967299L subtracts 3 and
                // gives 7.
                mn.value = new IntField(((IntField) left).value -= (int) ((LongField) right).value);
                return;
            } else if (right instanceof FloatField) {
                // The float cast truncates toward zero and turns NaN into 0, so 10 - (-1.5f) gives
                // 11.
                mn.value = new IntField(((IntField) left).value -= (int) ((FloatField) right).value);
                return;
            }
        } else if (left instanceof ByteField) {
            if (right instanceof ByteField) {
                // The compound assignment narrows back to byte, so -128 - 1 wraps to 127.
                mn.value = new ByteField(((ByteField) left).value -= ((ByteField) right).value);
                return;
            } else if (right instanceof IntField) {
                // The int is narrowed to a byte first, so 100 - 300 subtracts 44 and gives 56.
                mn.value = new ByteField(((ByteField) left).value -= (byte) ((IntField) right).value);
                return;
            } else if (right instanceof ShortField) {
                mn.value = new ByteField(((ByteField) left).value -= (byte) ((ShortField) right).value);
                return;
            } else if (right instanceof LongField) {
                mn.value = new ByteField(((ByteField) left).value -= (byte) ((LongField) right).value);
                return;
            } else if (right instanceof FloatField) {
                mn.value = new ByteField(((ByteField) left).value -= (byte) ((FloatField) right).value);
                return;
            }
        } else if (left instanceof ShortField) {
            if (right instanceof ShortField) {
                mn.value = new ShortField(((ShortField) left).value -= ((ShortField) right).value);
                return;
            } else if (right instanceof ByteField) {
                mn.value = new ShortField(((ShortField) left).value -= ((ByteField) right).value);
                return;
            } else if (right instanceof IntField) {
                mn.value = new ShortField(((ShortField) left).value -= (short) ((IntField) right).value);
                return;
            } else if (right instanceof LongField) {
                mn.value = new ShortField(((ShortField) left).value -= (short) ((LongField) right).value);
                return;
            } else if (right instanceof FloatField) {
                // The fraction is dropped, so 5 - 2.9f subtracts 2 and gives 3.
                mn.value = new ShortField(((ShortField) left).value -= (short) ((FloatField) right).value);
                return;
            }
        } else if (left instanceof LongField) {
            if (right instanceof LongField) {
                mn.value = new LongField(((LongField) left).value -= ((LongField) right).value);
                return;
            } else if (right instanceof ByteField) {
                mn.value = new LongField(((LongField) left).value -= ((ByteField) right).value);
                return;
            } else if (right instanceof ShortField) {
                mn.value = new LongField(((LongField) left).value -= ((ShortField) right).value);
                return;
            } else if (right instanceof IntField) {
                mn.value = new LongField(((LongField) left).value -= ((IntField) right).value);
                return;
            } else if (right instanceof FloatField) {
                // The float is truncated toward zero before the subtraction, as in the other
                // float-to-integer cases.
                mn.value = new LongField(((LongField) left).value -= (long) ((FloatField) right).value);
                return;
            }
        } else if (left instanceof FloatField) {
            if (right instanceof FloatField) {
                mn.value = new FloatField(((FloatField) left).value -= ((FloatField) right).value);
                return;
            } else if (right instanceof ByteField) {
                // Byte, short and int values convert to float exactly only within ±2^24, though
                // byte and short always fit.
                mn.value = new FloatField(((FloatField) left).value -= ((ByteField) right).value);
                return;
            } else if (right instanceof ShortField) {
                mn.value = new FloatField(((FloatField) left).value -= ((ShortField) right).value);
                return;
            } else if (right instanceof IntField) {
                mn.value = new FloatField(((FloatField) left).value -= ((IntField) right).value);
                return;
            } else if (right instanceof LongField) {
                // The long is converted to float, so magnitudes beyond 2^24 may lose their low
                // digits.
                mn.value = new FloatField(((FloatField) left).value -= ((LongField) right).value);
                return;
            }
        }
        // Any pair not matched above reaches this line, including a null on either side, since
        // instanceof is false for null.
        throw new OperandTypeException(this, left, right);
    }

    @Override
    public String toString() {
        // Prints the subexpression fields, not the evaluated values, joined by -=.
        return left + "-=" + right;
    }
}
