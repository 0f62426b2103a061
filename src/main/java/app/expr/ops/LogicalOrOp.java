/*
 * Evaluates a short-circuit OR: the left operand writes into the shared node.value, and the right
 * operand runs only when that is a false BooleanField. A non-boolean left value raises
 * OperandTypeException before the right side is touched.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;

public class LogicalOrOp extends BinaryExpr {

    @Override
    public void accept(Node2 node) {
        left.accept(node);
        Object lV = node.value;

        if (lV instanceof BooleanField) {
            if (((BooleanField) lV).value) {
                node.value = new BooleanField(true);
                return;
            } else {
                right.accept(node);
                if (((BooleanField) node.value).value) {
                    node.value = new BooleanField(true);
                    return;
                }
                node.value = new BooleanField(false);
                return;
            }
        }
        throw new OperandTypeException(this, lV, null);
    }

    @Override
    public String toString() {
        return (left + "||" + right);
    }
}
