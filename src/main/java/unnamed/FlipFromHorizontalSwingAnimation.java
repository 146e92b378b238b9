/*
 * Swings the view in from edge-on, past flat, then settles at 0 degrees.
 */
package unnamed;

final class FlipFromHorizontalSwingAnimation extends AnimationEffect {
	FlipFromHorizontalSwingAnimation() {
		super("rotationY 90 -20 10 -5 0");
	}
}
