/*
 * Unchecked error thrown by SpecLayout.parseSpec; toString joins the spec text, the character
 * index (-1 when nothing was parsed) and the reason into one Russian message.
 */
package ui.layout;

public class LayoutSpecException extends RuntimeException {

    final String layoutSpec;
    final int position;
    final String reason;

    public LayoutSpecException(final String layoutSpec, final int position, final String reason) {
        this.layoutSpec = layoutSpec;
        this.position = position;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "Ошибка в строке \""+layoutSpec+"\" символ " + position + ". " + reason;
    }
}
