/*
 * Hands AnimationEffect scaleX and scaleY in opposite phase over five keyframes, ending at 1.
 */
package unnamed;

final class RubberBandAnimation extends AnimationEffect {
	RubberBandAnimation() {
		super("scaleX 1 1.25 0.75 1.15 1", "scaleY 1 0.75 1.25 0.85 1");
	}
}
