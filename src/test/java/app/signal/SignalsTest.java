package app.signal;

import static app.signal.ScriptsTest.op;
import static app.signal.ScriptsTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.context.Connection;
import app.dispatch.Container;
import app.event.Commands;
import app.expr.ops.AddAssignExpr;
import app.expr.ops.AddExpr;
import app.expr.ops.AssignOp;
import app.expr.ops.EqualOp;
import app.expr.ops.LessThan;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.message.value.BooleanField;
import app.message.value.IntField;
import app.message.value.StringField;

/** The branches of the script signals, each run on a message with its result in the message's value. */
public class SignalsTest {

	private final IntField i = new IntField(0), sum = new IntField(0);

	/** @return a step that ends its loop once sum is 3, and adds one to it before */
	private Choice untilThree() {
		Choice c = new Choice();
		c.guard = op(new EqualOp(), sum, new IntField(3));
		c.whenTrue = new Terminator();
		c.otherwise = op(new AddAssignExpr(), sum, new IntField(1));
		return c;
	}

	@Test
	public void aGuardRunsItsPrefixOnceThenLoopsWhileItsConditionHoldsOrUntilABreak() {
		Guard loop = new Guard();
		loop.prefix = op(new AssignOp(), i, new IntField(0));
		loop.first = op(new LessThan(), i, new IntField(4));
		loop.second = op(new AddAssignExpr(), i, new IntField(1));
		loop.body = op(new AddAssignExpr(), sum, i);
		i.value = 9;
		loop.accept(new Node2());
		assertEquals(4, i.value);
		assertEquals(0 + 1 + 2 + 3, sum.value);

		// a condition that is no boolean ends it before the body
		loop.first = new IntField(1);
		loop.accept(new Node2());
		assertEquals(6, sum.value);

		// no condition, no step: until the body breaks
		Guard forever = new Guard();
		sum.value = 0;
		forever.body = untilThree();
		forever.accept(new Node2());
		assertEquals(3, sum.value);
	}

	@Test
	public void aRepeatLoopsWhileItsHeadHoldsOrWithNoHeadUntilABreak() {
		Repeat repeat = new Repeat();
		repeat.head = op(new LessThan(), i, new IntField(3));
		repeat.tail = op(new AddAssignExpr(), i, new IntField(1));
		repeat.accept(new Node2());
		assertEquals(3, i.value);
		repeat.head = new StringField("yes");
		repeat.accept(new Node2());
		assertEquals(3, i.value);

		repeat.head = null;
		repeat.tail = untilThree();
		repeat.accept(new Node2());
		assertEquals(3, sum.value);
	}

	@Test
	public void aChoiceTakesOneBranchOnATrueBooleanAndTheOtherOnAnythingElse() {
		Choice c = new Choice();
		c.whenTrue = new StringField("yes");
		c.otherwise = new StringField("no");
		for (Object[] guard : new Object[][] { { new BooleanField(true), "yes" }, { new BooleanField(false), "no" },
				{ new IntField(1), "no" } }) {
			c.guard = (BooleanField.class.isInstance(guard[0]) ? (BooleanField) guard[0] : (IntField) guard[0]);
			Node2 n = new Node2();
			c.accept(n);
			assertEquals(guard[1], ((StringField) n.value).value);
		}
		c.otherwise = null;
		Node2 n = new Node2();
		c.accept(n);
		assertSame(c.guard, n.value);
	}

	@Test
	public void aDispatchRunsTheBlockOfTheMessagesKindAndIsReadBackWithItsBlocks() throws Exception {
		Dispatch script = Dispatch.wrap('s', 1, 2, null);
		Block block = new Block();
		block.add(new Call('s', 1, 3, null));
		script.addBranch(7, block);
		script.setMode((byte) 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectCodec.write(new RecordWriter(bytes, Connection.getMaxVersion()), script);
		Dispatch copy = ObjectCodec.read(new RecordReader(new ByteArrayInputStream(bytes.toByteArray()), Connection.getMaxVersion()));
		StringBuilder sent = new StringBuilder();
		Node2.pendingItem = n -> sent.append(n.kind);

		copy.accept(new Node2(0, 7, null));
		copy.accept(new Node2(0, 8, null));
		copy.accept(new Node2(0, Commands.MOUSE_CLICK_CMD, null));

		assertEquals("32", sent.toString());
	}

	@Test
	public void aCallGoesToThePortItNamesWithItsDataWorkedOutAndKeepsItsOwnData() {
		Node2.focusedItem = n -> n.value = new StringField("g" + n.data);
		Node2.pendingItem = n -> n.value = new StringField("s" + n.data);
		Node2.activeItem = n -> n.value = new StringField("t" + n.data);
		Node2 message = new Node2();
		message.owner = n -> n.value = new StringField("l" + n.data);
		for (char port : "gstl".toCharArray()) {
			AddExpr data = op(new AddExpr(), new IntField(1), new IntField(2));
			Call call = new Call(port, 1, 2, data);
			call.accept(message);
			assertEquals(port + "3", ((StringField) message.value).value);
			assertSame(data, call.data);
		}
		try {
			new Call('x', 1, 2, null).accept(message);
			fail();
		} catch (RuntimeException e) {
			// no such port
		}
	}

	@Test
	public void aTableBuildsItsObjectWithAMessageAnEntryATableEntryBuiltFirst() throws Exception {
		int container = 3 | 11 << 3;
		Table inner = table(container, Commands.ADD_CMD, new StringField("Two words"));
		Table outer = table(container, Commands.ADD_CMD, new StringField("One"), Commands.ADD_CMD, inner);
		Node2 n = new Node2();

		outer.accept(n);

		Container c = (Container) n.value;
		assertEquals(2, c.children.count());
		assertEquals(2, ((Container) c.children.get(1)).children.count());
		Node2 again = new Node2();
		outer.accept(again);
		assertTrue(again.value != n.value);
	}
}
