package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

// Flips from one view to another in their parent: `from` turns away, then `to` turns in
// (direction >= 0 turns one way, < 0 the other).
public class FlipTransition {
	int direction;
	int duration;

	public void flip(ViewGroup parent, View from, View to, int direction, int duration) {
		this.direction = direction;
		this.duration = duration;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, direction >= 0 ? 90 : -90,
				parent.getWidth() / 2.0f, parent.getHeight() / 2.0f, 610.0f, true);
		rotation.setDuration(duration);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, parent, from, to, (byte) 1));
		from.startAnimation(rotation);
	}
}
