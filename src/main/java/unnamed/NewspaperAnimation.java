/*
 * Scales both axes from 0 to 1, spins 720 to 0 and fades in.
 */
package unnamed;

final class NewspaperAnimation extends AnimationEffect {
	NewspaperAnimation() {
		super("scaleX 0 1", "scaleY 0 1", "rotation 720 0", "alpha 0 1");
	}
}
