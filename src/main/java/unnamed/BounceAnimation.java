/*
 * Bounces the view upward by 5%, 2.5%, then 1% of the root height before settling.
 */
package unnamed;

final class BounceAnimation extends AnimationEffect {
	BounceAnimation() {
		super("translationY 0 -0.05 0 -0.025 0 -0.01 0");
	}
}
