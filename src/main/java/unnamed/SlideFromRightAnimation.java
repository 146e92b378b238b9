/*
 * One track: translationX from 1 to 0.
 */
package unnamed;

final class SlideFromRightAnimation extends AnimationEffect {
	SlideFromRightAnimation() {
		super("translationX 1 0");
	}
}
