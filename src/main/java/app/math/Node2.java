package app.math;

import app.dispatch.ScrollPane;
import app.event.Listener;
import app.history.CommandHistory;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.scene.Widget;

import java.io.IOException;

/**
 * A message (xcP): the address {@link #code}, the name {@link #kind}, the parameters {@link #data} and the answer
 * {@link #value}. Passing through the widget tree it also carries the painting and layout context {@link #layer},
 * the current origin (moved by {@link #setPosition}) and the pointer position. On the wire it is code, kind and
 * data.
 */
public class Node2 implements Persistable
{
	/** Port 'g' of Call: the screens (ADD_DIALOG, CLOSE, ...). Set by GameMain. */
	public static Listener focusedItem;

	/** Port 's' of Call: what is sent to it goes to the server. Set by GameMain. */
	public static Listener pendingItem;

	/** Port 't' of Call: the focused text field. */
	public static Listener activeItem;

	/** Sends messages to the server on the message stream. Set by GameMain. */
	public static Listener root;

	/** Runs Calls on the game thread later. Set by GameMain. */
	public static Listener defaultListener;

	public int code;
	public int kind;
	public Object data;
	public Object value;

	public Layer layer;

	/** The container that forwarded the message (port 'l' of Call), or the sender. */
	public Listener owner;

	/** The scroll pane the message passes through. */
	public ScrollPane renderer;

	/** The scrolling widget whose viewport the message is in (see centerOn). */
	public Widget target;

	/** Undo history of the window the message passes through. */
	public CommandHistory appearance;

	/** Height left for the content of a window. */
	public int flags;

	/** Pointer position on the screen. */
	public int pointerX, pointerY;

	private int originX, originY;

	public Node2()
	{
	}

	public Node2(int code, int kind, Object data)
	{
		this.code = code;
		this.kind = kind;
		this.data = data;
	}

	public Node2(Layer layer, int code, int kind, Object data)
	{
		this(code, kind, data);
		this.layer = layer;
	}

	/** A message sent on behalf of another: same context, owner and pointer. */
	public Node2(Node2 parent, int code, int kind, Object data)
	{
		this(parent.layer, code, kind, data);
		owner = parent.owner;
		pointerX = parent.pointerX;
		pointerY = parent.pointerY;
	}

	/** A message from the given sender. */
	public Node2(Listener owner, int code, int kind, Object data)
	{
		this(code, kind, data);
		this.owner = owner;
	}

	/** Moves the origin (and the painter) by dx, dy. */
	public void setPosition(int dx, int dy)
	{
		originX += dx;
		originY += dy;
		if (layer != null && layer.painter != null)
		{
			layer.painter.translate(dx, dy);
		}
	}

	/** @return the origin's x on the screen */
	public int getWidth()
	{
		return originX;
	}

	/** @return the origin's y on the screen */
	public int getHeight()
	{
		return originY;
	}

	/** @return the pointer's x from the origin */
	public int getRemainingWidth()
	{
		return pointerX - originX;
	}

	/** @return the pointer's y from the origin */
	public int getRemainingHeight()
	{
		return pointerY - originY;
	}

	public int getScreenHeight()
	{
		return layer.screenHeight;
	}

	/** Moves the origin by dl, dt (a container's padding) and takes dr, db off the layout area. */
	public void shiftBy(int dl, int dt, int dr, int db)
	{
		setPosition(dl, dt);
		if (layer != null)
		{
			layer.width -= dr;
			layer.height -= db;
		}
	}

	/** Sets the layout area to w by h; the Runnable puts the old size back. */
	public Runnable moveTo(int w, int h)
	{
		final int w0 = layer.width, h0 = layer.height;
		layer.width = w;
		layer.height = h;
		return () -> {
			layer.width = w0;
			layer.height = h0;
		};
	}

	/** Takes dw, dh off the layout area. */
	public Runnable moveBy(int dw, int dh)
	{
		return moveTo(layer.width - dw, layer.height - dh);
	}

	/** Scales the layout area to the given percentages. */
	public Runnable scaleTo(int pctW, int pctH)
	{
		return moveTo(layer.width * pctW / 100, layer.height * pctH / 100);
	}

	/** Makes w the scrolling widget the message is in. */
	public Runnable centerOn(Widget w)
	{
		final Widget t0 = target;
		target = w;
		return () -> target = t0;
	}

	@Override
	public void readFrom(RecordReader in) throws IOException
	{
		code = in.readInt();
		kind = in.readInt();
		data = ObjectCodec.read(in);
	}

	@Override
	public void writeTo(RecordWriter out) throws IOException
	{
		out.writeInt(code);
		out.writeInt(kind);
		ObjectCodec.write(out, (Persistable) data);
	}
}
