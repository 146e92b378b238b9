/*
 * One track: translationY from 0 to -1.
 */
package unnamed;

final class SlideToTopAnimation extends AnimationEffect {
	SlideToTopAnimation() {
		super("translationY 0 -1");
	}
}
