/*
 * Per-frame motion contract: report whether the action still runs, and apply one step to a
 * transform.
 */
package tordania.g.motion;

import tordania.core2.Transform;

public interface Action {
	public boolean isAlive();

	public boolean apply(Transform t);

}
