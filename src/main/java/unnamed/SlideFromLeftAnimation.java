/*
 * One track: translationX from -1 to 0.
 */
package unnamed;

final class SlideFromLeftAnimation extends AnimationEffect {
	SlideFromLeftAnimation() {
		super("translationX -1 0");
	}
}
