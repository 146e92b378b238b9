/*
 * translationX alternates -0.02 and 0.02 three times, starting and ending at 0.
 */
package unnamed;

final class ShakeHorizontalAnimation extends AnimationEffect {
	ShakeHorizontalAnimation() {
		super("translationX 0 -0.02 0.02 -0.02 0.02 -0.02 0.02 0");
	}
}
