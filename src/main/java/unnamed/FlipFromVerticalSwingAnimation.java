/*
 * One rotationX track overshooting through 90, -20, 10 and -5 before settling at 0.
 */
package unnamed;

final class FlipFromVerticalSwingAnimation extends AnimationEffect {
	FlipFromVerticalSwingAnimation() {
		super("rotationX 90 -20 10 -5 0");
	}
}
