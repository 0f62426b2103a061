/*
 * Defines what C_Canvas hands to game-specific code: lifecycle steps, input, loading-screen
 * drawing and per-frame hooks. Each frame C_Canvas calls clearScene, runs the scene update, calls
 * swapScene, and calls updateFrame after the frame is closed.
 */
package Platform.Browser;

import app.game.GameMain;
import app.math.ClippedPainter;
import app.math.IntPair;
import app.math.Node2;
import app.widget.ChatWindow;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface CanvasCallbacks {

    void runInBackground(int handle);

    void drawLoading(Node2 wrapper, GameMain scene, ClippedPainter painter, IntPair size);

    void drawSplash(String resource, ClippedPainter painter);

    void onResize(GL10 gl, int width, int height);

    void onSurfaceCreated(GL10 gl, EGLConfig config);

    boolean isSceneReady();

    boolean handleKey(KeyEvent event);

    /**
     * Gets the previous claimed-gesture flag as currentState and returns the new flag, which
     * C_Canvas stores and passes back on the next event.
     */
    boolean handleTouch(MotionEvent event, int action, boolean currentState, GameMain scene, ChatWindow window,
            IntPair size, Vector particles);

    void onCreate();

    boolean isInMenu();

    boolean isInGame();

    void clearScene();

    void swapScene();

    void updateFrame();

    void onResume();

    void onPause();

    void markStartTime();
}
