/*
 * Implements divide-and-assign. Both operands are evaluated left to right, and the left holder's
 * value is divided by the right value. The quotient is converted back to the left type, written
 * into the left holder and also published in env.value as a new holder of that type. The
 * arithmetic follows Java promotion of the two primitives, so int with long divides in long, and
 * anything with double divides in double before narrowing back.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.DoubleField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class DivideAssignOp
extends BinaryExpr{
	// METHODS
	//======================================================================


	@Override
	public void accept(Node2 env){
		left.accept(env);
		// This must be captured before right.accept, which overwrites the shared env.value slot.
		Object lv = env.value;
		right.accept(env);
		Object rv = env.value;

		if(lv instanceof IntField){
			if(rv instanceof IntField){
				IntField i = (IntField)lv;
				// Integer division truncates toward zero, so -7/2 stores -3. A zero divisor throws
				// ArithmeticException before the holder is written. Integer.MIN_VALUE / -1 wraps
				// back to Integer.MIN_VALUE without an error.
				env.value = new IntField(i.value = i.value / ((IntField)rv).value);
				return;
			}

			if(rv instanceof ByteField){
				IntField i = (IntField)lv;
				env.value = new IntField(i.value = i.value / ((ByteField)rv).value);
				return;
			}

			if(rv instanceof ShortField){
				IntField i = (IntField)lv;
				env.value = new IntField(i.value = i.value / ((ShortField)rv).value);
				return;
			}

			if(rv instanceof LongField){
				IntField i = (IntField)lv;
				env.value = new IntField(i.value = (int)(i.value / ((LongField)rv).value));
				return;
			}

			if(rv instanceof DoubleField){
				IntField i = (IntField)lv;
				// Double division never throws. 7 / 0.0 is Infinity, which the int cast saturates
				// to Integer.MAX_VALUE, and 0 / 0.0 is NaN, which is stored as 0.
				env.value = new IntField(i.value = (int)(i.value / ((DoubleField)rv).value));
				return;
			}
		}else if(lv instanceof ByteField){
			if(rv instanceof ByteField){
				ByteField b = (ByteField)lv;
				// Both bytes are promoted to int, so the quotient is computed in int and then
				// wrapped. For example, -128 / -1 gives 128, which is stored as (byte)-128.
				env.value = new ByteField(b.value = (byte)(b.value / ((ByteField)rv).value));
				return;
			}

			if(rv instanceof IntField){
				ByteField b = (ByteField)lv;
				env.value = new ByteField(b.value = (byte)(b.value / ((IntField)rv).value));
				return;
			}

			if(rv instanceof ShortField){
				ByteField b = (ByteField)lv;
				env.value = new ByteField(b.value = (byte)(b.value / ((ShortField)rv).value));
				return;
			}

			if(rv instanceof LongField){
				ByteField b = (ByteField)lv;
				// With a long divisor the division is done in long, and the byte cast keeps only
				// the low 8 bits of that long quotient.
				env.value = new ByteField(b.value = (byte)(b.value / ((LongField)rv).value));
				return;
			}

			if(rv instanceof DoubleField){
				ByteField b = (ByteField)lv;
				env.value = new ByteField(b.value = (byte)(b.value / ((DoubleField)rv).value));
				return;
			}
		}else if(lv instanceof ShortField){
			if(rv instanceof ShortField){
				ShortField s = (ShortField)lv;
				env.value = new ShortField(s.value = (short)(s.value / ((ShortField)rv).value));
				return;
			}

			if(rv instanceof ByteField){
				ShortField s = (ShortField)lv;
				env.value = new ShortField(s.value = (short)(s.value / ((ByteField)rv).value));
				return;
			}

			if(rv instanceof IntField){
				ShortField s = (ShortField)lv;
				env.value = new ShortField(s.value = (short)(s.value / ((IntField)rv).value));
				return;
			}

			if(rv instanceof LongField){
				ShortField s = (ShortField)lv;
				env.value = new ShortField(s.value = (short)(s.value / ((LongField)rv).value));
				return;
			}

			if(rv instanceof DoubleField){
				ShortField s = (ShortField)lv;
				env.value = new ShortField(s.value = (short)(s.value / ((DoubleField)rv).value));
				return;
			}
		}else if(lv instanceof LongField){
			if(rv instanceof LongField){
				LongField n = (LongField)lv;
				env.value = new LongField(n.value = n.value / ((LongField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				LongField n = (LongField)lv;
				env.value = new LongField(n.value = n.value / ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				LongField n = (LongField)lv;
				env.value = new LongField(n.value = n.value / ((ShortField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				LongField n = (LongField)lv;
				env.value = new LongField(n.value = n.value / ((IntField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				LongField n = (LongField)lv;
				// The double quotient is cast to long, which truncates toward zero and saturates,
				// so 10 / 4.0 = 2.5 stores 2.
				env.value = new LongField(n.value = (long)(n.value / ((DoubleField)rv).value));
				return;
			}
		}else if(lv instanceof DoubleField){
			if(rv instanceof DoubleField){
				DoubleField d = (DoubleField)lv;
				// Floating division by zero yields Infinity or NaN and stores it; no exception is
				// raised.
				env.value = new DoubleField(d.value = d.value / ((DoubleField)rv).value);
				return;
			}

			if(rv instanceof ByteField){
				DoubleField d = (DoubleField)lv;
				env.value = new DoubleField(d.value = d.value / ((ByteField)rv).value);
				return;
			}

			if(rv instanceof ShortField){
				DoubleField d = (DoubleField)lv;
				env.value = new DoubleField(d.value = d.value / ((ShortField)rv).value);
				return;
			}

			if(rv instanceof IntField){
				DoubleField d = (DoubleField)lv;
				env.value = new DoubleField(d.value = d.value / ((IntField)rv).value);
				return;
			}

			if(rv instanceof LongField){
				DoubleField d = (DoubleField)lv;
				env.value = new DoubleField(d.value = d.value / ((LongField)rv).value);
				return;
			}
		}

		// Thrown for any unsupported pair. The left value is untouched, though evaluating both
		// operands has already run their side effects.
		throw new OperandTypeException(this, lv, rv);
	}


	@Override
	public String toString(){
		return "" + left + "/=" + right;
	}
}
