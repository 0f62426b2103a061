package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import Platform.canvas.SampledImage;
import app.context.Connection;
import app.context.LzCodec;
import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.event.Commands;
import app.io.CountingReader;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.message.value.StringField;

/**
 * Host stand-in for the game server, which is not rebuilt: it has no game rules, and lets the client run its session.
 * It listens on this machine. To each client that connects it sends the two version bytes (the protocol and its
 * own, both the client's newest), then speaks Connection's framing both ways: the stream byte (0 messages, 1 files,
 * as GameMain's adapters), the length, the compression flag, the definitions and the body; 0xFF is the keep-alive.
 * It pushes the screens of the screen file, each as an ADD_DIALOG message whose page the client's own classes build
 * from page markup (see the README); it prints each message the client sends, read with the client's own classes;
 * it answers the client's file requests from the content folder: an image, or a page of markup, and no file (null)
 * for a name it lacks, which the client keeps as missing.
 */
public class GameServer {

	/** Each message the clients sent, in order. */
	public final List<Node2> received = new CopyOnWriteArrayList<Node2>();
	/** The clients that connected, the current one last. */
	public final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private final ServerSocket server;
	private final File screens, content;

	/** Listens at the address, with the screen file (or none) and the content folder. */
	public GameServer(InetSocketAddress address, File screens, File content) throws IOException {
		this.screens = screens;
		this.content = content;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(address);
		Thread t = new Thread(this::listen, "game server stand-in");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * The start command's server: listens where the first host of the client's host list (the asset hosts.txt)
	 * points, with the screen file -Dscreens and the content folder -Dcontent (by default the examples beside it).
	 */
	public static GameServer start() throws IOException {
		String host = Files.readAllLines(new File("src/main/assets/hosts.txt").toPath()).get(0).trim();
		int colon = host.indexOf(':', 9);
		InetSocketAddress at = new InetSocketAddress(host.substring(9, colon), Integer.parseInt(host.substring(colon + 1)));
		GameServer s = new GameServer(at, new File(System.getProperty("screens", "stubs/host/screens.txt")),
				new File(System.getProperty("content", "stubs/host/content")));
		System.out.println("server listens at " + host);
		return s;
	}

	/** @return the host-list entry of this server */
	public String host() {
		return "socket://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
	}

	private void listen() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				clients.add(s);
				Thread t = new Thread(() -> session(s), "game server stand-in client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** One client: the versions, the screens of the file, then its messages until it leaves. */
	private void session(Socket s) {
		try {
			s.getOutputStream().write(new byte[] { Connection.getMaxVersion(), Connection.getMaxVersion() });
			String name = null;
			StringBuilder markup = new StringBuilder();
			List<String> lines = screens == null ? new ArrayList<String>() : Files.readAllLines(screens.toPath());
			for (String line : lines) {
				if (line.startsWith("=")) {
					push(s, name, markup.toString());
					name = line.substring(1).trim();
					markup.setLength(0);
				} else if (name != null) {
					markup.append(markup.length() > 0 ? "\n" : "").append(line);
				}
			}
			push(s, name, markup.toString());
			CountingReader in = new CountingReader(s.getInputStream());
			while (true) {
				// a keep-alive when nothing went either way for as long as the client waits
				s.setSoTimeout(180000);
				byte stream;
				try {
					stream = in.readByte();
				} catch (SocketTimeoutException e) {
					send(s, new byte[] { -1 });
					continue;
				}
				s.setSoTimeout(0);
				if (stream == -1) {
					continue;
				}
				byte[] data = new byte[in.readCompactInt()];
				for (int i = 0; i < data.length; i += in.read(data, i, data.length - i));
				byte[] body = Arrays.copyOfRange(data, 1, data.length);
				RecordReader r = new RecordReader(new ByteArrayInputStream(data[0] == 1 ? LzCodec.decompress(body) : body),
						Connection.getMaxVersion());
				r.readDefinitions();
				Node2 n = new Node2();
				n.readFrom(r);
				received.add(n);
				System.out.println("server receives: " + Device.describe(n));
				if (n.code == Commands.FILES_CMD && n.kind == Commands.GET_FILE_CMD) {
					file(s, ((StringField) n.data).value);
				}
			}
		} catch (IOException e) {
			System.out.println("server: the client left (" + e + ")");
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Pushes a screen of page markup to the current client. */
	public void push(String name, String markup) throws IOException {
		push(clients.get(clients.size() - 1), name, markup);
	}

	private void push(Socket s, String name, String markup) throws IOException {
		if (name != null) {
			DocumentPage page = page(markup);
			page.targetType = Commands.encodeName(name);
			send(s, 0, new Node2(Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, page)::writeTo);
			System.out.println("server pushes the screen " + name);
		}
	}

	/**
	 * A page built from markup. A PageView writes the size it was read with, not the one markup gives it: each sized
	 * {~(w;h)name} is given its size to write, as a server's page holds it.
	 */
	private static DocumentPage page(String markup) {
		DocumentPage page = new DocumentPage();
		page.setContent(markup);
		try {
			Field width = PageView.class.getDeclaredField("savedWidth"), height = PageView.class.getDeclaredField("savedHeight");
			width.setAccessible(true);
			height.setAccessible(true);
			for (int i = 0; i < page.children.count(); i++) {
				if (page.children.get(i) instanceof PageView) {
					PageView view = (PageView) page.children.get(i);
					width.setInt(view, view.width3);
					height.setInt(view, view.height3);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return page;
	}

	/** The answer to a file request "!name": the name, then the image, the page, or null when there is no such file. */
	private void file(Socket s, final String name) throws IOException {
		File f = new File(content, name.substring(1));
		final byte[] bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		send(s, 1, out -> {
			out.writeString(name);
			if (bytes == null) {
				ObjectCodec.write(out, null);
			} else if (ObjectCodec.createForName(name) instanceof SampledImage) {
				SampledImage image = new SampledImage();
				out.writeByte(ObjectCodec.encode(image));
				image.writeTo(out);
				out.writeInt(bytes.length);
				out.writeRaw(bytes);
			} else {
				ObjectCodec.write(out, page(new String(bytes, StandardCharsets.UTF_8)));
			}
		});
		System.out.println(bytes == null ? "server has no file " + name : "server sends the file " + name);
	}

	private interface Body {
		void writeTo(RecordWriter out) throws IOException;
	}

	/** A frame as Connection writes it: stream, length, compression flag, definitions and body (packed if worth it). */
	private void send(Socket s, int stream, Body body) throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		RecordWriter w = new RecordWriter(sink, Connection.getMaxVersion());
		body.writeTo(w);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(w.toBytes());
		sink.writeTo(data);
		byte[] plain = data.toByteArray(), packed = plain.length > 70 ? LzCodec.compress(plain, 3) : plain;
		boolean compressed = packed.length + 10 < plain.length;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		RecordWriter f = new RecordWriter(frame, Connection.getMaxVersion());
		f.writeByte(stream);
		f.writeCompactInt(1 + (compressed ? packed : plain).length);
		f.writeBoolean(compressed);
		f.writeRaw(compressed ? packed : plain);
		send(s, frame.toByteArray());
	}

	/** Sends a message to the current client, on the message stream. */
	public void send(Node2 n) throws IOException {
		send(clients.get(clients.size() - 1), 0, n::writeTo);
	}

	/** Writes raw bytes to the current client. */
	public void sendRaw(byte[] bytes) throws IOException {
		send(clients.get(clients.size() - 1), bytes);
	}

	private static void send(Socket s, byte[] bytes) throws IOException {
		OutputStream out = s.getOutputStream();
		synchronized (out) {
			out.write(bytes);
			out.flush();
		}
	}

	/** The host goes away: it stops listening and drops its clients. */
	public void close() throws IOException {
		server.close();
		for (Socket s : clients) {
			s.close();
		}
	}
}
