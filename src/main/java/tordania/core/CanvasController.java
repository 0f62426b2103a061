package tordania.core;

import Platform.Browser.C_Canvas;
import Platform.engine.GameScene;

import start.MainActivity;

/**
 * Joins the 3D engine to the activity: makes the engine the map widget drives from the canvas, and stops the
 * engine's clock while the activity is paused, so that the animations go on where they stopped.
 */
public class CanvasController {

    public CanvasController(MainActivity activity, C_Canvas canvas) {
        GameScene.gameEngine = new RenderCore(activity);
    }

    public void pause() {
        Clock.pause();
    }

    public void resume() {
        Clock.resume();
    }
}
