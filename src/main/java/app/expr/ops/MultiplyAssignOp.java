/*
 * Performs multiply-and-assign. The left operand's field object is multiplied in place by the
 * right operand, and a copy of the new value becomes the expression's result in node.value. The
 * left operand is evaluated and captured before the right, because both evaluations write to the
 * same Node2 slot. The result always keeps the left operand's type, so the product is narrowed
 * back to that type. Unsupported operand types, including null, raise OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class MultiplyAssignOp extends BinaryExpr {

    @Override
    public void accept(Node2 node) {
        // The left evaluation must come first, and its object must be captured, because it is the
        // object that gets mutated. Evaluating right first would leave the wrong value in
        // node.value.
        left.accept(node);
        Object a = node.value;
        right.accept(node);
        Object b = node.value;
        // Unlike plain multiplication, the result type here never widens: it is always the left
        // field's type, whatever the right type is.
        if (a instanceof IntField) {
            if (b instanceof IntField) {
                ((IntField) a).value *= ((IntField) b).value;
                // A new field is built from the updated value, so the result placed in node.value
                // is a separate object from the mutated left field.
                node.value = new IntField(((IntField) a).value);
            } else if (b instanceof ByteField) {
                ((IntField) a).value *= ((ByteField) b).value;
                node.value = new IntField(((IntField) a).value);
            } else if (b instanceof ShortField) {
                ((IntField) a).value *= ((ShortField) b).value;
                node.value = new IntField(((IntField) a).value);
            } else if (b instanceof LongField) {
                ((IntField) a).value *= ((LongField) b).value;
                // Compound *= narrows the product back to the left field's own type, so an int
                // multiplied by a large long keeps only the low bits rather than failing.
                node.value = new IntField(((IntField) a).value);
            } else if (b instanceof FloatField) {
                // the float operand is truncated before the integer multiply
                ((IntField) a).value *= (int) ((FloatField) b).value;
                // Because of the truncation, IntField 5 *= FloatField 2.9 gives 10, not 14, and a
                // multiplier of -2.9 acts as -2, since the cast rounds toward zero.
                node.value = new IntField(((IntField) a).value);
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof ByteField) {
            if (b instanceof ByteField) {
                ((ByteField) a).value *= ((ByteField) b).value;
                // Byte products are narrowed by the compound assignment. If the field is a byte,
                // 100 *= 3 computes 300 and stores 44 (300 - 256).
                node.value = new ByteField(((ByteField) a).value);
            } else if (b instanceof IntField) {
                ((ByteField) a).value *= ((IntField) b).value;
                // A wider right operand does not widen the result. The product is narrowed to the
                // byte field just as in the byte-by-byte case.
                node.value = new ByteField(((ByteField) a).value);
            } else if (b instanceof ShortField) {
                ((ByteField) a).value *= ((ShortField) b).value;
                node.value = new ByteField(((ByteField) a).value);
            } else if (b instanceof LongField) {
                ((ByteField) a).value *= ((LongField) b).value;
                node.value = new ByteField(((ByteField) a).value);
            } else if (b instanceof FloatField) {
                ((ByteField) a).value *= (byte) ((FloatField) b).value;
                // The float multiplier above is cast to byte first, which truncates toward zero
                // and then keeps the low 8 bits. For example, 300.0f becomes 44 before the
                // multiply.
                node.value = new ByteField(((ByteField) a).value);
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof LongField) {
            if (b instanceof LongField) {
                ((LongField) a).value *= ((LongField) b).value;
                // Long overflow wraps silently; no exception is raised for out-of-range products.
                node.value = new LongField(((LongField) a).value);
            } else if (b instanceof ByteField) {
                ((LongField) a).value *= ((ByteField) b).value;
                node.value = new LongField(((LongField) a).value);
            } else if (b instanceof ShortField) {
                ((LongField) a).value *= ((ShortField) b).value;
                node.value = new LongField(((LongField) a).value);
            } else if (b instanceof IntField) {
                ((LongField) a).value *= ((IntField) b).value;
                node.value = new LongField(((LongField) a).value);
            } else if (b instanceof FloatField) {
                ((LongField) a).value *= (long) ((FloatField) b).value;
                // The long branch truncates the float multiplier the same way, so a fractional
                // factor below 1 such as 0.5 becomes 0 and zeroes the field.
                node.value = new LongField(((LongField) a).value);
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof ShortField) {
            if (b instanceof ShortField) {
                ((ShortField) a).value *= ((ShortField) b).value;
                node.value = new ShortField(((ShortField) a).value);
            } else if (b instanceof ByteField) {
                ((ShortField) a).value *= ((ByteField) b).value;
                node.value = new ShortField(((ShortField) a).value);
            } else if (b instanceof IntField) {
                ((ShortField) a).value *= ((IntField) b).value;
                node.value = new ShortField(((ShortField) a).value);
            } else if (b instanceof LongField) {
                ((ShortField) a).value *= ((LongField) b).value;
                node.value = new ShortField(((ShortField) a).value);
            } else if (b instanceof FloatField) {
                ((ShortField) a).value *= (short) ((FloatField) b).value;
                // The short field receives a truncated float multiplier and a product narrowed to
                // 16 bits.
                node.value = new ShortField(((ShortField) a).value);
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else if (a instanceof FloatField) {
            if (b instanceof FloatField) {
                ((FloatField) a).value *= ((FloatField) b).value;
                // In the float branch, no truncation happens. Integer multipliers are converted to
                // float, and the fraction is kept.
                node.value = new FloatField(((FloatField) a).value);
            } else if (b instanceof ByteField) {
                ((FloatField) a).value *= ((ByteField) b).value;
                node.value = new FloatField(((FloatField) a).value);
            } else if (b instanceof ShortField) {
                ((FloatField) a).value *= ((ShortField) b).value;
                node.value = new FloatField(((FloatField) a).value);
            } else if (b instanceof IntField) {
                ((FloatField) a).value *= ((IntField) b).value;
                node.value = new FloatField(((FloatField) a).value);
            } else if (b instanceof LongField) {
                ((FloatField) a).value *= ((LongField) b).value;
                // A long multiplier is converted to float before multiplying, so very large longs
                // may lose precision.
                node.value = new FloatField(((FloatField) a).value);
            } else {
                throw new OperandTypeException(this, a, b);
            }
        } else {
            // A null left value reaches here too, since instanceof is false for null. In that case
            // nothing has been mutated.
            throw new OperandTypeException(this, a, b);
        }
    }

    @Override
    public String toString() {
        // Printed without spaces or grouping, for example x*=y.
        return left + "*=" + right;
    }

}
