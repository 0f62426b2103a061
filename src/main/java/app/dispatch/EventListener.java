/*
 * Callback that receives three widgets together in one connect call.
 */
package app.dispatch;

import app.scene.Widget;

public interface EventListener {

    void connect(Widget first, Widget second, Widget third);
}
