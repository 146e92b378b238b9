/*
 * One rotation track swinging 0, 15, -10, 5, -5, back to 0.
 */
package unnamed;

final class SwingAnimation extends AnimationEffect {
	SwingAnimation() {
		super("rotation 0 15 -10 5 -5 0");
	}
}
