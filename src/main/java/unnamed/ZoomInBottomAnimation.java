/*
 * Zoom-in effect: the view grows from nothing while rising into place from below.
 */
package unnamed;

final class ZoomInBottomAnimation extends AnimationEffect {
	ZoomInBottomAnimation() {
		// TranslationY 1 starts the view one root-view height down, so it rises from off screen to
		// 0.
		super("scaleX 0 1", "scaleY 0 1", "translationY 1 0");
	}
}
