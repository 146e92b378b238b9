/*
 * Builds an effect shrinking both axes from 1 to 0 with translationY from 0 to 1.
 */
package unnamed;

final class ZoomOutBottomAnimation extends AnimationEffect {
	ZoomOutBottomAnimation() {
		super("scaleX 1 0", "scaleY 1 0", "translationY 0 1");
	}
}
