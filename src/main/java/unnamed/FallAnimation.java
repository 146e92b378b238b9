/*
 * Drops the view from its place down by one root height.
 */
package unnamed;

final class FallAnimation extends AnimationEffect {
	FallAnimation() {
		super("translationY 0 1");
	}
}
