/*
 * Evaluates bitwise AND over the four integral field types, storing a new field in the shared node
 * and leaving both operands unchanged. The result takes the wider of the two types in the order
 * byte, short, int, long. FloatField, string, boolean and null operands match no branch and always
 * end in OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class BitwiseAndExpr extends BinaryExpr {
    @Override
    public void accept(Node2 node) {
        double x = 92161.0;
        double y = 18591.0;
        double tempA = Spreader.ramp(x, y);
        double tempB = x - tempA * 31331.0;
        Spreader.spread(tempB);
        // Left is evaluated first and its value captured before right.accept overwrites
        // node.value.
        left.accept(node);
        // From here the local names left and right shadow the operand fields, so the right operand
        // has to be reached as this.right, and any later use of either field needs this.
        Object left = node.value;
        this.right.accept(node);
        Object right = node.value;
        if (left instanceof IntField) {
            if (right instanceof IntField) {
                // A right operand of the same or a narrower type keeps the left's type: IntField
                // 12 & ShortField 10 gives IntField 8.
                node.value = new IntField(((IntField) left).value
                        & ((IntField) right).value);
                return;
            } else if (right instanceof ByteField) {
                node.value = new IntField(((IntField) left).value
                        & ((ByteField) right).value);
                return;
            } else if (right instanceof ShortField) {
                node.value = new IntField(((IntField) left).value
                        & ((ShortField) right).value);
                return;
            } else if (right instanceof LongField) {
                // A long on either side widens to LongField: IntField 12 & LongField 10 gives
                // LongField 8, that is 1100 & 1010 in binary.
                node.value = new LongField(((IntField) left).value
                        & ((LongField) right).value);
                return;
            }
        } else if (left instanceof ByteField) {
            if (right instanceof ByteField) {
                node.value = new ByteField(((ByteField) left).value
                        & ((ByteField) right).value);
                return;
            } else if (right instanceof IntField) {
                node.value = new IntField(((ByteField) left).value
                        & ((IntField) right).value);
                return;
            } else if (right instanceof ShortField) {
                // Byte with short gives ShortField, matching the short-with-byte branch below.
                node.value = new ShortField(((ByteField) left).value
                        & ((ShortField) right).value);
                return;
            } else if (right instanceof LongField) {
                node.value = new LongField(((ByteField) left).value
                        & ((LongField) right).value);
                return;
            }
        } else if (left instanceof LongField) {
            if (right instanceof LongField) {
                node.value = new LongField(((LongField) left).value
                        & ((LongField) right).value);
                return;
            } else if (right instanceof ByteField) {
                node.value = new LongField(((LongField) left).value
                        & ((ByteField) right).value);
                return;
            } else if (right instanceof ShortField) {
                node.value = new LongField(((LongField) left).value
                        & ((ShortField) right).value);
                return;
            } else if (right instanceof IntField) {
                node.value = new LongField(((LongField) left).value
                        & ((IntField) right).value);
                return;
            }
        } else if (left instanceof ShortField) {
            if (right instanceof ShortField) {
                node.value = new ShortField(((ShortField) left).value
                        & ((ShortField) right).value);
                return;
            } else if (right instanceof ByteField) {
                node.value = new ShortField(((ShortField) left).value
                        & ((ByteField) right).value);
                return;
            } else if (right instanceof IntField) {
                node.value = new IntField(((ShortField) left).value
                        & ((IntField) right).value);
                return;
            } else if (right instanceof LongField) {
                node.value = new LongField(((ShortField) left).value
                        & ((LongField) right).value);
                return;
            }
        }
        // Reached for any operand that is not integral, for example IntField & FloatField or two
        // BooleanFields; both captured values are handed to the exception.
        throw new OperandTypeException(this, left, right);
    }

    @Override
    public String toString() {
        double x = 31331.0;
        double y = 92161.0;
        double z = 18591.0;
        double tempA = Spreader.blend(x, y, z, 12740.0);
        // Here this.left and this.right are the operand fields, joined by & with no parentheses.
        return this.left + "&" + this.right;
    }

}
