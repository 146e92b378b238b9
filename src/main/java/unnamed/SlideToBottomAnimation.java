/*
 * One track: translationY from 0 to 1.
 */
package unnamed;

final class SlideToBottomAnimation extends AnimationEffect {
	SlideToBottomAnimation() {
		super("translationY 0 1");
	}
}
