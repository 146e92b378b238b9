/*
 * Builds an effect scaling both axes from 0 to 1 with translationX from -1 to 0.
 */
package unnamed;

final class ZoomInLeftAnimation extends AnimationEffect {
	ZoomInLeftAnimation() {
		super("scaleX 0 1", "scaleY 0 1", "translationX -1 0");
	}
}
