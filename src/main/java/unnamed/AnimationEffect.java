package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

// A named animation: each frame list is "property value value ...". Translations are in widths/heights
// of the root view (so 1 moves the view off the screen), pivots in the view's own width/height.
public class AnimationEffect {
	private final String[] frames;

	AnimationEffect(String... frames) {
		this.frames = frames;
	}

	public void start(View view, long durationMs) {
		PropertyValuesHolder[] holders = new PropertyValuesHolder[frames.length];
		for (int i = 0; i < frames.length; i++) {
			String[] parts = frames[i].split(" ");
			View sized = parts[0].startsWith("translation") ? view.getRootView() : view;
			float unit = !parts[0].startsWith("translation") && !parts[0].startsWith("pivot") ? 1
					: parts[0].endsWith("X") ? sized.getWidth() : sized.getHeight();
			float[] values = new float[parts.length - 1];
			for (int n = 0; n < values.length; n++) {
				values[n] = Float.parseFloat(parts[n + 1]) * unit;
			}
			holders[i] = PropertyValuesHolder.ofFloat(parts[0], values);
		}
		view.resetPivot();
		ObjectAnimator.ofPropertyValuesHolder(view, holders).setDuration(durationMs).start();
	}
}
