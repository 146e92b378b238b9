/*
 * Blinks the view out and in twice, ending fully opaque.
 */
package unnamed;

final class FlashAnimation extends AnimationEffect {
	FlashAnimation() {
		super("alpha 1 0 1 0 1");
	}
}
