/*
 * Finishes a flip between two views. It hides fromView, shows toView and turns toView from edge-on
 * back to flat around the parent's center. direction picks which side the turn starts from. When
 * the rotation ends, a FlipAnimationListener with the same host and views is notified.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

final class FlipAnimationRunner implements Runnable {
	private final int direction;
	private final int duration;
	private final ViewGroup parent;
	private final View fromView;
	private final View toView;
	private FlipTransition host;

	public FlipAnimationRunner(FlipTransition host, ViewGroup parent, View fromView, View toView, int direction, int duration) {
		this.host = host;
		this.parent = parent;
		this.fromView = fromView;
		this.toView = toView;
		this.direction = direction;
		this.duration = duration;
	}

	@Override
	public final void run() {
		this.fromView.setVisibility(View.GONE);
		this.toView.setVisibility(View.VISIBLE);

		final float centerX = parent.getWidth() / 2.0f;
		final float centerY = parent.getHeight() / 2.0f;
		Rotate3dAnimation rotation;
		// A non-negative direction starts at -90 degrees and a negative one at 90; both end at 0.
		if (direction >= 0) {
			rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 610.0f, false);
		}
		else {
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 610.0f, false);
		}

		rotation.setDuration(this.duration);
		// Fill-after holds toView at its final flat angle once the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(host, parent, fromView,
				toView, (byte) 0));
		toView.startAnimation(rotation);
	}
}
