/*
 * One track: translationX from 0 to 1.
 */
package unnamed;

final class SlideToRightAnimation extends AnimationEffect {
	SlideToRightAnimation() {
		super("translationX 0 1");
	}
}
