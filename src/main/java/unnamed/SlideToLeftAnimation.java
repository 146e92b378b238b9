/*
 * One track: translationX from 0 to -1.
 */
package unnamed;

final class SlideToLeftAnimation extends AnimationEffect {
	SlideToLeftAnimation() {
		super("translationX 0 -1");
	}
}
