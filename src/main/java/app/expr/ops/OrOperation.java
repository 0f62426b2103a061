/*
 * Evaluates a bitwise OR node: both children are evaluated in order into the shared Node2, each
 * result is read back from node.value, and a new field holding the OR of the two values replaces
 * it. Only the four integral field classes are handled on either side. A FloatField, null or any
 * other value on either side ends in OperandTypeException. The result class is the wider of the
 * two operand classes, in the order ByteField, ShortField, IntField, LongField.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class OrOperation extends BinaryExpr {

    @Override
    public void accept(Node2 node) {
        // leftValue must be captured before the right child runs, because both children report
        // through the same node.value.
        left.accept(node);
        Object leftValue = node.value;

        // Both children are always evaluated before any type check. Unlike a logical or, nothing
        // short-circuits, and a bad right operand is detected only after both children have run.
        right.accept(node);
        Object rightValue = node.value;

        if (leftValue instanceof IntField) {
            if (rightValue instanceof IntField) {
                node.value = new IntField(
                        ((IntField) leftValue).value
                                | ((IntField) rightValue).value
                );
                return;
            } else if (rightValue instanceof ByteField) {
                // The narrower value is widened with sign extension. With Java byte and int
                // values, a byte of -1 becomes all ones, so -1 | 256 gives -1.
                node.value = new IntField(
                        ((IntField) leftValue).value
                                | ((ByteField) rightValue).value
                );
                return;
            } else if (rightValue instanceof ShortField) {
                node.value = new IntField(
                        ((IntField) leftValue).value
                                | ((ShortField) rightValue).value
                );
                return;
            } else if (rightValue instanceof LongField) {
                // With int and long values, an int of -1 widens to all 64 bits set, so -1 | 0L
                // gives -1L rather than 4294967295.
                node.value = new LongField(
                        ((IntField) leftValue).value
                                | ((LongField) rightValue).value
                );
                return;
            }
        } else if (leftValue instanceof ByteField) {
            if (rightValue instanceof ByteField) {
                // When both values are Java bytes, their widened bits above bit 7 are copies of
                // the sign bit, and the OR keeps that pattern. The int result therefore always
                // fits the byte range.
                node.value = new ByteField(
                        ((ByteField) leftValue).value
                                | ((ByteField) rightValue).value
                );
                return;
            } else if (rightValue instanceof IntField) {
                node.value = new IntField(
                        ((ByteField) leftValue).value
                                | ((IntField) rightValue).value
                );
                return;
            } else if (rightValue instanceof ShortField) {
                node.value = new ShortField(
                        ((ByteField) leftValue).value
                                | ((ShortField) rightValue).value
                );
                return;
            } else if (rightValue instanceof LongField) {
                node.value = new LongField(
                        ((ByteField) leftValue).value
                                | ((LongField) rightValue).value
                );
                return;
            }
        } else if (leftValue instanceof LongField) {
            // A LongField left operand keeps LongField for every integral right operand.
            if (rightValue instanceof LongField) {
                node.value = new LongField(
                        ((LongField) leftValue).value
                                | ((LongField) rightValue).value
                );
                return;
            } else if (rightValue instanceof ByteField) {
                node.value = new LongField(
                        ((LongField) leftValue).value
                                | ((ByteField) rightValue).value
                );
                return;
            } else if (rightValue instanceof ShortField) {
                node.value = new LongField(
                        ((LongField) leftValue).value
                                | ((ShortField) rightValue).value
                );
                return;
            } else if (rightValue instanceof IntField) {
                node.value = new LongField(
                        ((LongField) leftValue).value
                                | ((IntField) rightValue).value
                );
                return;
            }
        } else if (leftValue instanceof ShortField) {
            if (rightValue instanceof ShortField) {
                node.value = new ShortField(
                        ((ShortField) leftValue).value
                                | ((ShortField) rightValue).value
                );
                return;
            } else if (rightValue instanceof ByteField) {
                node.value = new ShortField(
                        ((ShortField) leftValue).value
                                | ((ByteField) rightValue).value
                );
                return;
            } else if (rightValue instanceof IntField) {
                node.value = new IntField(
                        ((ShortField) leftValue).value
                                | ((IntField) rightValue).value
                );
                return;
            } else if (rightValue instanceof LongField) {
                node.value = new LongField(
                        ((ShortField) leftValue).value
                                | ((LongField) rightValue).value
                );
                return;
            }
        }

        // Reached by a FloatField on either side, because bitwise OR has no floating-point branch,
        // as well as by null or any unlisted class.
        throw new OperandTypeException(this, leftValue, rightValue);
    }

    @Override
    public String toString() {
        // Config.step is called twice and Config.limit once every time this node is turned into
        // text, including when a parent node's toString concatenates it.
        Config.step();
        Config.step();
        Config.limit();
        // The children's text is joined with no parentheses, so a|b|c does not show which pair was
        // grouped.
        return left + "|" + right;
    }
}
