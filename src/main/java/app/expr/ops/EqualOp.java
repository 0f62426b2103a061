/*
 * Implements numeric equality. Both operands are evaluated left to right, and when both are
 * numeric holders their primitive values are compared with Java == after the usual promotion. The
 * result is a BooleanField in env.value. Unlike the assignment operators, it writes nothing back
 * into either operand. Any other pair, including two BooleanField values, raises
 * OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.ByteField;
import app.message.value.DoubleField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class EqualOp
extends BinaryExpr{
	// METHODS
	//======================================================================


	@Override
	public void accept(Node2 env){
		left.accept(env);
		// This is held here because right.accept replaces the shared result slot.
		Object lv = env.value;
		right.accept(env);
		Object rv = env.value;

		if(lv instanceof IntField){
			if(rv instanceof IntField){
				// The primitives are compared, not the holders, so two distinct IntField objects
				// holding 3 are equal.
				env.value = new BooleanField(((IntField)lv).value == ((IntField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new BooleanField(((IntField)lv).value == ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new BooleanField(((IntField)lv).value == ((ShortField)rv).value);
				return;
			}
			if(rv instanceof LongField){
				// The int is widened to long before the comparison, so 5 and 5L are equal.
				env.value = new BooleanField(((IntField)lv).value == ((LongField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				// The int is widened to double, so 3 equals 3.0; a NaN on the right is never
				// equal.
				env.value = new BooleanField(((IntField)lv).value == ((DoubleField)rv).value);
				return;
			}
		}else if(lv instanceof ByteField){
			if(rv instanceof ByteField){
				env.value = new BooleanField(((ByteField)lv).value == ((ByteField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				env.value = new BooleanField(((ByteField)lv).value == ((IntField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new BooleanField(((ByteField)lv).value == ((ShortField)rv).value);
				return;
			}
			if(rv instanceof LongField){
				env.value = new BooleanField(((ByteField)lv).value == ((LongField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				env.value = new BooleanField(((ByteField)lv).value == ((DoubleField)rv).value);
				return;
			}
		}else if(lv instanceof ShortField){
			if(rv instanceof ShortField){
				env.value = new BooleanField(((ShortField)lv).value == ((ShortField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new BooleanField(((ShortField)lv).value == ((ByteField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				env.value = new BooleanField(((ShortField)lv).value == ((IntField)rv).value);
				return;
			}
			if(rv instanceof LongField){
				env.value = new BooleanField(((ShortField)lv).value == ((LongField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				env.value = new BooleanField(((ShortField)lv).value == ((DoubleField)rv).value);
				return;
			}
		}else if(lv instanceof LongField){
			if(rv instanceof LongField){
				env.value = new BooleanField(((LongField)lv).value == ((LongField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new BooleanField(((LongField)lv).value == ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new BooleanField(((LongField)lv).value == ((ShortField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				env.value = new BooleanField(((LongField)lv).value == ((IntField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				// The long is converted to double and may round, so 9007199254740993L compares
				// equal to 9007199254740992.0.
				env.value = new BooleanField(((LongField)lv).value == ((DoubleField)rv).value);
				return;
			}
		}else if(lv instanceof DoubleField){
			if(rv instanceof DoubleField){
				// IEEE rules apply: NaN == NaN is false and 0.0 == -0.0 is true.
				env.value = new BooleanField(((DoubleField)lv).value == ((DoubleField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new BooleanField(((DoubleField)lv).value == ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new BooleanField(((DoubleField)lv).value == ((ShortField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				env.value = new BooleanField(((DoubleField)lv).value == ((IntField)rv).value);
				return;
			}
			if(rv instanceof LongField){
				env.value = new BooleanField(((DoubleField)lv).value == ((LongField)rv).value);
				return;
			}
		}

		// Reached for null, a BooleanField or any other non-numeric holder on either side.
		throw new OperandTypeException(this, lv, rv);
	}


	@Override
	public String toString(){
		Chart.limit();
		// Renders as left==right with no spaces or parentheses.
		return "" + left + "==" + right;
	}
}
