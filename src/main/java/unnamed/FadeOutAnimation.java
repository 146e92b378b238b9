/*
 * Fades the view out from fully opaque to fully transparent.
 */
package unnamed;

final class FadeOutAnimation extends AnimationEffect {
	FadeOutAnimation() {
		super("alpha 1 0");
	}
}
