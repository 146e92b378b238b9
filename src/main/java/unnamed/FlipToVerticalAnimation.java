/*
 * Hands AnimationEffect rotationX from 0 to 90 while alpha falls from 1 to 0.
 */
package unnamed;

final class FlipToVerticalAnimation extends AnimationEffect {
	FlipToVerticalAnimation() {
		super("rotationX 0 90", "alpha 1 0");
	}
}
