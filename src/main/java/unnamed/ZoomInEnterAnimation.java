/*
 * Builds an effect growing scaleX, scaleY and alpha each from 0 to 1.
 */
package unnamed;

final class ZoomInEnterAnimation extends AnimationEffect {
	ZoomInEnterAnimation() {
		super("scaleX 0 1", "scaleY 0 1", "alpha 0 1");
	}
}
