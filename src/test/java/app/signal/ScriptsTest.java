package app.signal;

import static app.event.Commands.encodeName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.context.Connection;
import app.dispatch.DocumentPage;
import app.event.Commands;
import app.expr.ops.AddAssignExpr;
import app.expr.ops.AddExpr;
import app.expr.ops.AssignOp;
import app.expr.ops.BinaryExpr;
import app.expr.ops.EqualOp;
import app.expr.ops.LessOrEqual;
import app.expr.ops.LessThan;
import app.expr.ops.ModuloOp;
import app.expr.ops.MultiplyOp;
import app.game.Session;
import app.handlers.VariableHandler;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import shapes.contract.Persistable;
import app.message.value.IntField;
import app.message.value.StringField;
import app.ui.panel.WindowPanel;
import host.Device;

/** Scripts the game server stand-in sends, run on the messages that reach them. */
@RunWith(RobolectricTestRunner.class)
public class ScriptsTest {

	private static final int VAR = encodeName("var");

	/** @return a table building an object of that type (its codec byte), with a message of each key and value */
	static Table table(int type, Object... keyValue) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		RecordWriter out = new RecordWriter(bytes, Connection.getMaxVersion());
		out.writeByte(type);
		out.writeCompactInt(keyValue.length / 2);
		for (int i = 0; i < keyValue.length; i += 2) {
			out.writeInt((Integer) keyValue[i]);
			ObjectCodec.writePrefixed(out, (app.math.Persistable) keyValue[i + 1]);
		}
		Table t = new Table();
		t.readFrom(new RecordReader(new ByteArrayInputStream(bytes.toByteArray()), Connection.getMaxVersion()));
		return t;
	}

	static <T extends BinaryExpr> T op(T op, Persistable left, Persistable right) {
		op.left = left;
		op.right = right;
		return op;
	}

	/** @return the variable of that name, as a script reads it */
	static Call var(String name) {
		return new Call('g', VAR, encodeName(name), null);
	}

	static IntField i(int value) {
		return new IntField(value);
	}

	@Test
	public void aPagesScriptRunsOnTheServersMessageAndSendsWhatItWorkedOut() throws Exception {
		Session session = new Session();
		for (String name : new String[] { "i", "sum", "n" }) {
			session.send(new Node2(VAR, encodeName(name), i(0)), () -> VariableHandler.sharedTable.get(encodeName(name)) != null);
		}
		// for (i = 0; i < 5; i += 1) sum += i
		Guard loop = new Guard();
		loop.prefix = op(new AssignOp(), var("i"), i(0));
		loop.first = op(new LessThan(), var("i"), i(5));
		loop.second = op(new AddAssignExpr(), var("i"), i(1));
		loop.body = op(new AddAssignExpr(), var("sum"), var("i"));
		// while (n < 3) n += 1
		Repeat repeat = new Repeat();
		repeat.head = op(new LessThan(), var("n"), i(3));
		repeat.tail = op(new AddAssignExpr(), var("n"), i(1));
		Choice check = new Choice();
		check.guard = op(new EqualOp(), var("sum"), i(10));
		check.whenTrue = new Call('s', encodeName("calc"), encodeName("sum"), var("sum"));
		check.otherwise = new Call('s', encodeName("calc"), encodeName("wrong"), var("sum"));
		Block run = new Block();
		run.mode = 0;
		for (Persistable p : new Persistable[] { loop, repeat, check, new Marker(),
				new Call('s', encodeName("calc"), encodeName("n"), var("n")),
				new Call('s', encodeName("calc"), encodeName("ops"),
						op(new AddExpr(), op(new MultiplyOp(), i(3), i(4)), op(new ModuloOp(), i(7), i(4)))),
				new Call('g', Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD,
						table(ObjectCodec.encode(new WindowPanel()), Commands.VALUE_CMD, new StringField("shop"))) }) {
			run.add(p);
		}
		Dispatch script = new Dispatch();
		script.addBranch(encodeName("run"), run);
		DocumentPage page = Session.page("calc", "Calculator");
		page.style = script;
		session.push(page);

		session.send(new Node2(encodeName("calc"), encodeName("run"), null), () -> Session.screens().size() == 2);

		assertTrue(session.device.until(() -> session.received("calc sum 10") && session.received("calc n 3")
				&& session.received("calc ops 15") && session.received("files getfil !shop")));
		assertEquals(5, ((IntField) VariableHandler.sharedTable.get(encodeName("i"))).value);
	}

	@Test
	public void aMessageCarriesTheValuesOfWhenTheScriptSentIt() throws Exception {
		Session session = new Session();
		for (String name : new String[] { "i", "f" }) {
			session.send(new Node2(VAR, encodeName(name), i(7)), () -> VariableHandler.sharedTable.get(encodeName(name)) != null);
		}
		// for (i = 1; i <= 3; i += 1) s.calc.tick(i); s.calc.snap(f); f += 1000
		Guard loop = new Guard();
		loop.prefix = op(new AssignOp(), var("i"), i(1));
		loop.first = op(new LessOrEqual(), var("i"), i(3));
		loop.second = op(new AddAssignExpr(), var("i"), i(1));
		loop.body = new Call('s', encodeName("calc"), encodeName("tick"), var("i"));
		Block run = new Block();
		run.mode = 0;
		run.add(loop);
		run.add(new Call('s', encodeName("calc"), encodeName("snap"), var("f")));
		run.add(op(new AddAssignExpr(), var("f"), i(1000)));
		Dispatch script = new Dispatch();
		script.addBranch(encodeName("run"), run);
		DocumentPage page = Session.page("calc", "Ticks");
		page.style = script;
		session.push(page);

		session.send(new Node2(encodeName("calc"), encodeName("run"), null),
				() -> ((IntField) VariableHandler.sharedTable.get(encodeName("f"))).value == 1007);

		assertTrue(session.device.until(() -> session.count("calc tick") == 3 && session.count("calc snap") == 1));
		assertEquals("[calc tick 1, calc tick 2, calc tick 3, calc snap 7]", session.server.received.stream()
				.map(Device::describe).filter(m -> m.startsWith("calc")).collect(Collectors.toList()).toString());
	}
}
