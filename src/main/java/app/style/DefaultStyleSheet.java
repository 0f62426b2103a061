/*
 * Fills the 75-slot table of the default sheet with three kinds of entries: SimpleElement entries
 * built on georgia.ttf with a color and byte arguments, effects loaded from "!Style/..." image
 * paths, and IntField numbers read by getColor. Slots 0, 14, 15, 29, 30, 35–42 and 51 are never
 * assigned and stay null, so for them getColor returns its default while getImage and getFontStyle
 * log and return null. Slots 22 and 23 reuse the objects already stored in slots 21 and 16 rather
 * than building new ones.
 */
package app.style;

import app.android.SimpleElement;
import app.message.value.IntField;
import effects.MaxNode;
import effects.NamedEffect;
import effects.HorizontalSliceEffect;
import effects.FlippedSliceEffect;
import effects.Span;

/**
 * Таблица стилей по-умолчанию в игре
 */
public class DefaultStyleSheet extends BaseStyleSheet {


    public DefaultStyleSheet() {
		// On a fresh Accumulator, the rate squared (about 6e16) times the starting level far
		// exceeds the level. The level therefore turns negative, and boost is skipped.
		Accumulator.instance().decay(2.4564797E+08f);
		
		// Slot 1 alone uses a decimal color; slots 2–7 share color and flags and differ only in
		// their two trailing bytes.
		styles[1] = new SimpleElement("georgia.ttf", false, false, false, false, 2099716, (byte) 0, (byte) 0);

		styles[2] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 2);
		styles[3] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 2);
		styles[4] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 1);
		styles[5] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 1);
		styles[6] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0);
		styles[7] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0);
		// Slot 8 is the only entry here with its first flag set.
		styles[8] = new SimpleElement("georgia.ttf", true, false, false, false, 0x3F190E, (byte) 0, (byte) 0);
		styles[9] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 0, (byte) 0);
		styles[10] = new SimpleElement("georgia.ttf", false, false, false, false, 0xBC34BA, (byte) 0, (byte) 0);
		styles[11] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFF0000, (byte) 0, (byte) 0);
		styles[12] = new SimpleElement("georgia.ttf", false, false, true, false, 0x760000, (byte) 0, (byte) 0);
		// Unlike slot 12, slot 13 passes two colors, so it uses another SimpleElement constructor.
		styles[13] = new SimpleElement("georgia.ttf", false, false, true, false, 0xFFFFFF, 0x760000, (byte) 0, (byte) 0);
		styles[55] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0);

		// From here to slot 71, every entry except slot 56 passes two extra byte arguments.
		styles[62] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0, (byte) 4, (byte) 4);
		styles[56] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 0, (byte) 0);
		styles[63] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 0, (byte) 0, (byte) 4, (byte) 4);
		styles[64] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFEB8, (byte) 0, (byte) 0, (byte) 2, (byte) 1);
		styles[57] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFEB8, (byte) 0, (byte) 0, (byte) 4, (byte) 4);
		styles[58] = new SimpleElement("georgia.ttf", false, false, false, false, 0xF7EFC3, (byte) 2, (byte) 0, (byte) 4, (byte) 4);
		styles[65] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0, (byte) 0, (byte) 4);
		styles[66] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0, (byte) 4, (byte) 4);
		styles[67] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0, (byte) 4, (byte) 4);
		styles[68] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0, (byte) 3, (byte) 3);
		styles[71] = new SimpleElement("georgia.ttf", false, false, false, false, 0xFFFFFF, (byte) 2, (byte) 0, (byte) 3, (byte) 3);

		styles[54] = new HorizontalSliceEffect("!Style/delim.png");

		styles[16] = new HorizontalSliceEffect("!Style/Button/a1.png");
		styles[17] = new HorizontalSliceEffect("!Style/Button/a2.png");
		styles[18] = new HorizontalSliceEffect("!Style/Button/a3.png");

		styles[72] = new Span("!Style/ButtonMenu/a1.png", 0x999966, 2, 2, 9, 10);
		styles[73] = new Span("!Style/ButtonMenu/a2.png", 0xCCCC99, 2, 2, 9, 10);
		styles[74] = new Span("!Style/ButtonMenu/a3.png", 0x666633, 2, 2, 9, 10);

		styles[19] = new HorizontalSliceEffect("!Style/TextBox/a1.png");
		styles[20] = new HorizontalSliceEffect("!Style/TextBox/a2.png");

		// Slot 21 combines two FlippedSliceEffect images in one MaxNode.
		styles[21] = new MaxNode(new FlippedSliceEffect("!Style/ComboBox/ZZZa1.png"), new FlippedSliceEffect("!Style/ComboBox/a1.png"));
		// Slots 22 and 23 alias the objects already stored in slots 21 and 16. These lines must
		// stay after those assignments, or they would copy null.
		styles[22] = styles[21];
		styles[23] = styles[16];

		styles[24] = new Span("!Style/CheckBox/a1.png", 0xEDEAE8, 18, 8, 8, 8);
		styles[25] = new Span("!Style/CheckBox/a2.png", 0xDFECEA, 18, 8, 8, 8);
		styles[26] = new Span("!Style/CheckBox/a3.png", 0xEEEBE9, 18, 8, 8, 8);
		// Slots 27 and 28 hold NamedEffect instances, the type that countStyles tallies.
		styles[27] = new NamedEffect("!Style/CheckBox/a4.png");
		styles[28] = new NamedEffect("!Style/CheckBox/a5.png");

		styles[69] = new HorizontalSliceEffect("!Style/ProgressBar/a0.png");
		styles[70] = new HorizontalSliceEffect("!Style/ProgressBar/a1.png");

		styles[59] = new Span("!Style/ListBox/a1.png", 0xEEEBE9, 2, 2, 2, 2);
		styles[60] = new Span("!Style/ListBox/a2.png", 0xEEEBE9, 2, 2, 2, 2);
		styles[61] = new Span("!Style/ListBox/a3.png", 0xEEEBE9, 2, 2, 2, 2);

		styles[31] = new HorizontalSliceEffect("!Style/Menu/Top.png");
		styles[32] = new Span("!Style/Menu/TopX.png", 0x999966, 5, 5, 9, 7);
		styles[33] = new Span("!Style/Menu/Bottom.png", 0x999966, 3, 3, 9, 9);
		styles[34] = new Span("!Style/Menu/BottomX.png", 0x999966, 5, 5, 9, 7);
		
		// Number entries for getColor: getColor(53, x) returns 2 and getColor(50, x) returns 0,
		// while getColor(51, x) returns x because slot 51 is never set.
		styles[52] = new IntField(0x956848);
		styles[43] = new IntField(0xFAECE0);
		styles[53] = new IntField(2);
		styles[48] = new IntField(0xE3BD6B);
		styles[49] = new IntField(0x903D1D);
		styles[44] = new IntField(0xB18443);
		styles[47] = new IntField(0xE3B34C);
		styles[46] = new IntField(0xC5883B);
		styles[45] = new IntField(0xA25627);
		styles[50] = new IntField(0);

	}
}
