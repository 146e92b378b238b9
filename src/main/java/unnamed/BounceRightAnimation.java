/*
 * Enters from one root width to the right, overshoots slightly, and settles in place.
 */
package unnamed;

final class BounceRightAnimation extends AnimationEffect {
	BounceRightAnimation() {
		super("translationX 1 -0.03 0.01 -0.005 0");
	}
}
