/*
 * Drops the view by one root height while turning it 60 degrees.
 */
package unnamed;

final class FallRotateAnimation extends AnimationEffect {
	FallRotateAnimation() {
		super("translationY 0 1", "rotation 0 60");
	}
}
