/*
 * Turns a text layout spec into the int weight array that RowLayout and ColumnLayout consume. A
 * three-state machine walks the characters, pushes one Integer per token into a Vector, expands
 * 'x' repeats in place, and finally copies the Vector into an int array. Values 0 to 100 are
 * percentages, 101 and 102 are markers, and 110 or more encode pixels.
 */
package ui.layout;

import java.util.Vector;

public abstract class SpecLayout extends Layout {

    /**
     * Parses a layout specification. A number followed by '%' gives a percentage,
     * a plain number gives pixels (stored as number + 110), '-' gives 101,
     * '#' gives 102 and 'x' followed by a number repeats the previous value
     * until it occurs that many times.
     */
    public static int[] parseSpec(final String layout) {
        // The appended space ends any trailing number or repeat count, so a spec ending in '30' or
        // 'x2' still emits its value.
        final char[] cc = (layout + " ").toCharArray();
        final Vector data = new Vector();
        int i = 0;
        int n = 0;  // accumulator for the current number
        // Caps the pixel number at 100000, which keeps n * 10 and n + 110 far below int overflow.
        final int maxCp = 100000;
        int mode = 0; // 0=begin, 1=num, 2=repeat count
        final int DEFAULT_NUM_LEN = 10000;
        while (i < cc.length) {
            final int c = cc[i];
            switch (mode) {
                case 0: // begin
                    switch (c) {
                        case ' ':
                            break;
                        case '#':
                            data.addElement(new Integer(102));
                            break;
                        case '-':
                            data.addElement(new Integer(101));
                            break;
                        // A repeat can follow a separator as well as a number, so '30 x2' and
                        // '30x2' both yield 140, 140.
                        case 'x':
                            mode = 2;
                            n = 0;
                            break;
                        default:
                            if ('0' <= c && c <= '9') {
                                n = c - '0';
                                mode = 1;
                            } else
                                throw new LayoutSpecException(layout, i, "Неверный символ '" + (char) c + "'");
                    }
                    break;
                case 1: // number
                    switch (c) {
                        case ' ':
                            // A plain number is pixels, stored with 110 added so it cannot clash
                            // with percentages or the 101 and 102 markers; '30' becomes 140.
                            data.addElement(new Integer(n + 110));
                            mode = 0;
                            break;
                        case '%':
                            // Only percentages are range-checked here, at the '%' after all digits
                            // have been read.
                            if (n > 100)
                                throw new LayoutSpecException(layout, i, "Не может быть больше 100%. ="+n+"%");
                            data.addElement(new Integer(n));
                            mode = 0;
                            break;
                        case 'x':
                            data.addElement(new Integer(n + 110));
                            mode = 2;
                            n = 0;
                            break;
                        default:
                            if ('0' <= c && c <= '9') {
                                n = n * 10 + (c - '0');
                                if (n > maxCp)
                                    throw new LayoutSpecException(layout, i, "Слишком больше число.");
                            } else
                                throw new LayoutSpecException(layout, i, "Неверный символ '" + (char) c + "'");
                    }
                    break;
                case 2: // repeat count
                    if (c == ' ') {
                        // A repeat with no earlier value fails, for example a spec that starts
                        // with 'x'.
                        if (data.isEmpty())
                            throw new LayoutSpecException(layout, i, "Не задан параметр повторения");
                        Integer lastVal = (Integer) data.lastElement();
                        // The count is total occurrences, so 'x3' adds two copies and 'x0' or 'x1'
                        // adds nothing. Example: '20% - 30 x2' gives 20, 101, 140, 140.
                        for (int j = 1; j < n; j++)
                            data.addElement(lastVal);
                        mode = 0;
                    } else if ('0' <= c && c <= '9') {
                        n = n * 10 + (c - '0');
                        if (n > DEFAULT_NUM_LEN)
                            throw new LayoutSpecException(layout, i, "Слишком больше число.");
                    } else
                        throw new LayoutSpecException(layout, i, "Неверный символ '" + (char) c + "'");
                    break;
                default:
                    if (c != ' ')
                        throw new LayoutSpecException(layout, i, "После символа '#' данных быть не должно. символ='" + (char) c + "'");
            }
            i++;
        } // for i

        // A spec of only spaces reaches here empty and is reported with position -1.
        if (data.isEmpty())
            throw new LayoutSpecException(layout, -1, "Небыло принято не одного значения.");
        final int[] m = new int[data.size()];
        for (i = 0; i < m.length; i++)
            m[i] = ((Integer) data.elementAt(i)).intValue();
        return m;
    }


}
