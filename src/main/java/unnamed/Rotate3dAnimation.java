package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Rotates a view around the Y axis through the given centre, moving it away by depthZ
// (towards depthZ as it goes when reverse, back from depthZ otherwise).
final class Rotate3dAnimation extends Animation {
	private final float fromDeg;
	private final float toDeg;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private final Camera camera = new Camera();

	Rotate3dAnimation(float fromDeg, float toDeg, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDeg = fromDeg;
		this.toDeg = toDeg;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float time, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, depthZ * (reverse ? time : 1 - time));
		camera.rotateY(fromDeg + (toDeg - fromDeg) * time);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
