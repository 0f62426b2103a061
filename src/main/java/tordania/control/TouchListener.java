package tordania.control;

import tordania.camera.Camera;
import tordania.light.LightSource;

/**
 * Interface for objects that handle touch input events from the TouchManager.
 * Implementations respond to touch down, move, and up events, and are rendered
 * during the 2D overlay pass. TouchListener objects define hit detection bounds
 * and process touch events within those bounds.
 * 
 * <p><b>En español:</b> Interfaz para objetos que manejan eventos de entrada táctil
 * desde el TouchManager. Las implementaciones responden a eventos de toque abajo,
 * mover y arriba, y se renderizan durante el pase de superposición 2D. Los
 * objetos TouchListener definen límites de detección de colisión y procesan
 * eventos táctiles dentro de esos límites.
 */
public interface TouchListener {
    /**
     * Called when the viewport changes so the listener can reposition itself.
     * <p><b>En español:</b> Llamado cuando cambia el viewport para que el listener
     * se reposicione.
     */
    void reset();

    /**
     * Renders the touch listener UI elements in 2D overlay space.
     * Called during OrthoCamera rendering pass.
     * <p><b>En español:</b> Renderiza los elementos de UI del listener táctil en el espacio
     * de superposición 2D. Se llama durante el pase de renderizado OrthoCamera.
     */
    void draw(Camera camera, LightSource light);

    /**
     * Called when a touch is initiated on this listener.
     * Returns whether the listener accepts the touch event.
     * <p><b>En español:</b> Llamado cuando se inicia un toque en este listener.
     * Devuelve si el listener acepta el evento de toque.
     */
    boolean onTouchDown(float x, float y);

    /**
     * Called when the touch position changes.
     * <p><b>En español:</b> Llamado cuando cambia la posición del toque.
     */
    boolean onTouchMove(float x, float y);

    /**
     * Called when the touch system is resumed.
     * <p><b>En español:</b> Llamado cuando se reanuda el sistema táctil.
     */
    void resume();

    /**
     * Called when the touch ends.
     * <p><b>En español:</b> Llamado cuando termina el toque.
     */
    void onTouchUp(float x, float y);
}
