/*
 * Evaluates an assignment: the left operand is evaluated, then the right, each leaving its result
 * in env.value. The right value is converted to the left operand's numeric type and written into
 * the field object the left produced. env.value then gets a new field of the left's type holding
 * the stored value. The six field types are dispatched with nested instanceof checks, and pairs
 * that match none of them throw OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.DoubleField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

public class AssignOp
extends BinaryExpr{
	// METHODS
	//======================================================================


	@Override
	public void accept(Node2 env){
		Profile.limit();
		// Evaluate left hand
		left.accept(env);
		// The left result has to be captured here, because evaluating the right operand overwrites
		// env.value.
		Object lv = env.value;
		right.accept(env);
		Object rv = env.value;

		// The store changes the object the left operand returned, so only holders of that same
		// object see the new value. The result is a separate object, so later changes to it do not
		// reach the target.
		if(lv instanceof IntField){
			if(rv instanceof IntField){
				env.value = new IntField(((IntField)lv).value = ((IntField)rv).value);
				return;
			}

			if(rv instanceof ByteField){
				env.value = new IntField(((IntField)lv).value = ((ByteField)rv).value);
				return;
			}

			if(rv instanceof ShortField){
				env.value = new IntField(((IntField)lv).value = ((ShortField)rv).value);
				return;
			}

			if(rv instanceof LongField){
				// Casting long to int keeps the low 32 bits: 4294967297L stores 1. Casting double
				// or float to int truncates toward zero, clamps to the int range and maps NaN to
				// 0: -3.9 stores -3.
				env.value = new IntField(((IntField)lv).value = (int)((LongField)rv).value);
				return;
			}

			if(rv instanceof DoubleField){
				env.value = new IntField(((IntField)lv).value = (int)((DoubleField)rv).value);
				return;
			}

			if(rv instanceof FloatField){
				env.value = new IntField(((IntField)lv).value = (int)((FloatField)rv).value);
				return;
			}
		}else if(lv instanceof ByteField){
			if(rv instanceof ByteField){
				env.value = new ByteField(((ByteField)lv).value = ((ByteField)rv).value);
				return;
			}

			if(rv instanceof IntField){
				// Narrowing to byte keeps the low 8 bits: 300 stores 44.
				env.value = new ByteField(((ByteField)lv).value = (byte)((IntField)rv).value);
				return;
			}

			if(rv instanceof ShortField){
				env.value = new ByteField(((ByteField)lv).value = (byte)((ShortField)rv).value);
				return;
			}

			if(rv instanceof LongField){
				env.value = new ByteField(((ByteField)lv).value = (byte)(int)((LongField)rv).value);
				return;
			}

			if(rv instanceof DoubleField){
				// The value goes through int first, so it is clamped before the low byte is taken:
				// 1e10 becomes 2147483647, whose low byte gives -1.
				env.value = new ByteField(((ByteField)lv).value = (byte)(int)((DoubleField)rv).value);
				return;
			}

			if(rv instanceof FloatField){
				env.value = new ByteField(((ByteField)lv).value = (byte)(int)((FloatField)rv).value);
				return;
			}
		}else if(lv instanceof ShortField){
			if(rv instanceof ShortField){
				env.value = new ShortField(((ShortField)lv).value = ((ShortField)rv).value);
				return;
			}

			if(rv instanceof ByteField){
				env.value = new ShortField(((ShortField)lv).value = ((ByteField)rv).value);
				return;
			}

			if(rv instanceof IntField){
				// Narrowing to short keeps the low 16 bits: 70000 stores 4464.
				env.value = new ShortField(((ShortField)lv).value = (short)((IntField)rv).value);
				return;
			}

			if(rv instanceof LongField){
				env.value = new ShortField(((ShortField)lv).value = (short)(int)((LongField)rv).value);
				return;
			}

			if(rv instanceof DoubleField){
				env.value = new ShortField(((ShortField)lv).value = (short)(int)((DoubleField)rv).value);
				return;
			}

			if(rv instanceof FloatField){
				env.value = new ShortField(((ShortField)lv).value = (short)(int)((FloatField)rv).value);
				return;
			}
		}else if(lv instanceof LongField){
			if(rv instanceof LongField){
				env.value = new LongField(((LongField)lv).value = ((LongField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new LongField(((LongField)lv).value = ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new LongField(((LongField)lv).value = ((ShortField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				env.value = new LongField(((LongField)lv).value = ((IntField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				// A double is truncated toward zero and clamped to the long range.
				env.value = new LongField(((LongField)lv).value = (long)((DoubleField)rv).value);
				return;
			}
			if(rv instanceof FloatField){
				env.value = new LongField(((LongField)lv).value = (long)((FloatField)rv).value);
				return;
			}
		}else if(lv instanceof DoubleField){
			if(rv instanceof DoubleField){
				env.value = new DoubleField(((DoubleField)lv).value = ((DoubleField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new DoubleField(((DoubleField)lv).value = ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new DoubleField(((DoubleField)lv).value = ((ShortField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				env.value = new DoubleField(((DoubleField)lv).value = ((IntField)rv).value);
				return;
			}
			if(rv instanceof LongField){
				// Converting long to double rounds once the magnitude passes 2^53.
				env.value = new DoubleField(((DoubleField)lv).value = ((LongField)rv).value);
				return;
			}
			if(rv instanceof FloatField){
				env.value = new DoubleField(((DoubleField)lv).value = ((FloatField)rv).value);
				return;
			}
		}else if(lv instanceof FloatField){
			if(rv instanceof FloatField){
				env.value = new FloatField(((FloatField)lv).value = ((FloatField)rv).value);
				return;
			}
			if(rv instanceof ByteField){
				env.value = new FloatField(((FloatField)lv).value = ((ByteField)rv).value);
				return;
			}
			if(rv instanceof ShortField){
				env.value = new FloatField(((FloatField)lv).value = ((ShortField)rv).value);
				return;
			}
			if(rv instanceof IntField){
				// Converting int to float rounds once the magnitude passes 2^24: 16777217 stores
				// 16777216.
				env.value = new FloatField(((FloatField)lv).value = ((IntField)rv).value);
				return;
			}
			if(rv instanceof LongField){
				env.value = new FloatField(((FloatField)lv).value = ((LongField)rv).value);
				return;
			}
			if(rv instanceof DoubleField){
				// The double is rounded to the nearest float, and values beyond the float range
				// become infinity.
				env.value = new FloatField(((FloatField)lv).value = (float)((DoubleField)rv).value);
				return;
			}
		}

		// This is reached when the left value is none of the six field types, or when the right
		// value is not one of the types its branch checks.
		throw new OperandTypeException(this, lv, rv);
	}


	@Override
	public String toString(){
		Profile.choose();
		Folder.spread(
			40112.0
			- Folder.ramp(40112.0, 39986.0)
			* 69666.0
		);
		// The leading empty string makes this a string concatenation, so each operand is rendered
		// through its own toString.
		return "" + left + "=" + right;
	}
}
