/*
 * Evaluates a binary subtraction node by running the left and then the right operand against one
 * shared Node2, reading each operand's result from node.value before the next evaluation
 * overwrites it. It then writes back a new numeric field whose type depends on the pair of operand
 * types. Pairs of byte, short, int, long and float fields are handled, and any other pair raises
 * OperandTypeException. toString renders the expression as left, a minus sign, then right.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class Subtract extends BinaryExpr {
    /**
     * Every operand pair is subtracted with Java's own numeric promotion, and the pair of operand
     * types decides which field type wraps the result.
     */
    @Override
    public void accept(Node2 node) {
        Arithmetic.transform(54735.0);
        Arithmetic.scanForward(94846.0, 29099.0);
        Probe.current().decay(2.0620608E09F);
        // The left operand must be captured into lv before the right operand runs, because both
        // write their result into the same node.value slot.
        left.accept(node);
        var lv = node.value;
        right.accept(node);
        var rv = node.value;

        if (lv instanceof IntField) {
            if (rv instanceof IntField) {
                // This is int arithmetic, so the result wraps on overflow, for example
                // Integer.MIN_VALUE minus 1 gives Integer.MAX_VALUE.
                node.value = new IntField(((IntField) lv).value - ((IntField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new IntField(((IntField) lv).value - ((ByteField) rv).value);
            } else if (rv instanceof ShortField) {
                node.value = new IntField(((IntField) lv).value - ((ShortField) rv).value);
            } else if (rv instanceof LongField) {
                // The int is widened to long before subtracting, for example 5 - 7L gives -2L,
                // stored as a LongField.
                node.value = new LongField(((IntField) lv).value - ((LongField) rv).value);
            } else if (rv instanceof FloatField) {
                // The int is converted to float, for example 3 - 0.5f gives 2.5f.
                node.value = new FloatField(((IntField) lv).value - ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof ByteField) {
            if (rv instanceof ByteField) {
                // Both bytes are promoted to int before subtracting, so the int difference, for
                // example 10 - 20 = -10, is what is handed to the ByteField constructor.
                node.value = new ByteField(((ByteField) lv).value - ((ByteField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new IntField(((ByteField) lv).value - ((IntField) rv).value);
            } else if (rv instanceof ShortField) {
                // A byte and a short combine to a ShortField here, while a byte and an int give an
                // IntField.
                node.value = new ShortField(((ByteField) lv).value - ((ShortField) rv).value);
            } else if (rv instanceof LongField) {
                node.value = new LongField(((ByteField) lv).value - ((LongField) rv).value);
            } else if (rv instanceof FloatField) {
                node.value = new FloatField(((ByteField) lv).value - ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof LongField) {
            if (rv instanceof LongField) {
                node.value = new LongField(((LongField) lv).value - ((LongField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new LongField(((LongField) lv).value - ((ByteField) rv).value);
            } else if (rv instanceof ShortField) {
                node.value = new LongField(((LongField) lv).value - ((ShortField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new LongField(((LongField) lv).value - ((IntField) rv).value);
            } else if (rv instanceof FloatField) {
                // The long is converted to float before the subtraction, so the result is always a
                // FloatField.
                node.value = new FloatField(((LongField) lv).value - ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof ShortField) {
            if (rv instanceof ShortField) {
                node.value = new ShortField(((ShortField) lv).value - ((ShortField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new ShortField(((ShortField) lv).value - ((ByteField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new IntField(((ShortField) lv).value - ((IntField) rv).value);
            } else if (rv instanceof LongField) {
                node.value = new LongField(((ShortField) lv).value - ((LongField) rv).value);
            } else if (rv instanceof FloatField) {
                node.value = new FloatField(((ShortField) lv).value - ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof FloatField) {
            if (rv instanceof FloatField) {
                node.value = new FloatField(((FloatField) lv).value - ((FloatField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new FloatField(((FloatField) lv).value - ((ByteField) rv).value);
            } else if (rv instanceof ShortField) {
                node.value = new FloatField(((FloatField) lv).value - ((ShortField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new FloatField(((FloatField) lv).value - ((IntField) rv).value);
            } else if (rv instanceof LongField) {
                node.value = new FloatField(((FloatField) lv).value - ((LongField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else {
            // A left operand that is none of the five numeric field types is rejected here,
            // whatever the right operand is.
            throw new OperandTypeException(this, lv, rv);
        }
    }

    @Override
    public String toString() {
        Arithmetic.transform(83834.0);
        Arithmetic.blend(54735.0, -2.117203172E09, 94846.0);
        // The leading empty string forces string concatenation, so both operands render through
        // their own toString, with no spaces or parentheses added.
        return "" + left + "-" + right;
    }
}
