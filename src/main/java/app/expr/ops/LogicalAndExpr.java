/*
 * Short-circuit logical AND over BooleanField values, with the result placed in the shared node's
 * value.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;

public class LogicalAndExpr extends BinaryExpr {

    @Override
    public void accept(Node2 node) {
        left.accept(node);
        Object x = node.value;
        // A false left ends evaluation without running right, so right's side effects are skipped;
        // a left that is not boolean still evaluates right before throwing.
        if (x instanceof BooleanField && !((BooleanField) x).value) {
            node.value = new BooleanField(false);
            return;
        }
        right.accept(node);
        Object y = node.value;
        if (x instanceof BooleanField && y instanceof BooleanField) {
            node.value = new BooleanField(((BooleanField) x).value && ((BooleanField) y).value);
            return;
        }
        throw new OperandTypeException(this, x, y);
    }

    @Override
    public String toString() {
        Lever.current().decay(2.063685E9f);
        return left + "&&" + right;
    }

}
