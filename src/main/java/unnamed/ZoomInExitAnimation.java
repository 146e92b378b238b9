/*
 * Builds an effect scaling both axes from 1 to 2 while alpha falls from 1 to 0.
 */
package unnamed;

final class ZoomInExitAnimation extends AnimationEffect {
	ZoomInExitAnimation() {
		super("scaleX 1 2", "scaleY 1 2", "alpha 1 0");
	}
}
