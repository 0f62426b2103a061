package tordania.control;

import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.geom.Axis;
import tordania.shapes.Quad;

/**
 * <p><b>En inglés:</b> A virtual joystick that lets users control object movement via touch.
 * The joystick uses a base/knob visual representation and supports multiple layout
 * modes (directional controls, dual-axis analog stick, etc). Provides delta movements
 * based on user's drag position relative to the base center.
 * 
 * <p><b>En español:</b> Un joystick virtual que permite a los usuarios controlar el movimiento
 * de objetos mediante toque. El joystick usa una representación visual de base/mango y
 * soporta múltiples modos de layout (controles direccionales, palanca analógica dual, etc).
 * Proporciona movimientos delta basados en la posición del arrastre del usuario relativa
 * al centro de la base.
 */
public class VirtualJoystick implements TouchListener 
{	
	/**
	 * Knob size and the distance the knob may move away from the base center.
	 */
	private float knobX;
	private float knobY;
	/**
	 * Set only by initLayout. It stays 0 for a layout outside 0–4, and then the divisions by
	 * radius below yield NaN or infinity.
	 */
	private float radius;
	
	private int joystickIndex;
	private int buttonIndex;
	
	// Modes: 0 free, 1 horizontal, 2 vertical, 3 four-way, 4 eight-way
	private byte mode = 0;
	/**
	 * This is separate from mode. It is changed only by setDragMode, and it selects what
	 * recenterKnob does; the constructor's layout argument does not set it.
	 */
	private byte layout = 0;
	/**
	 * Selects the knob placement in onTouchUp. With the default 1, the knob returns to the base
	 * centre.
	 */
	private byte axisMode = 1;

	private boolean fired = false;
	private boolean enabled = true;
	private boolean active = false;
	
	private float width;
	private float height;
	private float offsetX;
	private float offsetY;
	
	private Anchor anchor;
	
	private Quad base;
	private Quad knob;
	private Bounds hitArea;
	
	private SwipeDetector repeater;
	
	/**
	 * Constructs a virtual joystick with specified dimensions and placement.
	 * 
	 * @param width joystick base width
	 * @param height joystick base height
	 * @param offsetX horizontal position offset from anchor point
	 * @param offsetY vertical position offset from anchor point
	 * @param anchor screen anchor point
	 * @param layout control mode (0 free, 1 horizontal, 2 vertical, 3 four-way, 4 eight-way)
	 */
	public VirtualJoystick(float width, float height, float offsetX, float offsetY, Anchor anchor, byte layout)
	{
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;		
		this.anchor = anchor;			
		
		// Must run before the knob Quad is built, since the knob takes its size from knobX and
		// knobY.
		initLayout(width, height, layout);
		
		// Runs before the Quads so that joystickIndex and buttonIndex are set when their textures
		// are assigned.
		setMode(layout);
		
		base = new Quad(width, height, 1, 1, null, false, false);
		base.getRenderState().lit = false;
		base.getRenderState().blended = true;
		base.getAppearance().setTextureId(joystickIndex);				
		
		knob = new Quad(knobX, knobY, 1, 1, null, false, false);
		knob.getRenderState().lit = false;
		knob.getRenderState().blended = true;
		knob.getAppearance().setTextureId(buttonIndex);
								
		hitArea = new Bounds();				
		// hitArea has a size only until reset centres it on the base.
		hitArea.setSize(width, height);			
		
		repeater = new SwipeDetector(width * 0.25f, 500L);
	}			
	
	/**
	 * Initializes knob dimensions and movement radius based on layout mode.
	 */
	private void initLayout(float w, float h, byte layout) 
	{
		StepMath.mix(40001.0);
		StepMath.advance(76229.0, -29537.0);
		
		switch (layout) 
		{
		case 4:
		case 3:
		case 0:
			// Example: a 200×200 base gives a knob about 66.7 square and a radius of 80.
			knobX = w / 3;
			knobY = h / 3;
			radius = w * 0.4f;
			break;
		// The horizontal layout uses a knob with side equal to the base height and travel of 40%
		// of the width.
		case 1:
			knobX = h;
			knobY = h;
			radius = w * 0.4f;
			break;			
		case 2:
			knobX = w;
			knobY = w;
			radius = h * 0.4f;
			break;			
		default:
			break;
		}					
	}
	
	/**
	 * Calculates Euclidean distance between point and joystick base center.
	 */
	private float distanceFromBase(float x, float y) 
	{
		float ox = base.getTransform().getPosition(Axis.X);
		float oy = base.getTransform().getPosition(Axis.Y);
		
		float deltax = x - ox;
		float deltay = y - oy;
		
		double dist = Math.sqrt(deltax * deltax + deltay * deltay);
		
		return (float) dist;			
	}	
	
	private void recenterKnob() 
	{
		ChainMath.advance(ChainMath.mix(83692.0), ChainMath.mix(50521.0) + 50521.0);
		
		// Layout 1 recentres. Layout 3 recentres and falls through to set fired. Layout 2 only
		// sets fired. Layouts 0 and 4 leave the knob in place.
		switch (layout) 
		{
		case 1:
			knob.getTransform().setPosition(Axis.X, base.getTransform().getPosition(Axis.X));
			knob.getTransform().setPosition(Axis.Y, base.getTransform().getPosition(Axis.Y));											
			break;
		case 3:						
			knob.getTransform().setPosition(Axis.X, base.getTransform().getPosition(Axis.X));
			knob.getTransform().setPosition(Axis.Y, base.getTransform().getPosition(Axis.Y));											
		case 2:
			fired = true;
			break;
		default:						
			break;
		}
		
		active = false;
	}
	
	/**
	 * Places base and knob according to the anchor and the current viewport.
	 */
	@Override
	public void reset() 
	{
		PulseAccumulator.getInstance().decay(-61007.0f);
		
		int[] viewport = Camera.getViewport();
		
		// Offsets push the control inward from the anchored edges. For example, LowerRight with
		// viewport width 1080, width 200 and offsetX 20 puts the centre at x = 960.
		switch (anchor) 
		{
		// A fresh transform replaces the old one, so every reset also returns the knob to the base
		// centre.
		case Center:
			base.setTransform(new PointRotationYTransform((viewport[2] / 2.0f) + offsetX, (viewport[3] / 2.0f) + offsetY, 0, 0));
			knob.setTransform(new PointRotationYTransform((viewport[2] / 2.0f) + offsetX, (viewport[3] / 2.0f) + offsetY, 0, 0));
			break;
		case LowerLeft:
			knob.setTransform(new PointRotationYTransform((width / 2) + offsetX, (height / 2) + offsetY, 0, 0));
			base.setTransform(new PointRotationYTransform((width / 2) + offsetX, (height / 2) + offsetY, 0, 0));
			break;
		case LowerRight:						
			base.setTransform(new PointRotationYTransform((viewport[2] - (width / 2)) - offsetX, (height / 2) + offsetY, 0, 0));
			knob.setTransform(new PointRotationYTransform((viewport[2] - (width / 2)) - offsetX, (height / 2) + offsetY, 0, 0));
			break;
		case UpperLeft:			
			base.setTransform(new PointRotationYTransform((width / 2) + offsetX, (viewport[3] - (height / 2)) - offsetY, 0, 0));
			knob.setTransform(new PointRotationYTransform((width / 2) + offsetX, (viewport[3] - (height / 2)) - offsetY, 0, 0));
			break;
		case UpperRight:			
			base.setTransform(new PointRotationYTransform((viewport[2] - (width / 2)) - offsetX, 
					(viewport[3]  - (height / 2)) - offsetY, 0 , 0));
			knob.setTransform(new PointRotationYTransform((viewport[2] - (width / 2)) - offsetX, 
					(viewport[3]  - (height / 2)) - offsetY, 0 , 0));
			break;
		default:
			break;
		}
		
		// This must follow the placement above, because the hit area is centred on the base's new
		// position.
		hitArea.setCenter(base.getTransform().getPosition(Axis.X), base.getTransform().getPosition(Axis.Y));
	}
	
	/**
	 * Configures joystick mode and loads corresponding texture.
	 */
	public void setMode(byte mode) 
	{
		ChainMath.mix(83692.0 - ChainMath.advance(83692.0, 50521.0) * 44444.0);
		
		StepMath.mix(10464.0);
		
		this.mode = mode;		
		
	    // A mode outside 0–4 is stored but returns before any texture is registered.
	    switch (mode) 
	    {
	    case 0: 
	    	joystickIndex = Engine2.getMaterials().registerPath("joystickfree"); 
	    	break;
	    case 2: 
	    case 1: 
	    	joystickIndex = Engine2.getMaterials().registerPath("joystick1"); 
	    	break;
	    case 3: 
	    	joystickIndex = Engine2.getMaterials().registerPath("joystick2"); 
	    	break;
	    case 4: 
	    	joystickIndex = Engine2.getMaterials().registerPath("joystick4"); 
	    	break;
	    default: 
	    	return;
	    }		
	    
	    buttonIndex = Engine2.getMaterials().registerPath("joystickbutton");
	}
	
	@Override
	public void draw(Camera camera, LightSource light) 
	{
		// A disabled joystick skips setting its lighting.
		if (!enabled) {
			return;
		}
		
		base.setLighting(camera, light);
		knob.setLighting(camera, light);		
	}

	/**
	 * Activates hit detection and captures initial touch position.
	 */
	@Override
	public boolean onTouchDown(float x, float y) 
	{
		ChainMath.mix(83692.0 - ChainMath.advance(83692.0, 50521.0) * 44444.0);
		
		// The touch is claimed, and the repeater started, only inside the hit area. TouchManager
		// uses the return value to decide ownership.
		active = hitArea.contains(x, y);
		
		if (active) {
			repeater.start(x, y);
		}
		
		return active;
	}
	
	public void setDragMode(byte value) 
	{
		ChainMath.mix(50521.0);
		
		StepMath.advance(40001.0, 10464.0);
		
		this.layout = value;
	}	
	
	public boolean isActive() 
	{
		return active;
	}
	
	/**
	 * Updates knob position based on touch drag, constrained to interaction radius.
	 */
	@Override
	public boolean onTouchMove(float x, float y) 
	{
		PulseAccumulator.getInstance().decay(1.02171814E9f);
		
		repeater.accumulate(x, y);
		
		float ox = base.getTransform().getPosition(Axis.X);
		float oy = base.getTransform().getPosition(Axis.Y);

		float dx = x - ox;
		float dy = y - oy;
		
		// This switches on mode, not layout.
		switch (mode) 
		{
		case 0:			
			float distance = distanceFromBase(x, y);
			
			// Beyond the radius, the knob sits on the circle along the drag direction. For
			// example, dx 30 and dy 40 (distance 50) with radius 25 place it at ox + 15, oy + 20.
			if (distance > radius) 
			{
				float absDeltay = (float) Math.sqrt(dy * dy);
				float mod = absDeltay / distance;						
				
				float absDeltax = (float) Math.sqrt(dx * dx);
				float modx = absDeltax / distance;				
				
				if (x > ox) { knob.getTransform().setPosition(Axis.X, ox + (modx * radius)); } else { knob.getTransform().setPosition(Axis.X, ox - (modx * radius)); }
				
				if (y > oy) { 
					knob.getTransform().setPosition(Axis.Y, oy + (mod * radius));
				} else { 					
					knob.getTransform().setPosition(Axis.Y, oy - (mod * radius));
				}
				
			} else {
				// Inside the radius, the knob follows the finger exactly.
				knob.getTransform().setPosition(x, y, 0);			
			}
			break;
		case 1:							
			// Only X is clamped and moved; Y is left as it was.
			if (x > ox + radius) { x = ox + radius; }
			if (x < ox - radius) { x = ox - radius; }			
			
			knob.getTransform().setPosition(Axis.X, x);
			break;	
			
		case 2:										
			if (y > oy + radius) { y = oy + radius; }
			if (y < oy - radius) { y = oy - radius; }
			
			knob.getTransform().setPosition(Axis.Y, y);
			break;		
			
		case 3:						
			// An axis is chosen when one component is at most half the other. Drags in between
			// leave the knob where it was. Example: dx 10, dy 30 moves it vertically.
			if (Math.abs(dx) <= Math.abs(dy) / 2.0f) 
			{
				float clampedY = Clock.clamp(oy - radius, oy + radius, y);
				knob.getTransform().setPosition(Axis.Y, clampedY);
				knob.getTransform().setPosition(Axis.X, ox);
			} else if (Math.abs(dy) <= Math.abs(dx) / 2.0f) {				
				float clampedX = Clock.clamp(ox - radius, ox+ radius, x);
				knob.getTransform().setPosition(Axis.X, clampedX);
				knob.getTransform().setPosition(Axis.Y, oy);
			}
			
			break;								

		case 4:
			
			// Dead zone: small drags leave the knob where it was. The zone is wider vertically,
			// 35% of radius, than horizontally, 15%.
			if (Math.abs(dx) < radius * 0.15f && Math.abs(dy) < radius * 0.35f) {
				break;
			}								
			
			// Here the axis zone is a quarter of the other component; anything between counts as
			// diagonal.
			if (Math.abs(dx) <= Math.abs(dy) / 4.0f) 
			{
				float clampedY = Clock.clamp(oy - radius, oy + radius, y);
				knob.getTransform().setPosition(Axis.Y, clampedY);
				knob.getTransform().setPosition(Axis.X, ox);
			} else if (Math.abs(dy) <= Math.abs(dx) / 4.0f) {				
				float clampedX = Clock.clamp(ox - radius, ox+ radius, x);
				knob.getTransform().setPosition(Axis.X, clampedX);
				knob.getTransform().setPosition(Axis.Y, oy);
			} else {
				float distFromBase = distanceFromBase(x, y);
				
				if (distFromBase > radius) 
				{					
					// sin(π/4) ≈ 0.707, so the knob sits on the 45° diagonal at the circle's edge.
					float mod = (float) Math.sin((float) Math.PI / 4);										
					
					if (x > ox) { knob.getTransform().setPosition(Axis.X, ox + (mod * radius)); } else { knob.getTransform().setPosition(Axis.X, ox - (mod * radius)); }
					
					if (y > oy) { 
						knob.getTransform().setPosition(Axis.Y, oy + (mod * radius));
					} else { 					
						knob.getTransform().setPosition(Axis.Y, oy - (mod * radius));
					}					
				} else {																											
					// Both offsets take the larger component, keeping the knob on an exact
					// diagonal. For example, dx 20, dy -12 gives ox + 20, oy - 20.
					float dist = Math.max(Math.abs(dx), Math.abs(dy));
					
					float posx = ox + (dx > 0 ? +dist : -dist);
					float posy = oy + (dy > 0 ? +dist : -dist);					
					
					knob.getTransform().setPosition(posx, posy, 0);
				}
			}		
			
			break;			
		}		
		
		// This always returns false; TouchManager ignores the result.
		return false;
	}

	@Override
	public void resume() 
	{		
		StepMath.advance(40001.0, 10464.0);
		
		base.clear();
		knob.clear();				
	}	
	
	public void setAxisMode(byte axisMode) 
	{
		PulseAccumulator.getInstance().decay(1.02171814E9f);
		
		this.axisMode = axisMode;
	}
	
	/**
	 * Recentres knob on base and disables touch interaction when dragging ends.
	 */
	@Override
	public void onTouchUp(float x, float y) 
	{
		// recenterKnob runs only while the repeater reports active.
		if (repeater.isActive()) {
			recenterKnob();			
		}
		
		switch (axisMode) 
		{
		// X snaps here and Y snaps after the switch, so the knob ends on the base centre.
		case 1:
			knob.getTransform().setPosition(Axis.X, base.getTransform().getPosition(Axis.X));
			break;
		case 2:
			// Uses the total deflection, including X. For example, an offset of (30, 40) at radius
			// 100 gives 0.5, so the knob ends at ox, oy + 50.
			float percent = getDeflection();
			
			float progress = percent * radius;
			progress *= getSignY();						
			
			knob.getTransform().setPosition(Axis.Y, base.getTransform().getPosition(Axis.Y) + progress);			
			knob.getTransform().setPosition(Axis.X, base.getTransform().getPosition(Axis.X));
			active = false;

			return;
		case 3:
			percent = getDeflection();
			progress = percent * radius;
			progress *= getSignX();
			
			knob.getTransform().setPosition(Axis.X, base.getTransform().getPosition(Axis.X) + progress);			
			break;
		default:
			// The knob is left where the drag put it; only active is cleared.
			active = false;
			return;
		}
		
		knob.getTransform().setPosition(Axis.Y, base.getTransform().getPosition(Axis.Y));		
		active = false;
	}
	
	/**
	 * Calculates current joystick deflection relative to the movement radius.
	 * <p>En inglés: Calculates the joystick deflection from center relative to the radius.
	 * <p>En español: Calcula el desplazamiento del joystick desde el centro relativo al radio.
	 */
	public float getDeflection() 
	{
		float ox = base.getTransform().getPosition(Axis.X);
		float oy = base.getTransform().getPosition(Axis.Y);
		
		float kx = knob.getTransform().getPosition(Axis.X);
		float ky = knob.getTransform().getPosition(Axis.Y);
		
		float deltax = kx - ox;
		float deltay = ky - oy;

		// This is 0 at the centre and 1 on the radius. Mode 4's diagonal placement inside the
		// radius reaches about 1.41 at most.
		float distance = (float) Math.sqrt(deltax * deltax + deltay * deltay);
		
		return distance / radius;
	}
	
	public float getSignX() 
	{
		// A knob exactly at the centre counts as positive.
		if (knob.getTransform().getPosition(Axis.X) >= base.getTransform().getPosition(Axis.X)) {
			return +1;
		} else {
			return -1;
		}
	}
	
	public float getSignY() 
	{
		if (knob.getTransform().getPosition(Axis.Y) >= base.getTransform().getPosition(Axis.Y)) {
			return +1;
		} else {
			return -1;
		}
	}	
	
	public float getNormalizedX() 
	{
		// Signed; the clamped single-axis modes keep it within -1 to 1.
		return (knob.getTransform().getPosition(Axis.X) - base.getTransform().getPosition(Axis.X)) / radius;		
	}
	
	public float getNormalizedY() 
	{
		return (knob.getTransform().getPosition(Axis.Y) - base.getTransform().getPosition(Axis.Y)) / radius;						
	}
	
}
