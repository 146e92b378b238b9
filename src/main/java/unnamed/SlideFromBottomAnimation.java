/*
 * One track: translationY from 1 to 0.
 */
package unnamed;

final class SlideFromBottomAnimation extends AnimationEffect {
	SlideFromBottomAnimation() {
		super("translationY 1 0");
	}
}
