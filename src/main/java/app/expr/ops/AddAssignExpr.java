/*
 * Evaluates a compound addition: the left operand's field object is changed in place, and a fresh
 * field holding the new value becomes the shared node's result. The result type always matches the
 * left operand's type, and the right value is converted to it. A StringField left appends the
 * right value's text instead. Any other pairing throws OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;
import app.message.value.StringField;

public class AddAssignExpr extends BinaryExpr {

    // updates the left operand in place and stores a copy of the result
    @Override
    public void accept(Node2 node) {
        // Left is evaluated before right, and x is read out of node.value before right.accept
        // runs, because both operands report their result through that same slot.
        left.accept(node);
        Object x = node.value;
        right.accept(node);
        Object y = node.value;
        if (x instanceof IntField) {
            if (y instanceof IntField) {
                // The += writes into the left IntField object itself, so anything holding that
                // object sees the new value, while the result is a separate wrapper; x = 5, y = 3
                // sets x.value to 8 and yields a new IntField(8).
                node.value = new IntField(((IntField) x).value += ((IntField) y).value);
                return;
            } else if (y instanceof ByteField) {
                node.value = new IntField(((IntField) x).value += ((ByteField) y).value);
                return;
            } else if (y instanceof ShortField) {
                node.value = new IntField(((IntField) x).value += ((ShortField) y).value);
                return;
            } else if (y instanceof LongField) {
                node.value = new IntField(((IntField) x).value += (int) ((LongField) y).value);
                return;
            } else if (y instanceof FloatField) {
                // The cast to int drops the float's fraction toward zero, so adding 2.9 to 5 gives
                // 7.
                node.value = new IntField(((IntField) x).value += (int) ((FloatField) y).value);
                return;
            }
        } else if (x instanceof ByteField) {
            if (y instanceof ByteField) {
                // Compound assignment narrows the sum to the type of the value field with no
                // explicit cast, so a sum outside that range wraps around instead of raising an
                // error; the short and mixed cases below behave the same way.
                node.value = new ByteField(((ByteField) x).value += ((ByteField) y).value);
                return;
            } else if (y instanceof IntField) {
                node.value = new ByteField(((ByteField) x).value += (byte) ((IntField) y).value);
                return;
            } else if (y instanceof ShortField) {
                node.value = new ByteField(((ByteField) x).value += (byte) ((ShortField) y).value);
                return;
            } else if (y instanceof LongField) {
                node.value = new ByteField(((ByteField) x).value += (byte) ((LongField) y).value);
                return;
            } else if (y instanceof FloatField) {
                node.value = new ByteField(((ByteField) x).value += (byte) ((FloatField) y).value);
                return;
            }
        } else if (x instanceof LongField) {
            if (y instanceof LongField) {
                node.value = new LongField(((LongField) x).value += ((LongField) y).value);
                return;
            } else if (y instanceof ByteField) {
                node.value = new LongField(((LongField) x).value += ((ByteField) y).value);
                return;
            } else if (y instanceof ShortField) {
                node.value = new LongField(((LongField) x).value += ((ShortField) y).value);
                return;
            } else if (y instanceof IntField) {
                node.value = new LongField(((LongField) x).value += ((IntField) y).value);
                return;
            } else if (y instanceof FloatField) {
                node.value = new LongField(((LongField) x).value += (long) ((FloatField) y).value);
                return;
            }
        } else if (x instanceof ShortField) {
            if (y instanceof ShortField) {
                node.value = new ShortField(((ShortField) x).value += ((ShortField) y).value);
                return;
            } else if (y instanceof ByteField) {
                node.value = new ShortField(((ShortField) x).value += ((ByteField) y).value);
                return;
            } else if (y instanceof IntField) {
                node.value = new ShortField(((ShortField) x).value += (short) ((IntField) y).value);
                return;
            } else if (y instanceof LongField) {
                node.value = new ShortField(((ShortField) x).value += (short) ((LongField) y).value);
                return;
            } else if (y instanceof FloatField) {
                node.value = new ShortField(((ShortField) x).value += (short) ((FloatField) y).value);
                return;
            }
        } else if (x instanceof FloatField) {
            if (y instanceof FloatField) {
                node.value = new FloatField(((FloatField) x).value += ((FloatField) y).value);
                return;
            } else if (y instanceof ByteField) {
                node.value = new FloatField(((FloatField) x).value += ((ByteField) y).value);
                return;
            } else if (y instanceof ShortField) {
                node.value = new FloatField(((FloatField) x).value += ((ShortField) y).value);
                return;
            } else if (y instanceof IntField) {
                node.value = new FloatField(((FloatField) x).value += ((IntField) y).value);
                return;
            } else if (y instanceof LongField) {
                node.value = new FloatField(((FloatField) x).value += ((LongField) y).value);
                return;
            }
        } else if (x instanceof StringField) {
            // Any right value is accepted here: y is appended through its string form, so a null y
            // appends "null". The left StringField's value is replaced, and the result is a new
            // StringField built from getText() after that change.
            StringField str = (StringField) x;
            str.value = str.getText() + y;
            node.value = new StringField(str.getText());
            return;
        }
        // Reached when x is none of the handled types, or is numeric while y matched none of its
        // branches, for example an IntField left with a BooleanField or StringField right.
        throw new OperandTypeException(this, x, y);
    }

    @Override
    public String toString() {
        return left + "+=" + right;
    }

}
