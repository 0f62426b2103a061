/*
 * Tests whether two numeric operands differ and stores a BooleanField with the answer in the
 * shared node's value slot. Both operands are evaluated left to right into that one slot, so each
 * value is captured right after its operand runs. Mixed kinds are compared after Java's usual
 * numeric widening, so IntField 3 and FloatField 3.0 count as equal and give false. Booleans, null
 * or any other values end in OperandTypeException. toString renders the expression with != between
 * the operands.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class NotEqualOp extends BinaryExpr {

    @Override
    public void accept(Node2 node) {

        left.accept(node);
        Object lV = node.value;
        // Capturing lV first matters: the right operand overwrites node.value, and reading it only
        // afterwards would compare the right value with itself.
        right.accept(node);
        Object rV = node.value;

        if (lV instanceof IntField) {
            if (rV instanceof IntField) {
                // Every matched branch yields a BooleanField, whatever the numeric kinds of the
                // operands.
                node.value = new BooleanField((((IntField) lV).value != ((IntField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new BooleanField((((IntField) lV).value != ((ByteField) rV).value));
                return;
            } else if (rV instanceof ShortField) {
                node.value = new BooleanField((((IntField) lV).value != ((ShortField) rV).value));
                return;
            } else if (rV instanceof LongField) {
                // The int is widened to long before comparing, so IntField 5 and LongField 5 are
                // equal and the result is false.
                node.value = new BooleanField((((IntField) lV).value != ((LongField) rV).value));
                return;
            } else if (rV instanceof FloatField) {
                node.value = new BooleanField((((IntField) lV).value != ((FloatField) rV).value));
                return;
            }
        } else if (lV instanceof ByteField) {
            if (rV instanceof ByteField) {
                node.value = new BooleanField((((ByteField) lV).value != ((ByteField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new BooleanField((((ByteField) lV).value != ((IntField) rV).value));
                return;
            } else if (rV instanceof ShortField) {
                node.value = new BooleanField((((ByteField) lV).value != ((ShortField) rV).value));
                return;
            } else if (rV instanceof LongField) {
                node.value = new BooleanField((((ByteField) lV).value != ((LongField) rV).value));
                return;
            } else if (rV instanceof FloatField) {
                node.value = new BooleanField((((ByteField) lV).value != ((FloatField) rV).value));
                return;
            }
        } else if (lV instanceof LongField) {
            if (rV instanceof LongField) {
                node.value = new BooleanField((((LongField) lV).value != ((LongField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new BooleanField((((LongField) lV).value != ((ByteField) rV).value));
                return;
            } else if (rV instanceof ShortField) {
                node.value = new BooleanField((((LongField) lV).value != ((ShortField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new BooleanField((((LongField) lV).value != ((IntField) rV).value));
                return;
            } else if (rV instanceof FloatField) {
                // Comparing with a float first converts the long to float, which can round large
                // values. For example, 16777217 becomes 16777216f, so it would not be reported as
                // different from FloatField 16777216.
                node.value = new BooleanField((((LongField) lV).value != ((FloatField) rV).value));
                return;
            }
        } else if (lV instanceof ShortField) {
            if (rV instanceof ShortField) {
                node.value = new BooleanField((((ShortField) lV).value != ((ShortField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new BooleanField((((ShortField) lV).value != ((ByteField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new BooleanField((((ShortField) lV).value != ((IntField) rV).value));
                return;
            } else if (rV instanceof LongField) {
                node.value = new BooleanField((((ShortField) lV).value != ((LongField) rV).value));
                return;
            } else if (rV instanceof FloatField) {
                node.value = new BooleanField((((ShortField) lV).value != ((FloatField) rV).value));
                return;
            }
        } else if (lV instanceof FloatField) {
            if (rV instanceof FloatField) {
                // Float comparison follows IEEE rules, so NaN != NaN yields true and 0.0 != -0.0
                // yields false.
                node.value = new BooleanField((((FloatField) lV).value != ((FloatField) rV).value));
                return;
            } else if (rV instanceof ByteField) {
                node.value = new BooleanField((((FloatField) lV).value != ((ByteField) rV).value));
                return;
            } else if (rV instanceof ShortField) {
                node.value = new BooleanField((((FloatField) lV).value != ((ShortField) rV).value));
                return;
            } else if (rV instanceof IntField) {
                node.value = new BooleanField((((FloatField) lV).value != ((IntField) rV).value));
                return;
            } else if (rV instanceof LongField) {
                node.value = new BooleanField((((FloatField) lV).value != ((LongField) rV).value));
                return;
            }
        }
        // Any pair without a branch lands here with both values in the exception, including two
        // BooleanFields, since no boolean comparison is handled.
        throw new OperandTypeException(this, lV, rV);

    }

    @Override
    public String toString() {
        // Each call to toString runs these Folder calls with fixed arguments before building the
        // text, so printing or concatenating this node also triggers them.
        Folder.ramp(73186.0, 12886.0);
        Folder.spread(73186.0);
        Folder.ramp(63062.0, -60300.0);
        return (left + "!=" + right);
    }
}
