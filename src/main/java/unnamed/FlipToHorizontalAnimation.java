/*
 * Hands AnimationEffect rotationY from 0 to 90 while alpha falls from 1 to 0.
 */
package unnamed;

final class FlipToHorizontalAnimation extends AnimationEffect {
	FlipToHorizontalAnimation() {
		super("rotationY 0 90", "alpha 1 0");
	}
}
