/*
 * Hands AnimationEffect two tracks: pivotY held at 0, rotationX from -90 to 0.
 */
package unnamed;

final class FlipFromTopAnimation extends AnimationEffect {
	FlipFromTopAnimation() {
		super("pivotY 0 0", "rotationX -90 0");
	}
}
