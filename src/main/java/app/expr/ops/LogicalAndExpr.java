package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;

public class LogicalAndExpr extends BinaryExpr {

    @Override
    public void accept(Node2 theNode2) {
        left.accept(theNode2);
        Object x = theNode2.value;
        if (x instanceof BooleanField && !((BooleanField) x).value) {
            theNode2.value = new BooleanField(false);
            return;
        }
        right.accept(theNode2);
        Object y = theNode2.value;
        if (x instanceof BooleanField && y instanceof BooleanField) {
            theNode2.value = new BooleanField(((BooleanField) x).value && ((BooleanField) y).value);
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
