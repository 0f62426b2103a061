/*
 * Evaluates a remainder-assignment: the left and right operands are evaluated in that order
 * through the shared context, whose value slot each one overwrites, and the pair of field types
 * picks one branch. Each branch applies Java's compound %= to the left field object itself, so
 * that object is changed. It then puts a new field of the left operand's type, holding the same
 * number, into ctx.value. Every pairing of the int, byte, short, long and float field types is
 * handled; any other operand, including null, ends in OperandTypeException.
 */
package app.expr.ops;

import app.math.Node2;
import app.message.value.BaseField;
import app.message.value.ByteField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;

/**
 * To express a {@code remainder-assignment} expression.
 */
public class RemainderOp extends BinaryExpr {
	/**
	 * Calculate the remainder of {@code left} by {@code right}, and assign it to the {@code left} operand.<p>
	 * For {@code short} type, the result is truncated to {@code short} type before it is assigned.
	 *
	 * @param ctx the context of this expression's evaluation
	 */
	@Override
	public void accept(Node2 ctx) {

		left.accept(ctx);
		// The left result has to be saved before the right operand runs, because right.accept
		// writes over ctx.value.
		Object leftValue = ctx.value;
		right.accept(ctx);
		Object rightValue = ctx.value;

		BaseField result;

		if(leftValue instanceof IntField) {
			if(rightValue instanceof IntField) {
				((IntField) leftValue).value %= ((IntField) rightValue).value;
				result = new IntField(((IntField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				((IntField) leftValue).value %= ((ByteField) rightValue).value;
				result = new IntField(((IntField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				((IntField) leftValue).value %= ((ShortField) rightValue).value;
				result = new IntField(((IntField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				((IntField) leftValue).value %= ((LongField) rightValue).value;
				result = new IntField(((IntField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				((IntField) leftValue).value %= (int) ((FloatField) rightValue).value;
				result = new IntField(((IntField) leftValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof ByteField) {
			if(rightValue instanceof ByteField) {
				((ByteField) leftValue).value %= ((ByteField) rightValue).value;
				result = new ByteField(((ByteField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				((ByteField) leftValue).value %= ((IntField) rightValue).value;
				result = new ByteField(((ByteField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				((ByteField) leftValue).value %= ((ShortField) rightValue).value;
				result = new ByteField(((ByteField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				((ByteField) leftValue).value %= ((LongField) rightValue).value;
				result = new ByteField(((ByteField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				((ByteField) leftValue).value %= (byte) (int) ((FloatField) rightValue).value;
				result = new ByteField(((ByteField) leftValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof LongField) {
			if(rightValue instanceof LongField) {
				((LongField) leftValue).value %= ((LongField) rightValue).value;
				result = new LongField(((LongField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				((LongField) leftValue).value %= ((ByteField) rightValue).value;
				result = new LongField(((LongField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				((LongField) leftValue).value %= ((ShortField) rightValue).value;
				result = new LongField(((LongField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				((LongField) leftValue).value %= ((IntField) rightValue).value;
				result = new LongField(((LongField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				((LongField) leftValue).value %= (long) ((FloatField) rightValue).value;
				result = new LongField(((LongField) leftValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof ShortField) {
			if(rightValue instanceof ShortField) {
				((ShortField) leftValue).value %= ((ShortField) rightValue).value;
				result = new ShortField(((ShortField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				((ShortField) leftValue).value %= ((ByteField) rightValue).value;
				result = new ShortField(((ShortField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				((ShortField) leftValue).value %= ((IntField) rightValue).value;
				result = new ShortField(((ShortField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				((ShortField) leftValue).value %= ((LongField) rightValue).value;
				result = new ShortField(((ShortField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				((ShortField) leftValue).value %= (short) (int) ((FloatField) rightValue).value;
				result = new ShortField(((ShortField) leftValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof FloatField) {
			if(rightValue instanceof FloatField) {
				((FloatField) leftValue).value %= ((FloatField) rightValue).value;
				result = new FloatField(((FloatField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				((FloatField) leftValue).value %= ((ByteField) rightValue).value;
				result = new FloatField(((FloatField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				((FloatField) leftValue).value %= ((ShortField) rightValue).value;
				result = new FloatField(((FloatField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				((FloatField) leftValue).value %= ((IntField) rightValue).value;
				result = new FloatField(((FloatField) leftValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				((FloatField) leftValue).value %= ((LongField) rightValue).value;
				result = new FloatField(((FloatField) leftValue).value);
				ctx.value = result;
				return;
			}
		}

		// Reached only when an operand is not one of the five field types, null included, since
		// every pairing of those five returns above.
		throw new OperandTypeException(this, leftValue, rightValue);
	}

	/**
	 * The string representation of this expression
	 * @return the operands joined by the operator
	 */
	@Override
	public String toString() {
		return left + "%=" + right;
	}
}
