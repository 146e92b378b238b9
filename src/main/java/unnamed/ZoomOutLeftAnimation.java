/*
 * Builds an effect shrinking both axes from 1 to 0 with translationX from 0 to -1.
 */
package unnamed;

final class ZoomOutLeftAnimation extends AnimationEffect {
	ZoomOutLeftAnimation() {
		super("scaleX 1 0", "scaleY 1 0", "translationX 0 -1");
	}
}
