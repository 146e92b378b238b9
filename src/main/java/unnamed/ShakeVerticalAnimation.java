/*
 * translationY alternates -0.02 and 0.02 three times, starting and ending at 0.
 */
package unnamed;

final class ShakeVerticalAnimation extends AnimationEffect {
	ShakeVerticalAnimation() {
		super("translationY 0 -0.02 0.02 -0.02 0.02 -0.02 0.02 0");
	}
}
