/*
 * Evaluates an arithmetic right shift of the left operand by the right one, with the same
 * evaluation order and result typing as ShiftLeftOp. Operands are evaluated left then right
 * through ctx.value, and the new field takes the wider of the two operand types from byte, short,
 * int, long, float. Bits entering from the left copy the sign bit, so a negative value stays
 * negative. A FloatField left operand, or any operand outside these five types, ends in
 * OperandTypeException.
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
 * To express a {@code right-shift} expression.
 */
public class ShiftRightOp extends BinaryExpr {
	/**
	 * Right-shift {@code left} by {@code right}, and store the result in the context.<p>
	 * The operands themselves are left unchanged.
	 *
	 * @param ctx the context of this expression's evaluation
	 */
	@Override
	public void accept(Node2 ctx) {
		left.accept(ctx);
		// This is saved before the right operand is evaluated, because that evaluation overwrites
		// ctx.value.
		Object leftValue = ctx.value;
		right.accept(ctx);
		Object rightValue = ctx.value;

		BaseField result;

		if(leftValue instanceof IntField) {
			if(rightValue instanceof IntField) {
				// -8 >> 1 gives -4 and -1 >> 5 stays -1. The distance is masked to five bits, so x
				// >> 32 leaves x unchanged.
				result = new IntField(((IntField) leftValue).value >> ((IntField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				result = new IntField(((IntField) leftValue).value >> ((ByteField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				result = new IntField(((IntField) leftValue).value >> ((ShortField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				// The shift is done in int and only then widened. A long distance of 33 casts to
				// 33 and masks to 1, so 8 gives 4.
				result = new LongField(((IntField) leftValue).value >> (int) ((LongField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				// The float distance is truncated toward zero, so 64 >> 2.9 shifts by 2 and gives
				// 16, which is then wrapped in a FloatField.
				result = new FloatField(((IntField) leftValue).value >> (int) ((FloatField) rightValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof ByteField) {
			if(rightValue instanceof ByteField) {
				// Both bytes are promoted to int, so byte -128 >> 1 reaches the ByteField
				// constructor as the int -64.
				result = new ByteField(((ByteField) leftValue).value >> ((ByteField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				result = new IntField(((ByteField) leftValue).value >> ((IntField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				result = new ShortField(((ByteField) leftValue).value >> ((ShortField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				result = new LongField(((ByteField) leftValue).value >> (int) ((LongField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				result = new FloatField(((ByteField) leftValue).value >> (int) ((FloatField) rightValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof LongField) {
			if(rightValue instanceof LongField) {
				// The long distance is cast to int and then masked to six bits, so a distance of
				// 64 leaves the value unchanged.
				result = new LongField(((LongField) leftValue).value >> (int) ((LongField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				result = new LongField(((LongField) leftValue).value >> ((ByteField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ShortField) {
				result = new LongField(((LongField) leftValue).value >> ((ShortField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				result = new LongField(((LongField) leftValue).value >> ((IntField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				result = new FloatField(((LongField) leftValue).value >> (int) ((FloatField) rightValue).value);
				ctx.value = result;
				return;
			}
		} else if(leftValue instanceof ShortField) {
			if(rightValue instanceof ShortField) {
				result = new ShortField(((ShortField) leftValue).value >> ((ShortField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof ByteField) {
				result = new ShortField(((ShortField) leftValue).value >> ((ByteField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof IntField) {
				// The short is sign-extended to int, and because the right operand is an int the
				// result goes into an IntField; for example, short -6 >> 1 gives int -3.
				result = new IntField(((ShortField) leftValue).value >> ((IntField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof LongField) {
				result = new LongField(((ShortField) leftValue).value >> (int) ((LongField) rightValue).value);
				ctx.value = result;
				return;
			} else if(rightValue instanceof FloatField) {
				result = new FloatField(((ShortField) leftValue).value >> (int) ((FloatField) rightValue).value);
				ctx.value = result;
				return;
			}
		}

		// Reached when the left operand is a FloatField, or when either operand is not one of the
		// five field types, null included.
		throw new OperandTypeException(this, leftValue, rightValue);
	}

	/**
	 * The string representation of this expression
	 * @return the operands joined by the operator
	 */
	@Override
	public String toString() {
		// Printed without spaces, so operands that print as a and b give a>>b.
		return left + ">>" + right;
	}
}
