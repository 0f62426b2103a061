/*
 * An unchecked error whose Russian message says the operator cannot handle these operand types,
 * listing both values.
 */
package app.expr.ops;

public class OperandTypeException extends RuntimeException {
    public OperandTypeException(BinaryExpr src, Object left, Object right) {
        super("Оператор не знает что делать с такими типами: Тип1=" + left + " Тип2=" + right);
    }
}
