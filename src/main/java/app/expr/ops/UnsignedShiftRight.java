/*
 * Evaluates an unsigned right shift, >>>, by running the left and then the right operand on one
 * shared Node2 and reading each result from node.value. It then stores a numeric field chosen by
 * the pair of operand types. The left operand may be a byte, short, int or long field. Whatever
 * its type, the right operand is cast to int to serve as the shift distance. A float left operand,
 * or any pair not handled here, raises OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class UnsignedShiftRight extends BinaryExpr {
    @Override
    public void accept(Node2 node) {
        // lv has to be read before the right side runs, since both sides write to node.value.
        left.accept(node);
        var lv = node.value;
        right.accept(node);
        var rv = node.value;

        if (lv instanceof IntField) {
            if (rv instanceof IntField) {
                // Java masks an int shift distance to its low 5 bits, for example -8 >>> 28 is
                // 0xFFFFFFF8 shifted to 15, and a distance of 33 acts as 1.
                node.value = new IntField((int) ((IntField) lv).value >>> (int) ((IntField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new IntField((int) ((IntField) lv).value >>> (int) ((ByteField) rv).value);
            } else if (rv instanceof ShortField) {
                node.value = new IntField((int) ((IntField) lv).value >>> (int) ((ShortField) rv).value);
            } else if (rv instanceof LongField) {
                // The long shift count is cast to int and the shift is done in int arithmetic, and
                // only the int result is widened into the LongField.
                node.value = new LongField((int) ((IntField) lv).value >>> (int) ((LongField) rv).value);
            } else if (rv instanceof FloatField) {
                // A float shift count is truncated toward zero by the int cast, for example 2.9f
                // shifts by 2, and the int result is then stored as a FloatField.
                node.value = new FloatField((int) ((IntField) lv).value >>> (int) ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof ByteField) {
            if (rv instanceof ByteField) {
                // The byte is sign-extended to int before shifting, so a byte of -1 shifted by 4
                // gives 268435455, and that int is passed to the ByteField constructor.
                node.value = new ByteField((int) ((ByteField) lv).value >>> (int) ((ByteField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new IntField((int) ((ByteField) lv).value >>> (int) ((IntField) rv).value);
            } else if (rv instanceof ShortField) {
                node.value = new ShortField((int) ((ByteField) lv).value >>> (int) ((ShortField) rv).value);
            } else if (rv instanceof LongField) {
                node.value = new LongField((int) ((ByteField) lv).value >>> (int) ((LongField) rv).value);
            } else if (rv instanceof FloatField) {
                node.value = new FloatField((int) ((ByteField) lv).value >>> (int) ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof LongField) {
            if (rv instanceof LongField) {
                // A long shift uses only the low 6 bits of the distance, for example -1L >>> 60
                // gives 15 and a distance of 64 leaves the value unchanged.
                node.value = new LongField(((LongField) lv).value >>> (int) ((LongField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new LongField(((LongField) lv).value >>> (int) ((ByteField) rv).value);
            } else if (rv instanceof ShortField) {
                node.value = new LongField(((LongField) lv).value >>> (int) ((ShortField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new LongField(((LongField) lv).value >>> (int) ((IntField) rv).value);
            } else if (rv instanceof FloatField) {
                // The long shift is done first, and the resulting long is converted to float for
                // the FloatField.
                node.value = new FloatField(((LongField) lv).value >>> (int) ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else if (lv instanceof ShortField) {
            if (rv instanceof ShortField) {
                node.value = new ShortField((int) ((ShortField) lv).value >>> (int) ((ShortField) rv).value);
            } else if (rv instanceof ByteField) {
                node.value = new ShortField((int) ((ShortField) lv).value >>> (int) ((ByteField) rv).value);
            } else if (rv instanceof IntField) {
                node.value = new IntField((int) ((ShortField) lv).value >>> (int) ((IntField) rv).value);
            } else if (rv instanceof LongField) {
                node.value = new LongField((int) ((ShortField) lv).value >>> (int) ((LongField) rv).value);
            } else if (rv instanceof FloatField) {
                node.value = new FloatField((int) ((ShortField) lv).value >>> (int) ((FloatField) rv).value);
            } else {
                throw new OperandTypeException(this, lv, rv);
            }
        } else {
            // A FloatField on the left lands here too, because no float-left branch exists, so it
            // throws rather than shifting.
            throw new OperandTypeException(this, lv, rv);
        }
    }

    @Override
    public String toString() {
        // The operator is rendered as >>> between the operands, with no grouping added.
        return "" + left + ">>>" + right;
    }
}
