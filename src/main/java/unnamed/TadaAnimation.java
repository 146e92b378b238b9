/*
 * Scale dips to 0.9 and holds 1.1 while rotation wobbles by 3 either way.
 */
package unnamed;

final class TadaAnimation extends AnimationEffect {
	TadaAnimation() {
		super("scaleX 1 0.9 1.1 1.1 1.1 1", "scaleY 1 0.9 1.1 1.1 1.1 1", "rotation 0 -3 3 -3 3 0");
	}
}
