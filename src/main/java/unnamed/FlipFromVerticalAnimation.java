/*
 * Hands AnimationEffect rotationX from 90 to 0 while alpha rises from 0 to 1.
 */
package unnamed;

final class FlipFromVerticalAnimation extends AnimationEffect {
	FlipFromVerticalAnimation() {
		super("rotationX 90 0", "alpha 0 1");
	}
}
