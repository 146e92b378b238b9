/*
 * Builds an effect shrinking both axes from 1 to 0 with translationX from 0 to 1.
 */
package unnamed;

final class ZoomOutRightAnimation extends AnimationEffect {
	ZoomOutRightAnimation() {
		super("scaleX 1 0", "scaleY 1 0", "translationX 0 1");
	}
}
