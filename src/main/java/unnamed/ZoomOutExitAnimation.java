/*
 * Builds an effect shrinking scaleX and scaleY from 1 to 0, with no alpha or translation spec.
 */
package unnamed;

final class ZoomOutExitAnimation extends AnimationEffect {
	ZoomOutExitAnimation() {
		super("scaleX 1 0", "scaleY 1 0");
	}
}
