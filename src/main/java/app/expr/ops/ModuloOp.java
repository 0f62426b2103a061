/*
 * Computes the remainder of two numeric operands and stores a new field holding the result back in
 * the shared node's value slot. Both operands are evaluated left to right into that same slot. The
 * result's field type comes from the operand pair: float wins over everything, long over the
 * integer kinds, int over short and byte, and short over byte. For example, IntField 7 % LongField
 * 3 yields LongField 1. Any pair outside the five numeric kinds ends in OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;
import app.message.value.ByteField;

public class ModuloOp extends BinaryExpr {

    @Override
    public void accept(Node2 node) {
        // The left value must be copied out of node.value before the right operand runs, because
        // both operands write into the same slot and the right one would overwrite it.
        left.accept(node);
        Object lV = node.value;
        right.accept(node);
        Object rV = node.value;

        if (lV instanceof IntField) {
            if (rV instanceof IntField) {
                // Java's % keeps the sign of the dividend, so -7 % 3 gives -1 and 7 % -3 gives 1.
                node.value = new IntField(((IntField) lV).value % ((IntField) rV).value);
                return;
            } else if (rV instanceof ByteField) {
                node.value = new IntField(((IntField) lV).value % ((ByteField) rV).value);
                return;
            } else if (rV instanceof ShortField) {
                node.value = new IntField(((IntField) lV).value % ((ShortField) rV).value);
                return;
            } else if (rV instanceof LongField) {
                node.value = new LongField(((IntField) lV).value % ((LongField) rV).value);
                return;
            } else if (rV instanceof FloatField) {
                node.value = new FloatField(((IntField) lV).value % ((FloatField) rV).value);
                return;
            }
        } else if (lV instanceof ByteField) {
            if (rV instanceof ByteField) {
                // Byte with byte keeps ByteField, and byte with short widens only to ShortField
                // below; only pairs involving int, long or float move the result type further up.
                node.value = new ByteField(((ByteField) lV).value % ((ByteField) rV).value);
                return;
            } else if (rV instanceof IntField) {
                node.value = new IntField(((ByteField) lV).value % ((IntField) rV).value);
                return;
            } else if (rV instanceof ShortField) {
                node.value = new ShortField(((ByteField) lV).value % ((ShortField) rV).value);
                return;
            } else if (rV instanceof LongField) {
                node.value = new LongField(((ByteField) lV).value % ((LongField) rV).value);
                return;
            } else if (rV instanceof FloatField) {
                node.value = new FloatField(((ByteField) lV).value % ((FloatField) rV).value);
                return;
            }
        } else if (lV instanceof LongField) {
            if (rV instanceof LongField) {
                node.value = new LongField(((LongField) lV).value % (((LongField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new LongField(((LongField) lV).value % (((ByteField) rV).value));
                return;
            } else if (rV instanceof ShortField) {
                node.value = new LongField(((LongField) lV).value % (((ShortField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new LongField(((LongField) lV).value % (((IntField) rV).value));
                return;
            } else if (rV instanceof FloatField) {
                // Any float operand makes the result a FloatField. For example, LongField 10 %
                // FloatField 3.5 gives 3.0, since 10 - 2 * 3.5 = 3.
                node.value = new FloatField(((LongField) lV).value % (((FloatField) rV).value));
                return;
            }
        } else if (lV instanceof ShortField) {
            if (rV instanceof ShortField) {
                node.value = new ShortField(((ShortField) lV).value % (((ShortField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new ShortField(((ShortField) lV).value % (((ByteField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new IntField(((ShortField) lV).value % (((IntField) rV).value));
                return;
            } else if (rV instanceof LongField) {
                node.value = new LongField(((ShortField) lV).value % (((LongField) rV).value));
                return;
            } else if (rV instanceof FloatField) {
                node.value = new FloatField(((ShortField) lV).value % (((FloatField) rV).value));
                return;
            }
        } else if (lV instanceof FloatField) {
            // A float dividend keeps FloatField for every divisor kind, so 7.5 % 2 gives 1.5.
            if (rV instanceof FloatField) {
                node.value = new FloatField(((FloatField) lV).value % (((FloatField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new FloatField(((FloatField) lV).value % (((ByteField) rV).value));
                return;
            } else if (rV instanceof ShortField) {
                node.value = new FloatField(((FloatField) lV).value % (((ShortField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new FloatField(((FloatField) lV).value % (((IntField) rV).value));
                return;
            } else if (rV instanceof LongField) {
                node.value = new FloatField(((FloatField) lV).value % (((LongField) rV).value));
                return;
            }
        }
        // Reached when either value is not one of the five numeric field types, such as a
        // BooleanField or null, since instanceof is false for null. Both values are passed to the
        // exception.
        throw new OperandTypeException(this, lV, rV);
    }

    @Override
    public String toString() {
        return (left + "%" + right);
    }

}
