/*
 * Builds an effect scaling both axes from 0 to 1 with translationY from -1 to 0.
 */
package unnamed;

final class ZoomInTopAnimation extends AnimationEffect {
	ZoomInTopAnimation() {
		super("scaleX 0 1", "scaleY 0 1", "translationY -1 0");
	}
}
