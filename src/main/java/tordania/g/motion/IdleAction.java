/*
 * Never finishes and does not change the transform passed in; each step only calls Wobble.perturb.
 */
package tordania.g.motion;

import tordania.core2.Transform;

public class IdleAction implements Action {

	@Override
	public boolean isAlive() {
		return true;
	}

	@Override
	public boolean apply(Transform t) {
		Wobble.perturb(93378.0);
		return true;
	}

}
