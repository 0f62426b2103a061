package app.expr.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.context.Connection;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.message.value.BaseField;
import app.message.value.BooleanField;
import app.message.value.ByteField;
import app.message.value.DoubleField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;
import app.message.value.StringField;

/** The script operators: what each works out, the type of its result, what it changes and what it refuses. */
public class OperatorsTest {

	private static Object run(BinaryExpr op, BaseField left, BaseField right) {
		op.left = left;
		op.right = right;
		Node2 n = new Node2();
		op.accept(n);
		return n.value;
	}

	/** @return the operator as the client reads it back after it was written */
	private static BinaryExpr copy(BinaryExpr op) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectCodec.write(new RecordWriter(bytes, Connection.getMaxVersion()), op);
		return ObjectCodec.read(new RecordReader(new ByteArrayInputStream(bytes.toByteArray()), Connection.getMaxVersion()));
	}

	@Test
	public void eachOperatorWorksOutItsValueAndIsReadBackAsItself() throws Exception {
		Object[][] cases = { { new AddExpr(), 10 }, { new Subtract(), 4 }, { new MultiplyOp(), 21 }, { new DivideOperation(), 2 },
				{ new ModuloOp(), 1 }, { new ShiftLeftOp(), 56 }, { new ShiftRightOp(), 0 }, { new UnsignedShiftRight(), 0 },
				{ new OrOperation(), 7 }, { new BitwiseAndExpr(), 3 }, { new XorOperation(), 4 }, { new LessOrEqual(), false },
				{ new LessThan(), false }, { new GreaterEqualOp(), true }, { new GreaterThan(), true }, { new EqualOp(), false },
				{ new NotEqualOp(), true }, { new AssignOp(), 3 }, { new AddAssignExpr(), 10 }, { new SubtractOp(), 4 },
				{ new MultiplyAssignOp(), 21 }, { new DivideAssignOp(), 2 }, { new RemainderOp(), 1 } };
		for (Object[] c : cases) {
			BinaryExpr op = copy((BinaryExpr) c[0]);
			assertSame(c[0].getClass(), op.getClass());
			Object v = run(op, new IntField(7), new IntField(3));
			assertEquals(op.getClass().getSimpleName(), c[1], v instanceof IntField ? (Object) ((IntField) v).value : ((BooleanField) v).value);
		}
		assertEquals(false, ((BooleanField) run(copy(new LogicalAndExpr()), new BooleanField(true), new BooleanField(false))).value);
		assertEquals(true, ((BooleanField) run(copy(new LogicalOrOp()), new BooleanField(false), new BooleanField(true))).value);
	}

	@Test
	public void theWiderOperandGivesTheResultsTypeAndATextJoins() {
		assertEquals(10L, ((LongField) run(new AddExpr(), new IntField(7), new LongField(3))).value);
		assertEquals(10, ((ByteField) run(new AddExpr(), new ByteField(7), new ByteField(3))).value);
		assertEquals(7.5f, ((FloatField) run(new AddExpr(), new IntField(7), new FloatField(0.5f))).value, 0);
		assertEquals("x7", ((StringField) run(new AddExpr(), new StringField("x"), new IntField(7))).value);
	}

	@Test
	public void anAssignmentChangesItsLeftOperandAndAPlainOperatorNeither() {
		IntField left = new IntField(7), right = new IntField(3);
		run(new Subtract(), left, right);
		assertEquals(7, left.value);
		run(new SubtractOp(), left, right);
		assertEquals(4, left.value);
		run(new AssignOp(), left, right);
		assertEquals(3, left.value);
		assertEquals(3, right.value);
		// nor one right of a false &&
		AssignOp assign = new AssignOp();
		assign.left = left;
		assign.right = new IntField(9);
		LogicalAndExpr and = new LogicalAndExpr();
		and.left = new BooleanField(false);
		and.right = assign;
		and.accept(new Node2());
		assertEquals(3, left.value);
		// a float, to a float and to an int
		FloatField f = new FloatField(0f);
		run(new AssignOp(), f, new FloatField(7.5f));
		assertEquals(7.5f, f.value, 0);
		run(new AssignOp(), left, f);
		assertEquals(7, left.value);
	}

	@Test
	public void aCompoundDivisionDividesByTheWholeRightOperand() {
		assertEquals(14, ((IntField) run(new DivideAssignOp(), new IntField(7), new DoubleField(0.5))).value);
		assertEquals(0, ((ByteField) run(new DivideAssignOp(), new ByteField(100), new IntField(256))).value);
		assertEquals(100, ((ShortField) run(new RemainderOp(), new ShortField(100), new IntField(65536))).value);
	}

	private static void refused(BinaryExpr op, BaseField left, BaseField right) {
		try {
			run(op, left, right);
			fail(op.getClass().getSimpleName());
		} catch (OperandTypeException e) {
			// refused
		}
	}

	@Test
	public void operandsOfTheWrongTypeAreRefused() {
		refused(new AddExpr(), new BooleanField(true), new IntField(1));
		refused(new LessThan(), new BooleanField(true), new IntField(1));
		refused(new LogicalAndExpr(), new IntField(1), new BooleanField(true));
		// the right operand is not even looked at
		refused(new LogicalOrOp(), new IntField(1), new BooleanField(true));
	}
}
