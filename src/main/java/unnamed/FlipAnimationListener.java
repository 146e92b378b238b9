package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

// Phase 1: the first half has turned `from` away, so the runner swaps the views and turns `to` in.
// Phase 0: the flip is done.
final class FlipAnimationListener implements Animation.AnimationListener {
	private final FlipTransition host;
	private final ViewGroup parent;
	private final View from;
	private final View to;
	private final byte phase;

	FlipAnimationListener(FlipTransition host, ViewGroup parent, View from, View to, byte phase) {
		this.host = host;
		this.parent = parent;
		this.from = from;
		this.to = to;
		this.phase = phase;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (phase != 0) {
			parent.post(new FlipAnimationRunner(host, parent, from, to, host.direction, host.duration));
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
