/*
 * Hands AnimationEffect two tracks: pivotX held at 1, rotationY from -90 to 0.
 */
package unnamed;

final class FlipFromRightAnimation extends AnimationEffect {
	FlipFromRightAnimation() {
		super("pivotX 1 1", "rotationY -90 0");
	}
}
