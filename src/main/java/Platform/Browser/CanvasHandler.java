/*
 * Connects C_Canvas to scene objects kept in static slots. Each frame clearScene nulls the public
 * slots, the scene update refills them, and swapScene copies them into the active slots, disposing
 * the previous scene when it is replaced. Keys and touches go to the active scene, with touches
 * first filtered against overlays, panels, the compass and any menu. The loading screen is chosen
 * from GameScene.progress and the time of the last progress update.
 */
package Platform.Browser;

import app.game.GameMain;
import app.math.ClippedPainter;
import app.math.IntPair;
import app.math.Node2;
import app.ui.panel.WindowPanel;
import app.widget.ChatPanel;
import app.widget.ChatWindow;

import app.store.RecordCache;

import app.log.LogFileReader;

import Platform.canvas.SampledImage;
import Platform.engine.GameScene;

import tordania.scene.BaseScene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CanvasHandler implements CanvasCallbacks {

    /**
     * Written during the scene update; any slot left unset becomes null in the active slots at the
     * next swapScene.
     */
    public static GameScene nextScene = null;
    public static GameScene sceneTarget = null;
    public static GameScene currentScene = null;
    private static GameScene activeScene = null;
    public static BaseScene sharedState = null;
    private static BaseScene activeState = null;
    /**
     * Set by markStartTime and refreshed on every drawn loading frame while progress < 1; loading
     * screens keep showing for 200 ms after it.
     */
    public static long lastTaskMillis;

    /**
     * Starts a new thread on each call, so the effect runs off the render thread.
     */
    @Override
    public void runInBackground(final int handle) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                GameScene.gameEngine.applyEffect(handle);
            }
        });
        t.start();
    }

    /**
     * Draws when progress < 1 or within 200 ms of lastTaskMillis. If a previous scene exists and
     * the timestamp is 200 ms or older, only the centered load image is drawn and the timestamp is
     * not refreshed. Otherwise the full splash with a progress bar is drawn, and while progress <
     * 1 the timestamp is refreshed each frame, so that path continues.
     */
    @Override
    public void drawLoading(Node2 wrapper, GameMain renderer, ClippedPainter graphics, IntPair size) {
        try {
            if (currentScene != null) {
                long currentTime = System.currentTimeMillis();
                // draw only while loading or within 200 ms of the last progress update
                if (!(GameScene.progress < 1 || currentTime - lastTaskMillis < 200)) {
                    return;
                }

                if (GameScene.lastScene != null) {
                    if (currentTime - lastTaskMillis >= 200) {
                        graphics.resetScene();

                        int w = graphics.getWidth();
                        int h = graphics.getHeight();

                        String imageName = "!load.png";
                        SampledImage preLoad = RecordCache.instance.getImage(imageName, false);
                        // Centers the image using size() horizontally and capacity() vertically,
                        // for example 256 on a 1080-wide view gives x = 540 - 128 = 412.
                        graphics.drawText(imageName, preLoad, w / 2 - (preLoad.size() / 2),
                                h / 2 - preLoad.capacity() / 2);
                        return;
                    }
                }

                if (GameScene.progress < 1) {
                    lastTaskMillis = currentTime;
                }

                graphics.resetScene();
                // The 512 variant is chosen when the larger side of the view is below 512.
                drawSplash(Math.max(size.width, size.height) < 512 ? "!LoadMap512.jpg" : "!LoadMap.jpg", graphics);
                // Progress is passed as a truncated percentage, for example 0.374 gives 37.
                WindowPanel.configureShared(wrapper, (int) (100 * GameScene.progress), true, false);
                // Requests another frame so loading keeps redrawing when the view renders only on
                // request.
                renderer.canvas.requestRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    /**
     * Draws the image as a square of the longer side, centered so the overflow is cropped equally.
     * For 1080 x 1920 the offset is (1920 - 1080) / 2 = 420, so it is drawn at x = -420, y = 0,
     * size 1920; landscape views shift y instead.
     */
    @Override
    public void drawSplash(String name, ClippedPainter graphics) {
        try {
            graphics.resetScene();
            int w = graphics.getWidth();
            int h = graphics.getHeight();
            if (h > w) {
                int haboveTopborder = (h - w) / 2;
                String imageName = name;
                graphics.drawText(imageName, RecordCache.instance.getImage(imageName, false), -haboveTopborder, 0, h, h);
            } else {
                int widthrightborder = (w - h) / 2;

                String imageName = name;

                graphics.drawText(imageName, RecordCache.instance.getImage(imageName, false), 0,
                        -widthrightborder, w, w);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    @Override
    public void onResize(GL10 gl, int width, int height) {
        GameScene.gameEngine.resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig cfg) {
        try {
            GameScene.gameEngine.init();
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    @Override
    public boolean isSceneReady() {
        return currentScene != null && currentScene.getListener() != null;
    }

    /**
     * Only the active scene gets keys; without one the event falls back to normal View dispatch.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        try {
            GameScene nScene = activeScene;
            if (nScene != null) {
                boolean ret = nScene.handleKey(event);
                return ret;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
            return false;
        }
    }

    /**
     * Without an active scene, the current scene is used only when the router's isEnabled()
     * returns 1.
     */
    @Override
    public boolean handleTouch(MotionEvent event, int act, boolean touchConsumed, GameMain r,
            ChatWindow target, IntPair viewSize, Vector touchTargets) {
        GameScene curScene = activeScene;
        if (curScene == null) {
            if (r.sceneRouter.isEnabled() == 1) {
                curScene = currentScene;
            }
        }

        boolean handleState = false;
        if (curScene != null) {
            int yoffset = r.getOverlayValue();

            // the scene gets the touch only outside the overlays, the side controls and the compass
            if (touchConsumed || target == null && event.getY() > r.getLayerValue()
                    && (curScene.getListener() == null
                            || !(event.getY() <= r.getLayerValue() + curScene.getListener().capacity())
                            || !(event.getX() <= curScene.getListener().size()))
                    && (isInGame() && event.getY() < viewSize.height - yoffset
                            || !isInGame() && (event.getY() < viewSize.height - yoffset
                                    || yoffset < event.getX() && event.getX() < viewSize.width - yoffset))
                    && (!curScene.isCompassEnabled() || !GameScene.isInsideCompass(event.getX(), event.getY()))
                    && (curScene.menu == null
                            || !curScene.menu.contains((int) event.getX(), (int) event.getY()))) {

                // A touch not yet claimed is blocked when it falls strictly inside any panel
                // rectangle in touchTargets; points on a panel edge are not blocked.
                boolean inside = true;

                if (!touchConsumed) {
                    int px = (int) event.getX();
                    int py = (int) event.getY();
                    Iterator<ChatPanel> it = touchTargets.iterator();
                    while (it.hasNext()) {
                        ChatPanel pn = it.next();
                        if (px > pn.pointerX && px < pn.pointerX + pn.size() && py > pn.pointerY && py < pn.pointerY + pn.capacity()) {
                            inside = false;
                            break;
                        }
                    }
                }

                // Down claims the gesture and up releases it. While claimed, the region test above
                // is skipped, so a drag that started in the scene keeps reaching it over overlays.
                if (inside) {
                    if (act == MotionEvent.ACTION_DOWN) {
                        touchConsumed = true;
                    }
                    if (act == MotionEvent.ACTION_UP) {
                        touchConsumed = false;
                    }

                    curScene.handleTouch(event);
                }
            }

            handleState = touchConsumed;

            // A menu that is not ready is dismissed by any touch outside its bounds, whether or
            // not the scene took the touch.
            if (curScene.menu != null) {
                if (!curScene.menu.isReady()) {
                    if (!curScene.menu.contains((int) event.getX(), (int) event.getY())) {
                        curScene.menu.dismiss();
                    }
                }
            }

        }

        // The active state object gets every touch, whether or not the scene took it.
        BaseScene mState = activeState;
        if (mState != null) {
            mState.handleTouch(event);
        }

        return handleState;
    }

    @Override
    public void onCreate() {
    }

    public GameScene getCurrentScene() {
        return currentScene;
    }

    /**
     * True only when a current scene exists and its mode is 2.
     */
    @Override
    public boolean isInMenu() {
        boolean b = false;

        GameScene curScene = getCurrentScene();
        if (curScene != null) {
            if (curScene.mode == 2) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public boolean isInGame() {
        boolean b = BaseScene.getMode() != 2;
        return b;
    }

    @Override
    public void clearScene() {
        nextScene = null;
        sceneTarget = null;
        sharedState = null;
    }

    /**
     * The old scene is disposed only when the target differs, so a scene kept across frames
     * survives; a null target leaves no current scene.
     */
    @Override
    public void swapScene() {
        activeScene = nextScene;
        if (currentScene != sceneTarget) {
            if (currentScene != null) {
                if (currentScene.scene != null) {
                    currentScene.scene.dispose();
                }
            }
        }
        currentScene = sceneTarget;
        activeState = sharedState;
    }

    @Override
    public void updateFrame() {
        GameScene.gameEngine.step();
    }

    @Override
    public void onResume() {
        GameScene curScene = activeScene;
        if (curScene != null) {
            curScene.onResume();
        }
    }

    @Override
    public void onPause() {
        GameScene curScene = activeScene;
        if (curScene != null) {
            curScene.onPause();
        }
    }

    /**
     * Restarts the 200 ms loading-screen window used by drawLoading.
     */
    @Override
    public void markStartTime() {
        lastTaskMillis = System.currentTimeMillis();
    }

}
