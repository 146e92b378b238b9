/*
 * One track: translationY from -1 to 0.
 */
package unnamed;

final class SlideFromTopAnimation extends AnimationEffect {
	SlideFromTopAnimation() {
		super("translationY -1 0");
	}
}
