/*
 * Hosts the game inside a GLSurfaceView that is also its own OpenGL ES 2 renderer, and hands
 * lifecycle, key and touch events to a statically set CanvasCallbacks. UI-thread input handlers
 * write into frontState under renderLock. Each onDrawFrame runs on the render thread: it deletes
 * queued GL objects, swaps frontState with backState, applies D-pad direction, runs the scene
 * between clearScene and swapScene, then draws the loading overlay and log lines. The callbacks
 * must be set before construction, and graphics and the scene renderer exist only after the first
 * onSurfaceChanged.
 */
package Platform.Browser;

import app.android.SimpleElement;
import app.game.ActorState;
import app.game.GameMain;
import app.math.ClippedPainter;
import app.math.IntPair;
import app.math.Node2;
import app.widget.ChatPanel;
import app.widget.ChatWindow;

import app.state.Engine;

import app.log.LogFileReader;

import Platform.cache.FileCache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import tordania.core.GLEngine;

import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import start.MainActivity;

public class C_Canvas extends GLSurfaceView implements Renderer {

    /**
     * Set through setIsolatedLocationsInterface; initialize calls onCreate on it, so it must be
     * non-null before any constructor runs.
     */
    private static CanvasCallbacks callbacks;
    /**
     * Guarded by synchronizing on itself because logMessage can run on any thread while
     * onDrawFrame reads it on the render thread.
     */
    private static final Vector logLines = new Vector();
    private static int logCount = 0;
    private static boolean paused = false;

    /**
     * Written by resizeViewport and passed to the callbacks for touch hit tests and choosing the
     * loading image.
     */
    public static final IntPair viewSize = new IntPair(0, 0);
    private static GameMain sceneRenderer;
    /**
     * Created once in the first onSurfaceChanged and kept across later surface changes; it is null
     * before then.
     */
    private static ClippedPainter graphics = null;

    public static Context context;
    public static ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();

    /**
     * onDrawFrame clears hoveredTarget before each scene update and compares it with lastTarget
     * afterwards to notice when hovering ends.
     */
    public static ChatWindow hoveredTarget = null;
    public static ChatWindow lastTarget = null;
    public static Vector touchTargets = new Vector();

    /**
     * Callers may queue GL names from any thread; onDrawFrame deletes them on the render thread,
     * where the GL context is current.
     */
    private static ConcurrentLinkedQueue framebufferDeletes = new ConcurrentLinkedQueue();
    private static ConcurrentLinkedQueue renderbufferDeletes = new ConcurrentLinkedQueue();
    private static ConcurrentLinkedQueue textureDeletes = new ConcurrentLinkedQueue();

    public static long lastFrameTime = System.currentTimeMillis();
    /**
     * Set to min(w, h) / 1500 on each surface change, for example 1080 x 1920 gives 0.72.
     */
    public static float scale = 10;
    /**
     * Any touch sets it true; the first D-pad press while it is true only clears it and does not
     * move.
     */
    private static boolean touchMode = true;
    private int lastTouchX;
    private long lastDownTime;
    private int maxViewDimension;
    public static int dragDeltaX;
    /**
     * Held directions are set on key down and cleared on key up, and repeat every frame once 350
     * ms have passed since the last key down.
     */
    private byte heldDirX;
    private byte heldDirY;
    /**
     * Pending directions are one-shot: the next frame applies them once and resets them to zero.
     */
    private byte pendingDirX;
    private byte pendingDirY;
    public static C_Canvas instance;

    public static void recordStartTime() {
        callbacks.markStartTime();
    }
    /**
     * Coordinates of the most recent down event, used as the origin for the tap-slop test.
     */
    int downX, downY;

    public static void queueFramebufferDelete(int id) {
        framebufferDeletes.add(id);
    }

    /**
     * Guards the frontState/backState swap and every input handler write to frontState.
     */
    private Object renderLock = new Object();
    /**
     * The input handlers fill frontState; each frame swaps it into backState and reads it from
     * there.
     */
    private ActorState frontState = new ActorState();
    private ActorState backState = new ActorState();
    float offsetX = 0, offsetY = 0;
    ByteBuffer pixelBuffer = null;
    private boolean tapCandidate = false;
    /**
     * A squared pixel distance, compared with squared offsets so no square root is needed;
     * resizeViewport replaces the initial value.
     */
    private int tapSlop = 100;
    /**
     * Returned by callbacks.handleTouch and fed back on the next event, so a gesture claimed on
     * down stays claimed until up.
     */
    boolean touchConsumed = false;

    private long startTime = System.currentTimeMillis();

    SimpleElement logFont = new SimpleElement("georgia.ttf", false, false, false, false,
            0xffff00, (byte) 0, (byte) 0);

    /**
     * tapSlop becomes (min(w, h) / 24) squared, for example 1080 x 1920 gives 45, then 2025.
     */
    private void resizeViewport(int w, int h) {
        GLES20.glViewport(0, 0, w, h);
        maxViewDimension = Math.max(w, h);
        viewSize.width = w;
        viewSize.height = h;
        tapSlop = Math.min(w, h) / 24;
        tapSlop *= tapSlop;
        graphics.setViewSize(w, h);
    }

    private void drawLoading(Node2 wrapper) {
        callbacks.drawLoading(wrapper, sceneRenderer, graphics, viewSize);
    }

    /**
     * Selects GLES 2 and continuous rendering with this view as the renderer; callbacks.onCreate
     * runs last, once the view is configured.
     */
    private void initialize(Context ctx) {
        context = ctx;
        FileCache.setContext(context);

        this.setEGLContextClientVersion(2);
        this.setRenderer(this);
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);
        this.setFocusable(true);
        callbacks.onCreate();
    }

    public C_Canvas(Context context) {
        super(context);
        initialize(context);
    }

    public C_Canvas(Context context, AttributeSet args) {
        super(context, args);
        initialize(context);
    }

    /**
     * Keeps at most 19 lines: the oldest line is dropped once more than 18 are held. The prefix is
     * the time in hundredths of a second modulo 10,000,000.
     */
    public static void logMessage(String message) {
        synchronized (logLines) {
            if (logLines.size() > 18) {
                logLines.removeElementAt(0);
            }
            logLines.addElement(Long.toString((System.currentTimeMillis() / 10) % 10000000) + " " + message);
        }
    }

    public static void queueRenderbufferDelete(int id) {
        renderbufferDeletes.add(id);
    }

    public static boolean isSceneReady() {
        return callbacks.isSceneReady();
    }

    public static boolean isInMenu() {
        return callbacks.isInMenu();
    }

    public static void queueTextureDelete(int id) {
        textureDeletes.add(id);
    }

    public static boolean isInGame() {
        return callbacks.isInGame();
    }

    public static boolean isPaused() {
        return paused;
    }

    public static String getDeviceInfo() {
        return Build.BRAND + "  |  " + Build.MODEL + "  |  " + Build.VERSION.RELEASE;
    }

    /**
     * Uses the static context, which only a constructor sets.
     */
    public static boolean hasCamera() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ? true
                : false;
    }

    public static boolean isAvailable() {
        return true;
    }

    public static String getVersionInfo() {
        double a = Numbers.scale4(3399, 83890, 97667, -94268);
        return "Android" + " | " + "Client version " + start.MainActivity.versionName;
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static boolean isTouchMode() {
        return touchMode;
    }

    /**
     * Must be called before any C_Canvas is constructed, since construction calls back into it.
     */
    public static void setIsolatedLocationsInterface(CanvasCallbacks fcls) {
        callbacks = fcls;
    }

    public void reportError(Exception exc, String str) {
        exc.printStackTrace();
        LogFileReader.logger.logException(exc);
    }

    /**
     * true selects RENDERMODE_WHEN_DIRTY, so frames come only on requestRender; false selects
     * continuous rendering. Failures are logged and not rethrown.
     */
    public void setContinuousRender(boolean what) {
        double a = Numbers.scale4(3399, 83890, 97667, -94268);
        double b = Numbers.blend(83890, 993171266, 3399);
        try {
            if (what) {
                this.setRenderMode(RENDERMODE_WHEN_DIRTY);
            } else {
                this.setRenderMode(RENDERMODE_CONTINUOUSLY);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            LogFileReader.logger.logException(exc);
        }
    }

    public void drawText(String str) {
        callbacks.drawSplash(str, graphics);
    }

    /**
     * The callbacks get each key event first; only unhandled events go to the normal View
     * dispatch, which in turn reaches onKeyDown and onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = callbacks.handleKey(event);
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Returns false on every path. It exits the app when the scene router is empty; otherwise it
     * marks frontState active, which the next frame picks up when it swaps states.
     */
    public boolean updateGameState() {
        double a = Numbers.blend(83890, 993171266, 3399);

        try {
            if (GameMain.instance == null) {
                return false;
            }
            if (GameMain.instance.sceneRouter == null) {
                return false;
            }
            if (GameMain.instance.sceneRouter.isEmpty()) {
                exitApp();
            }

            synchronized (renderLock) {
                frontState.active = true;
            }

            return false;

        } catch (final Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }

        return false;
    }

    public int viewWidth() {
        return viewSize.width;
    }

    public ClippedPainter getGraphics() {
        return graphics;
    }

    public int viewHeight() {
        return viewSize.height;
    }

    public String getPlatformTag() {
        return "null";
    }

    public String getBuildTag() {
        return "null";
    }

    /**
     * The three delete queues are drained before beginFrame so freed GL names are gone before this
     * frame issues any draw calls.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        lastFrameTime = System.currentTimeMillis();
        try {
            while (!framebufferDeletes.isEmpty()) {
                GLES20.glDeleteFramebuffers(1, new int[]{(Integer) framebufferDeletes.poll()}, 0);
            }

            while (!renderbufferDeletes.isEmpty()) {
                GLES20.glDeleteRenderbuffers(1, new int[]{(Integer) renderbufferDeletes.poll()}, 0);
            }

            while (!textureDeletes.isEmpty()) {
                GLES20.glDeleteTextures(1, new int[]{(Integer) textureDeletes.poll()}, 0);
            }

            graphics.beginFrame();
            try {
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                // After the swap, the freshly reset frontState takes the last pointer position
                // from backState, so later frames keep the position even without new touches.
                synchronized (renderLock) {
                    ActorState tmp = frontState;
                    frontState = backState;
                    backState = tmp;
                    frontState.reset();
                    frontState.posX = backState.posX;
                    frontState.posY = backState.posY;
                }

                ActorState current = backState;
                current.sprite = graphics;

                // A pending press takes priority and is consumed after one frame. Without one, a
                // held key repeats each frame once more than 350 ms have passed since its key
                // down.
                if (pendingDirX != 0 || pendingDirY != 0) {
                    current.kind = pendingDirX;
                    current.flags = pendingDirY;
                    pendingDirX = pendingDirY = 0;
                } else if (heldDirX != 0 || heldDirY != 0) {
                    // a held direction key repeats only after 350 ms
                    long dt = System.currentTimeMillis() - lastKeyTime;
                    if (dt > 350) {
                        current.kind = heldDirX;
                        current.flags = heldDirY;
                    }
                }

                // clearScene runs before the scene update so the update can set the next scene
                // slots, and swapScene publishes them only after the update is finished.
                hoveredTarget = null;
                callbacks.clearScene();
                sceneRenderer.update(current);
                callbacks.swapScene();

                // When hovering changes from a target to none, the router's top entry is removed
                // and the soft keyboard hidden; lastTarget then follows the current hover.
                if (lastTarget != hoveredTarget) {
                    if (hoveredTarget == null && lastTarget != null) {
                        GameMain.instance.sceneRouter.removeTop(lastTarget.isEnabled());
                        MainActivity.instance.hideKeyboard();
                    }
                    lastTarget = hoveredTarget;
                }

                drawLoading(sceneRenderer.addListener(current));

                // Log lines are drawn at x = 4, 40 pixels apart, under the list lock so logMessage
                // cannot change them mid-draw.
                if (!logLines.isEmpty()) {

                    synchronized (logLines) {
                        graphics.setTextStyle(logFont);
                        for (int i = 0; i < logLines.size(); ++i) {
                            graphics.drawText((String) logLines.elementAt(i), 4, i * 40);
                        }
                    }
                }
            } finally {
                // Runs even when drawing throws, so every beginFrame is matched by an endFrame.
                graphics.endFrame();
            }

            // Called only after the frame is closed and only when nothing above threw, since an
            // exception skips straight to the catch.
            callbacks.updateFrame();
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }
    /**
     * Time of the last D-pad direction key down, used by the 350 ms repeat check in onDrawFrame.
     */
    private long lastKeyTime = 0;

    /**
     * MENU and CENTER set flags on frontState for the next frame; direction keys set both held and
     * pending values. The event always reaches the superclass unless something throws.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            synchronized (renderLock) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        frontState.visible = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (touchMode) {
                            touchMode = false;
                        } else {
                            lastKeyTime = System.currentTimeMillis();
                            heldDirX = -1;
                            pendingDirX = -1;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (touchMode) {
                            touchMode = false;
                        } else {
                            lastKeyTime = System.currentTimeMillis();
                            heldDirX = 1;
                            pendingDirX = 1;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (touchMode) {
                            touchMode = false;
                        } else {
                            lastKeyTime = System.currentTimeMillis();
                            heldDirY = 1;
                            pendingDirY = 1;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (touchMode) {
                            touchMode = false;
                        } else {
                            lastKeyTime = System.currentTimeMillis();
                            heldDirY = -1;
                            pendingDirY = -1;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (touchMode) {
                            touchMode = false;
                        } else {
                            frontState.dirty = true;
                        }
                        break;
                }
            }

            return super.onKeyDown(keyCode, event);

        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
        return false;
    }

    /**
     * Clears only the held value for the released axis; the pending value stays, so a quick press
     * still moves once on the next frame.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            synchronized (renderLock) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        heldDirX = 0;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        heldDirY = 0;
                        break;
                }
            }
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
        return false;
    }

    /**
     * Errors from the superclass or the callbacks are logged, not rethrown.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            callbacks.onPause();
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        callbacks.onResume();
    }

    /**
     * graphics must exist before resizeViewport, and resizeViewport must run before the scene
     * renderer is created because it sets maxViewDimension, which is passed to the background job.
     * The renderer and that job are created only on the first surface change.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        instance = this;
        try {
            GLEngine.setup();

            GLES20.glViewport(0, 0, w, h);

            GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);

            Engine.updateAll();

            scale = Math.min(w, h) / 1500f;
            if (graphics == null) {
                graphics = new ClippedPainter(Math.max(w, h));
            }

            graphics.setSurfaceView(this);
            graphics.onResume();
            resizeViewport(w, h);

            if (sceneRenderer == null) {
                sceneRenderer = new GameMain(this);
                callbacks.runInBackground(maxViewDimension);
            }

            sceneRenderer.changeScreen(graphics, true);
            callbacks.onResize(gl, w, h);
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    /**
     * Only forwards; GL state setup for a new surface happens in onSurfaceChanged.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        callbacks.onSurfaceCreated(gl, config);
    }

    /**
     * Touches are ignored until the first surface change has created the scene renderer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sceneRenderer == null) {
            return false;
        }
        try {
            // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP compare
            // correctly.
            int act = event.getAction() & MotionEvent.ACTION_MASK;

            if (act == MotionEvent.ACTION_DOWN) {
                ChatPanel.sEnabled = true;
            }

            if (act == MotionEvent.ACTION_UP) {
                ChatPanel.sEnabled = false;
            }

            // A claimed gesture is released while the game is busy, so the handler sees this event
            // as unclaimed.
            if (touchConsumed) {
                if (GameMain.instance.isBusy()) {
                    touchConsumed = false;
                }
            }
            touchConsumed = callbacks.handleTouch(event, act, touchConsumed, sceneRenderer, lastTarget, viewSize,
                    touchTargets);

            // Any touch puts the view back into touch mode, so the next D-pad press only leaves it
            // again.
            touchMode = true;

            int newx = 0, newy = 0;
            synchronized (renderLock) {

                // A down records the origin for the slop test and the drag, sets the pointer
                // position and starts a tap candidate.
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_POINTER_DOWN) {
                    lastDownTime = System.currentTimeMillis();
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    lastTouchX = downX;

                    frontState.posX = lastTouchX;
                    frontState.posY = downY;
                    frontState.currentFrame = new IntPair(frontState.posX, frontState.posY);

                    tapCandidate = true;

                } else if (act == MotionEvent.ACTION_MOVE) {
                    // Drag deltas start 50 ms after the down; each later move reports the x change
                    // since the previous one, for example 300 to 320 gives 20.
                    if (System.currentTimeMillis() - lastDownTime > 50) {
                        int nx = (int) event.getX();
                        dragDeltaX = nx - lastTouchX;
                        lastTouchX = nx;
                    }
                    newx = (int) event.getX();
                    newy = (int) event.getY();
                    frontState.lastFrame = new IntPair(newx, newy);
                    // moving farther than the slop from the down point cancels the tap
                    if ((newx - downX) * (newx - downX) > tapSlop || (newy - downY) * (newy - downY) > tapSlop) {
                        tapCandidate = false;
                    }

                } else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_POINTER_UP) {
                    // On up, locked records whether the pointer stayed within tapSlop of the down
                    // point, and the drag delta resets to zero.
                    dragDeltaX = 0;
                    frontState.posX = (int) event.getX();
                    frontState.posY = (int) event.getY();
                    frontState.nextFrame = new IntPair(frontState.posX, frontState.posY);
                    frontState.locked = tapCandidate;
                }
            }
            // Every event that does not throw is reported as handled.
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }

        return false;
    }

    /**
     * Sets the repaint flag only once the scene renderer and its router exist.
     */
    public void setOverlayAlpha() {
        try {
            if (sceneRenderer != null) {
                if (sceneRenderer.sceneRouter != null) {
                    GameMain.repaintFlag = 153;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    int activePointerA = -1;
    int activePointerB = -1;
    int activePointerC = -1;
    long createdTime = System.currentTimeMillis();

    /**
     * Called by updateGameState when the scene router is empty.
     */
    public void exitApp() {
        MainActivity.getPlatformCallbacks().shutdown();
    }

    @Override
    public String toString() {
        return "CLASS{79}";
    }

}
