/*
 * Turns the view about its vertical axis from edge-on to flat while fading it in.
 */
package unnamed;

final class FlipFromHorizontalAnimation extends AnimationEffect {
	FlipFromHorizontalAnimation() {
		super("rotationY 90 0", "alpha 0 1");
	}
}
