package tordania.control;

import android.view.MotionEvent;

import tordania.camera.Camera;
import tordania.camera.OrthoCamera;
import tordania.core.Engine;
import tordania.picking.RayPicking;

import java.util.ArrayList;

/**
 * Central manager for touch input handling in TordaNia rendering pipeline.
 * Supports up to N simultaneous touch pointers and routes touch events to registered
 * TouchListener objects based on their hit detection bounds. Maps screen coordinates
 * to world coordinates, converting Android's top-left origin to OpenGL's bottom-left.
 * 
 * <p><b>En español:</b> Gestor central para manejo de entrada táctil en el pipeline
 * de renderizado TordaNia. Soporta hasta N punteros táctiles simultáneos y enruta
 * eventos táctiles a objetos TouchListener registrados según sus límites de
 * detección de colisión. Mapea coordenadas de pantalla a coordenadas del mundo,
 * convirtiendo el origen superior-izquierda de Android al origen inferior-izquierda
 * de OpenGL.
 */
public class TouchManager {
    private final int maxPointers;
    /**
     * Slot i across targets, pointerIds, pointerIndices and pointerDown describes one tracked
     * pointer. Its entries mean something only while pointerDown[i] is true.
     */
    private TouchListener[] targets;
    private int[] pointerIds;
    private int[] pointerIndices;

    /**
     * Initializes touch arrays for tracking active pointers.
     * 
     * @param maxPointers maximum number of simultaneous touch points to track
     */
    public TouchManager(int maxPointers) {
        this.maxPointers = maxPointers;
        this.targets = new TouchListener[maxPointers];
        this.pointerIds = new int[maxPointers];
        this.pointerIndices = new int[maxPointers];
        // pointerDown has no field initializer, so this assignment stands. Fields declared below
        // that do have initializers are set before this body runs.
        this.pointerDown = new boolean[maxPointers];

        for (int i = 0; i < maxPointers; i++) {
            pointerDown[i] = false;
        }
    }

    /**
     * Creates a TouchManager with 3 touch points.
     */
    public TouchManager() {
        this(3);
    }

    /** Last render stamp handled by updateFrame */
    private int renderStamp = -1;
    
    /** Last update stamp handled by updateViewport */
    private int updateStamp = -1;        
    
    /** Registered touch listener objects */
    private ArrayList listeners = new ArrayList();
    
    /** Whether any touch is currently active */
    private boolean touchActive;      
    
    /** Whether pointer indices must be resynchronized on the next event */
    private boolean multiTouch;
    
    /** Orthogonal camera for 2D overlay rendering */
    private OrthoCamera batch = new OrthoCamera();
    
    /** Height offset between screen and viewport */
    private int heightDelta;
    
    /** Total screen height in pixels */
    private int screenHeight;
    
    /** Viewport height */
    private int viewHeight;

    /** Tracking array for which pointers are currently active */
    private boolean[] pointerDown;

    /**
     * Converts Android's Y coordinate (top-left origin) to OpenGL's Y coordinate (bottom-left origin).
     * 
     * <p><b>En español:</b> Convierte la coordenada Y de Android (origen superior-izquierda)
     * a la coordenada Y de OpenGL (origen inferior-izquierda).
     */
    private float convertY(float y)
    {
        // The result is discarded.
        LengthGate.transform(LengthGate.threshold);

        // Example: a screen 1080 high with a viewport 1000 high gives heightDelta 80, so y = 100
        // maps to 980. Before updateViewport runs, both heights are 0 and the result is -y.
        return (viewHeight - y) + heightDelta;
    }

    /**
     * Checks touch point against registered listeners and returns the first that accepts it.
     * Listeners are checked in insertion order; first match claims the touch.
     * 
     * <p><b>En español:</b> Verifica el punto táctil contra los listeners registrados y devuelve
     * el primero que lo acepta. Los listeners se verifican en orden de inserción; la primera
     * coincidencia obtiene el toque.
     */
    private TouchListener findTarget(float x, float y) 
    {
        // onTouchDown is both the hit test and the notification. Every listener ahead of the one
        // that accepts also receives the call.
        for (int i = 0; i < listeners.size(); i++) 
        {
            TouchListener l = (TouchListener) listeners.get(i);

            if (l.onTouchDown(x, y)) 
            {
                touchActive = true;                
                return (TouchListener) listeners.get(i);
            }
        }

        // Returning null leaves the pointer unclaimed.
        return null;
    }

    /**
     * Updates internal pointer index tracking when multiple touch points are active.
     * Synchronizes Android pointer IDs with our fixed-size pointer array for target routing.
     * 
     * <p><b>En español:</b> Actualiza el seguimiento interno de índices de punteros cuando
     * múltiples puntos táctiles están activos. Sincroniza los IDs de punteros de Android
     * con nuestro array de tamaño fijo de punteros para enrutamiento de targets.
     */
    private void updatePointerIndices(MotionEvent ev) 
    {
        // count grows once per event pointer for each held slot. It stays zero only when no slot
        // is held or the event has no pointers.
        int count = 0;

        for (int i = 0; i < ev.getPointerCount(); i++) 
        {
            int pid = ev.getPointerId(i);

            // Slots whose id is missing from this event keep their old index.
            for (int j = 0; j < maxPointers; j++) 
            {
                if (pointerDown[j]) 
                {
                    if (pointerIds[j] == pid) {
                        pointerIndices[j] = i;
                    }
                    count++;
                }
            }
        }

        // No active pointers remaining
        if (count == 0) {
            touchActive = false;
        }

        multiTouch = false;
    }	

    /**
     * Extracts the pointer index from a touch event.
     * Pointer index is stored in bits 8-15 of the action value.
     * 
     * <p><b>En español:</b> Extrae el índice del puntero de un evento táctil.
     * El índice del puntero se almacena en los bits 8-15 del valor de acción.
     */
    private int getActionIndex(MotionEvent ev) 
    {
        return (ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }

    /**
     * Currently does nothing.
     * 
     * <p><b>En español:</b> Actualmente no hace nada.
     */
    public void pause() {

    }

    /**
     * Renders all registered touch listeners in 2D overlay space after viewport registration.
     * Called during the OrthoCamera rendering pass.
     * 
     * <p><b>En español:</b> Renderiza todos los listeners táctiles registrados en el espacio
     * de superposición 2D después del registro del viewport. Se llama durante el pase de
     * renderizado OrthoCamera.
     */
    public void draw(Camera camera) 
    {
        if (listeners.isEmpty()) {
            return;
        }

        // Listeners are drawn in insertion order between begin and end, each with a null light.
        OrthoCamera.begin();
        OrthoCamera.updateOrthoProjection();

        batch.updateViewMatrix();

        for (int i = 0; i < listeners.size(); i++) {
            ((TouchListener) listeners.get(i)).draw(batch, null);
        }

        OrthoCamera.end();
    }

    /**
     * Register a touch listener target to receive touch events.
     * 
     * <p><b>En español:</b> Registra un listener táctil objetivo para recibir eventos táctiles.
     */
    public void addTarget(TouchListener l) 
    {
        listeners.add(l);
    }

    /**
     * Handles Android motion events and routes them to matching TouchListeners.
     * 
     * <p><b>En español:</b> Maneja eventos de movimiento de Android y los enruta a listeners
     * táctiles coincidentes.
     */
    public boolean onTouchEvent(MotionEvent ev) 
    {
        // Returning false lets the event go unconsumed when no listener is registered.
        if (listeners.isEmpty()) {
            return false;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        // Resynchronising here, before any case reads pointerIndices, corrects indices that
        // shifted after an earlier pointer-up.
        if (multiTouch) {
            updatePointerIndices(ev);
        }

        switch (action) 
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:

            // Only the first free slot is tried. When all maxPointers slots are held, the new
            // pointer is ignored.
            for (int i = 0; i < maxPointers; i++) 
            {
                if (!pointerDown[i]) 
                {
                    int index = getActionIndex(ev);

                    float x = ev.getX(index);
                    float y = ev.getY(index);

                    y = convertY(y);

                    // If no listener accepts, the slot stays free for the next down event.
                    targets[i] = findTarget(x, y);

                    if (targets[i] != null) 
                    {
                        pointerDown[i] = true;
                        pointerIndices[i] = index;
                        pointerIds[i] = ev.getPointerId(index);

                        touchActive = true;
                    }

                    // Refreshes every held slot's index against this event, because adding a
                    // pointer can shift the others.
                    updatePointerIndices(ev);

                    // This break leaves only the slot loop; the one below leaves the switch.
                    break;
                } 
            }

            break;

        case MotionEvent.ACTION_CANCEL:

            for (int i = 0; i < maxPointers; i++) 
            {
                if (pointerDown[i]) 
                {
                    // findPointerIndex returns -1 for an id absent from the event. Clamping to 0
                    // still gives the target an onTouchUp with coordinates.
                    int ci = Math.max(ev.findPointerIndex(pointerIds[i]), 0);
                    pointerDown[i] = false;
                    targets[i].onTouchUp(ev.getX(ci), convertY(ev.getY(ci)));
                    targets[i] = null;
                }
            }

            touchActive = false;
            multiTouch = false;

            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:

            int index = getActionIndex(ev);
            int pid = ev.getPointerId(index);

            float x = ev.getX(index);
            float y = ev.getY(index);

            y = convertY(y);

            // Only the slot holding this id is released; other held pointers continue.
            for (int i = 0; i < maxPointers; i++) 
            {
                if (pointerDown[i] && pointerIds[i] == pid) 
                {
                    pointerDown[i] = false;
                    targets[i].onTouchUp(x, y);
                    targets[i] = null;
                    break;
                }
            }

            // The leaving pointer is still counted in this event. Indices shift on the next event,
            // so a resync is scheduled for it.
            if (ev.getPointerCount() > 1) {
                multiTouch = true;
            }

            break;

        case MotionEvent.ACTION_MOVE:

            // With nothing held, the move is not consumed.
            if (!touchActive) 
            {
                return false;
            }                	                     

            for (int i = 0; i < maxPointers; i++) 
            {
                if (pointerDown[i]) 
                {
                    // x and y declared in the UP case are in scope across the whole switch and are
                    // assigned here before use.
                    x = ev.getX(pointerIndices[i]);
                    y = ev.getY(pointerIndices[i]);

                    y = convertY(y);

                    // The return value is ignored.
                    targets[i].onTouchMove(x, y);

                    touchActive = true;
                }
            }                        

        // ACTION_MOVE falls through to here with no further effect.
        default:
            break;

        }

        // Android treats true as the event being consumed.
        return touchActive;
    }



    public void resume()
    {
        // Updating the viewport first repositions listeners through reset before their resume
        // runs.
        updateViewport();        
        updateFrame();
    }

    public void updateViewport()
    {        
        // Runs at most once per engine update stamp. The initial -1 makes the first call proceed.
        if (updateStamp == Engine.getUpdateStamp()) {
            return;
        }

        if (!listeners.isEmpty()) 
        {
            for (int i = 0; i < listeners.size(); i++) 
            {
                TouchListener l = (TouchListener) listeners.get(i);
                l.reset();
            }
        }        

        // initScreenRect must run before getScreenRect is read. Index 3 of both arrays is a
        // height.
        RayPicking.initScreenRect();

        screenHeight = RayPicking.getScreenRect()[3];            
        viewHeight = Camera.getViewport()[3];            
        heightDelta = screenHeight - viewHeight;

        updateStamp = Engine.getUpdateStamp();
    }

    public void updateFrame()
    {                
        // Resumes each listener at most once per render stamp.
        if (renderStamp == Engine.getRenderStamp()) {
            return;
        }

        if (!listeners.isEmpty()) 
        {
            for (int i = 0; i < listeners.size(); i++) 
            {
                TouchListener l = (TouchListener) listeners.get(i);
                l.resume();
            }
        }   

        renderStamp = Engine.getRenderStamp();
    }

}
