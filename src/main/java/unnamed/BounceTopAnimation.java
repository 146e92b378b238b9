/*
 * Enters from one root height above, overshoots slightly, and settles in place.
 */
package unnamed;

final class BounceTopAnimation extends AnimationEffect {
	BounceTopAnimation() {
		super("translationY -1 0.03 -0.01 0.005 0");
	}
}
