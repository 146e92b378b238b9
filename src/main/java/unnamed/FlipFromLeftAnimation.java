/*
 * Hands AnimationEffect two tracks: pivotX held at 0, rotationY from 90 to 0.
 */
package unnamed;

final class FlipFromLeftAnimation extends AnimationEffect {
	FlipFromLeftAnimation() {
		super("pivotX 0 0", "rotationY 90 0");
	}
}
