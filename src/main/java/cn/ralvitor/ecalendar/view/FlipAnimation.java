/*
 * Rotates a view about the vertical axis around a given pivot over 800 ms, moving the camera along
 * z to add depth. Each frame reports its progress to an optional listener, then builds the matrix
 * from a Camera that initialize creates, so initialize must run before the first frame.
 */
package cn.ralvitor.ecalendar.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private Camera camera;
    private OnFlipProgressListener flipListener;

    public FlipAnimation(float centerX, float centerY, boolean reverse) {
        this.pivotX = centerX;
        this.pivotY = centerY;
        this.reverse = reverse;
        this.setDuration(800);
    }

    public void setFlipListener(OnFlipProgressListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (flipListener != null)
            flipListener.onProgress(interpolatedTime);
        // With reverse the angle sweeps from 180 to 0 degrees; without it, from 180 to 360.
        float start, end;
        if (reverse) {
            start = 180;
            end = 0;
        } else if (!reverse) {
            start = 180;
            end = 360;
        } else {
            start = 0;
            end = 0;
        }
        float rotation = start + (end - start) * interpolatedTime;
        // Second half of the flip
        if (interpolatedTime > 0.5f) {
            // Past the midpoint the angle drops by 180. Going forward at t = 0.75 gives 315, then
            // 135; in reverse it gives 45, then -135.
            rotation -= 180;
        }
        // Calculate a distance according to a progress
        final float dist = (610 * (0.5f - Math.abs(interpolatedTime - 0.5f)));
        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, dist); // Change the camera position
        camera.rotateY(rotation); // Set an angle for rotation
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera matrix and back after it makes the
        // rotation turn around (pivotX, pivotY) instead of the top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}
