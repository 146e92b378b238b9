/*
 * Fades the view in from fully transparent to fully opaque.
 */
package unnamed;

final class FadeInAnimation extends AnimationEffect {
	FadeInAnimation() {
		super("alpha 0 1");
	}
}
