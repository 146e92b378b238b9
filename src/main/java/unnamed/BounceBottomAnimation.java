/*
 * Enters from one root height below, overshoots slightly, and settles in place.
 */
package unnamed;

final class BounceBottomAnimation extends AnimationEffect {
	BounceBottomAnimation() {
		super("translationY 1 -0.03 0.01 -0.005 0");
	}
}
