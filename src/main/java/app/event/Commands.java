package app.event;

import app.message.value.BooleanField;
import app.message.value.IntField;

/**
 * Message names (S_Constants). A name is a short string of letters and digits packed into an int by
 * {@link #encodeName(String)}; the server addresses widgets and handlers by these ints.
 */
public class Commands
{
	// codes: whom a message is for
	public static final int EMPTY_CMD = 0;
	public static final int THIS_CMD = encodeName("this");
	public static final int ALL_ITEMS_CMD = encodeName("all");
	public static final int MOUSE_CMD = encodeName("mouse");
	public static final int VISIBLE_CMD = encodeName("vis");
	public static final int FILES_CMD = encodeName("files");
	public static final int ANIMATION_CMD = encodeName("anim");

	// kinds: what a message asks
	public static final int PAINT_CMD = encodeName("paint");
	public static final int ALL_CMD = encodeName("layout");
	public static final int MOUSE_CLICK_CMD = encodeName("mclick");
	public static final int MOUSE_DOWN_CMD = encodeName("mdown");
	public static final int MOUSE2_DOWN_CMD = encodeName("mdown2");
	public static final int MOUSE_MOVE_CMD = encodeName("mmove");
	public static final int MOUSE_MOVING_CMD = encodeName("mmving");
	public static final int MOUSE_ON_CMD = encodeName("mon");
	public static final int MOUSE_UP_CMD = encodeName("mup");
	public static final int VALUE_CMD = encodeName("value");
	public static final int VALUE_0_CMD = encodeName("value0");
	public static final int VALUE_1_CMD = encodeName("value1");
	public static final int VALUE_2_CMD = encodeName("value2");
	public static final int CHANGE_CMD = encodeName("change");
	public static final int DEFAULT_CMD = encodeName("def");
	public static final int MESSAGE_SENSORS_CMD = encodeName("sensor");
	public static final int RELOAD_CMD = encodeName("reload");
	public static final int RELOAD_ALT_CMD = encodeName("reloa2");
	public static final int CLOSE_CMD = encodeName("close");
	public static final int CLOSED_CMD = encodeName("closed");
	public static final int ADD_DIALOG_CMD = encodeName("adddlg");
	public static final int ADD_SMILE_CMD = encodeName("addsml");
	public static final int ADD_WSM_CMD = encodeName("addwsm");
	public static final int ADD_CMD = encodeName("add");
	public static final int ADD_LINE_CMD = encodeName("addln");
	public static final int ADD_MESSAGE_CMD = encodeName("addmsg");
	public static final int SCROLL_LEFT_CMD = encodeName("scrlft");
	public static final int SCROLL_RIGHT_CMD = encodeName("scrrgt");
	public static final int SEND_MESSAGE_CMD = encodeName("send");
	public static final int STATE_TEMP_CMD = encodeName("sttmp");
	public static final int INSERT_STRING_CMD = encodeName("insstr");
	public static final int MAX_CMD = encodeName("max");
	public static final int MIN_CMD = encodeName("min");
	public static final int PAGE_SET_CMD = encodeName("pgset");
	public static final int PAGE_NEXT_CMD = encodeName("pgnext");
	public static final int RESB2S_CMD = encodeName("resb2s");
	public static final int SET_DIR_CMD = encodeName("setdir");
	public static final int SET_REDRAW_CMD = encodeName("redraw");
	public static final int SET_TEMPLATE_CMD = encodeName("settpl");
	public static final int ALIGN_CMD = encodeName("align");
	public static final int CAMERA_CMD = encodeName("camera");
	public static final int DELETE_CMD = encodeName("del");
	public static final int DELETE_ALL_CMD = encodeName("delall");
	public static final int FILE_EX_CMD = encodeName("fileex");
	public static final int GET_FILE_CMD = encodeName("getfil");
	public static final int HEIGHT_PERCENT_CMD = encodeName("hpct");
	public static final int WIDTH_PERCENT_CMD = encodeName("wpct");
	public static final int HISTORY_0_CMD = encodeName("hist0");
	public static final int HISTORY_1_CMD = encodeName("hist1");
	/** ChatWindow's name for INSERT_STRING_CMD, the one the text fields take. */
	public static final int INPUT_TEXT_CMD = INSERT_STRING_CMD;
	public static final int LOCATE_CMD = encodeName("locate");
	public static final int LOSE_FOCUS_CMD = encodeName("lostf");
	public static final int MAP_3D_CMD = encodeName("map3d");
	public static final int MENU_DOWN_CMD = encodeName("mnudn");
	public static final int MENU_UP_CMD = encodeName("mnuup");
	public static final int NAME_CMD = encodeName("name");
	public static final int RUN_CMD = encodeName("run");
	public static final int SCRIPT_CMD = encodeName("script");
	public static final int SIDE_MENU_CMD = encodeName("sidemn");
	public static final int TEXT_CMD = encodeName("text");

	// values put in Node2.data and Node2.value
	public static final BooleanField FLAG_FALSE = new BooleanField(false);
	public static final BooleanField FLAG_TRUE_C = new BooleanField(true);
	public static final BooleanField FLAG_TRUE_A = FLAG_TRUE_C;
	public static final IntField LEVEL_ONE = new IntField(1);
	public static final IntField LEVEL_TWO = new IntField(2);

	/**
	 * Packs a name of up to 6 letters and digits into an int: base 37, '0'..'9' = 1..10, letters = 11..36
	 * whatever their case, so "" is 0 and decodeName gives the name back in lower case.
	 */
	public static int encodeName(String name)
	{
		int n = 0;
		for (int i = 0; i < name.length(); i++)
		{
			n = n * 37 + Character.digit(name.charAt(i), 36) + 1;
		}
		return n;
	}

	public static String decodeName(int code)
	{
		StringBuilder s = new StringBuilder();
		for (long n = code & 0xffffffffL; n != 0; n /= 37)
		{
			s.insert(0, Character.forDigit((int) (n % 37) - 1, 36));
		}
		return s.toString();
	}
}
