package Platform.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import Platform.messaging.MessageHandler;
import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.event.Commands;
import app.game.GameMain;
import app.game.Session;
import app.log.LogFileReader;
import app.math.Node2;
import app.scene.StyledWidget;
import app.signal.Call;
import app.widget.TextWidget;
import host.Device;

/** What a page asks of the device: a photo, a picture from the gallery, a line of text. */
@RunWith(RobolectricTestRunner.class)
public class PageRequestsTest {

	private Session session;
	private Device device;
	private final byte[] picture = read("stubs/host/content/castle.png");

	@Before
	public void connect() throws Exception {
		session = new Session();
		device = session.device;
		shadowOf(device.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	private static byte[] read(String file) {
		try {
			return Files.readAllBytes(new File(file).toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The server shows a page of markup with a named widget after it, whose script runs the call (if any) when the
	 * widget is told of a change; @return the triangles of a frame once it is drawn whole
	 */
	private int shown(String markup, StyledWidget widget, String name, Call onChange) throws Exception {
		GameMain.instance.sceneRouter.clear();
		DocumentPage page = Session.page("page", markup);
		widget.targetType = Commands.encodeName(name);
		if (onChange != null) {
			widget.style = Session.on(Commands.CHANGE_CMD, onChange);
		}
		page.addChild(widget);
		session.push(page);
		return session.settled();
	}

	/** The page's first link is tapped (the page's padding is 4 left and 1 top); @return the request the device got */
	private IntentForResult tapped() throws Exception {
		device.tap(5, 2);
		IntentForResult[] started = { null };
		assertTrue(device.until(() -> (started[0] = shadowOf(device.activity).getNextStartedActivityForResult()) != null));
		return started[0];
	}

	@Test
	public void aPhotoTakenForThePageIsShownInIt() throws Exception {
		int page = shown("{g.photo.camera();}Photo{;}\n", new PageView(), "photo", null);

		IntentForResult camera = tapped();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera app writes the photo where it is asked to
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), picture);
		shadowOf(device.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// the photo, one quad
		assertEquals(page + 2, session.settled());
	}

	@Test
	public void aPictureFromTheGalleryIsShownAndThePageIsToldOfTheChange() throws Exception {
		int page = shown("{g.album.fileex();}Gallery{;}\n", new PageView(), "album",
				new Call('s', Commands.encodeName("album"), Commands.encodeName("picked"), null));

		IntentForResult chooser = tapped();
		assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(device.activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
		shadowOf(device.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

		assertEquals(page + 2, session.settled());
		assertTrue(device.until(() -> session.received("album picked")));

		// a gallery that gives the picture through a pipe, which tells no size ahead
		page = shown("{g.shelf.fileex();}Gallery{;}\n", new PageView(), "shelf", null);
		Uri piped = Uri.parse("content://media/external/images/media/9");
		shadowOf(device.activity.getContentResolver()).registerInputStream(piped, new FilterInputStream(new ByteArrayInputStream(picture)) {
			@Override
			public int available() {
				return 0;
			}
		});
		shadowOf(device.activity).receiveResult(tapped().intent, Activity.RESULT_OK, new Intent().setData(piped));
		assertEquals(page + 2, session.settled());
		// the picture whole, 16 by 16
		assertEquals(16, MessageHandler.getBuffer().size());
	}

	@Test
	public void aCancelledPhotoOrPickAndAPictureThatCannotBeReadShowNothing() throws Exception {
		int page = shown("{g.photo.camera();}Photo{;}\n", new PageView(), "photo", null);
		shadowOf(device.activity).receiveResult(tapped().intent, Activity.RESULT_CANCELED, null);
		assertEquals(page, session.settled());
		// the camera app wrote no photo: the report goes to the error log
		IntentForResult camera = tapped();
		new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		new File(LogFileReader.logPath).getParentFile().mkdirs();
		LogFileReader.readLogFile();
		shadowOf(device.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(page, session.settled());
		assertTrue(new String(LogFileReader.readLogFile(), "UTF-8").contains("FileNotFoundException"));

		page = shown("{g.shelf.fileex();}Gallery{;}\n", new PageView(), "shelf",
				new Call('s', Commands.encodeName("shelf"), Commands.encodeName("picked"), null));
		shadowOf(device.activity).receiveResult(tapped().intent, Activity.RESULT_CANCELED, null);
		// a picture the gallery names but cannot give
		shadowOf(device.activity).receiveResult(tapped().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertEquals(page, session.settled());
		assertFalse(session.received("shelf picked"));
	}

	@Test
	public void theTextDialogGivesTheTypedTextToItsWidgetOnOkAndNothingOnCancel() throws Exception {
		TextWidget field = new TextWidget();
		// the script sends the widget's text
		shown("", field, "nick", new Call('s', Commands.encodeName("nick"), Commands.encodeName("typed"),
				new Call('g', Commands.encodeName("nick"), Commands.VALUE_CMD, null)));

		// below the field's padding
		device.tap(7, 11);
		device.frames(1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, device.canvas.getRenderMode());
		((EditText) shadowOf(dialog).getView()).setText("Anna {7}");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(device.until(() -> session.received("nick typed Anna [7]")));
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, device.canvas.getRenderMode());

		long typed = session.count("nick typed");
		device.tap(7, 11);
		device.frames(1);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Anna [7]", ((EditText) shadowOf(dialog).getView()).getText().toString());
		((EditText) shadowOf(dialog).getView()).setText("Bob");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		device.frames(3);
		assertEquals(typed, session.count("nick typed"));
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, device.canvas.getRenderMode());
	}

	@Test
	public void theDialogCutsItsTextMasksAPasswordAndGivesAListenerTheTextAsAMessage() throws Exception {
		List<Node2> heard = new ArrayList<Node2>();
		new TextInputDialog(heard::add, Commands.encodeName("nick"), Commands.encodeName("set"), "abcdef", 4, 0x10000);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText text = (EditText) shadowOf(dialog).getView();
		assertEquals("abcd", text.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, text.getInputType());

		text.setText("{x}");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nick set [x]", Device.describe(heard.get(0)));
	}

	/** The device's media store, as far as a camera request needs it: it takes in the file the photo goes to. */
	public static class Media extends ContentProvider {

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
