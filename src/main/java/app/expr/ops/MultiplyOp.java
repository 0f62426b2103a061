/*
 * Evaluates a multiplication of two numeric field values and stores a new field holding the
 * product in the shared Node2 slot. Neither operand object is changed. The left operand is
 * evaluated first and saved, because the right evaluation overwrites node.value. The result type
 * is the wider of the two operand types, and float takes priority over every integer type.
 * Unsupported types or null raise OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class MultiplyOp extends BinaryExpr {

    @Override
    public void accept(Node2 node) {
        // Order matters: left then right, with each result read out of node.value before the next
        // evaluation replaces it.
        left.accept(node);
        Object a = node.value;
        right.accept(node);
        Object b = node.value;
        // Result types follow widening. Float with anything gives FloatField; otherwise, long with
        // anything gives LongField; otherwise, int gives IntField. Byte with short gives
        // ShortField, and byte with byte gives ByteField.
        if (a instanceof IntField) {
            if (b instanceof IntField) {
                node.value = new IntField((((IntField) a).value * ((IntField) b).value));
            } else if (b instanceof ByteField) {
                node.value = new IntField((((IntField) a).value * ((ByteField) b).value));
            } else if (b instanceof ShortField) {
                node.value = new IntField((((IntField) a).value * ((ShortField) b).value));
            } else if (b instanceof LongField) {
                // For example, IntField 3 times LongField 4 yields LongField 12, because the int
                // is promoted to long before the multiply.
                node.value = new LongField((((IntField) a).value * ((LongField) b).value));
            } else if (b instanceof FloatField) {
                node.value = new FloatField((((IntField) a).value * ((FloatField) b).value));
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof ByteField) {
            if (b instanceof ByteField) {
                // Java multiplies the two bytes as ints, so the full product is computed first and
                // then handed to the ByteField constructor.
                node.value = new ByteField((((ByteField) a).value * ((ByteField) b).value));
            } else if (b instanceof IntField) {
                node.value = new IntField((((ByteField) a).value * ((IntField) b).value));
            } else if (b instanceof ShortField) {
                // Byte times short produces a ShortField, not an IntField, even though Java
                // computes the product as an int.
                node.value = new ShortField((((ByteField) a).value * ((ShortField) b).value));
            } else if (b instanceof LongField) {
                node.value = new LongField((((ByteField) a).value * ((LongField) b).value));
            } else if (b instanceof FloatField) {
                node.value = new FloatField((((ByteField) a).value * ((FloatField) b).value));
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof LongField) {
            if (b instanceof LongField) {
                node.value = new LongField((((LongField) a).value * ((LongField) b).value));
            } else if (b instanceof ByteField) {
                node.value = new LongField((((LongField) a).value * ((ByteField) b).value));
            } else if (b instanceof ShortField) {
                node.value = new LongField((((LongField) a).value * ((ShortField) b).value));
            } else if (b instanceof IntField) {
                node.value = new LongField((((LongField) a).value * ((IntField) b).value));
            } else if (b instanceof FloatField) {
                // Java multiplies a long by a float in float arithmetic, so long values above 2^24
                // may be rounded in the product.
                node.value = new FloatField((((LongField) a).value * ((FloatField) b).value));
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof ShortField) {
            if (b instanceof ShortField) {
                node.value = new ShortField((((ShortField) a).value * ((ShortField) b).value));
            } else if (b instanceof ByteField) {
                node.value = new ShortField((((ShortField) a).value * ((ByteField) b).value));
            } else if (b instanceof IntField) {
                node.value = new IntField((((ShortField) a).value * ((IntField) b).value));
            } else if (b instanceof LongField) {
                node.value = new LongField((((ShortField) a).value * ((LongField) b).value));
            } else if (b instanceof FloatField) {
                node.value = new FloatField((((ShortField) a).value * ((FloatField) b).value));
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof FloatField) {
            if (b instanceof FloatField) {
                node.value = new FloatField((((FloatField) a).value * ((FloatField) b).value));
            } else if (b instanceof ByteField) {
                node.value = new FloatField((((FloatField) a).value * ((ByteField) b).value));
            } else if (b instanceof ShortField) {
                node.value = new FloatField((((FloatField) a).value * ((ShortField) b).value));
            } else if (b instanceof IntField) {
                node.value = new FloatField((((FloatField) a).value * ((IntField) b).value));
            } else if (b instanceof LongField) {
                node.value = new FloatField((((FloatField) a).value * ((LongField) b).value));
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else {
            // This branch also catches a null left value. A non-numeric right value throws from
            // the inner else of each branch.
            throw new OperandTypeException(this, a, b);
        }
    }

    @Override
    public String toString() {
        // Joined with no spaces or parentheses, so nested products print as, for example, a*b*c
        // with no grouping shown.
        return left + "*" + right;
    }

}
