/*
 * Tally from countStyles of NamedEffect slots that RecordCache reports as loaded or not loaded.
 */
package app.style;

public class StyleCounts {
	final StyleSheet owner;
	public int okCount;
	public int otherCount;

	public StyleCounts(StyleSheet styleSheet) {
		super();
		owner = styleSheet;
	}
}
