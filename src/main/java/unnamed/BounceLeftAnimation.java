/*
 * Enters from one root width to the left, overshoots slightly, and settles in place.
 */
package unnamed;

final class BounceLeftAnimation extends AnimationEffect {
	BounceLeftAnimation() {
		super("translationX -1 0.03 -0.01 0.005 0");
	}
}
