/*
 * Hands AnimationEffect scaleX and scaleY keyframes in opposite phase, damping back to 1.
 */
package unnamed;

final class JellyAnimation extends AnimationEffect {
	JellyAnimation() {
		super("scaleX 1 1.25 0.75 1.15 0.95 1.05 1", "scaleY 1 0.75 1.25 0.85 1.05 0.95 1");
	}
}
