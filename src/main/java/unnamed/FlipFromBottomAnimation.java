/*
 * Swings the view up about its bottom edge, from 90 degrees to flat.
 */
package unnamed;

final class FlipFromBottomAnimation extends AnimationEffect {
	FlipFromBottomAnimation() {
		super("pivotY 1 1", "rotationX 90 0");
	}
}
