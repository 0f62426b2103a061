/*
 * Pairs a page's content view with an optional background step.
 */
package app.ui.panel2;

import app.dispatch.PageView;
import app.signal.Step;

class TabEntry {
    PageView content;
    Step background;
}
