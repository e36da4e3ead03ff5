/*
 * Transforms the image by editing one Matrix: the scale detector scales it, one-finger moves
 * translate it, and two-finger moves rotate it through onRotate, with every change pushed through
 * setImageMatrix. The positions, angle and finger count saved at the end of onTouchEvent are what
 * the next move is measured against.
 */
package com.cyleza.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：after enable(), two fingers zoom and rotate the picture and one finger moves it.
 * The picture keeps the scale type set in the layout until the first touch.
 */
public class PhotoView extends ImageView implements OnRotateListener {
	private boolean enabled;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY, lastAngle;
	private int lastCount;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void enable() {
		enabled = true;
	}

	@Override
	public void onRotate(float degree, float currentX, float currentY) {
		matrix.postRotate(degree, currentX, currentY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// Copies the matrix that the layout's scale type produced before switching to MATRIX,
			// so the picture does not jump on the first touch.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		scaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		float x = event.getX(), y = event.getY();
		// Angle of the line from the first to the second pointer; for example, a move from 30 to
		// 45 degrees rotates the image by 15 about the midpoint of the two fingers.
		float angle = count > 1 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - y, event.getX(1) - x)) : 0;
		// A move applies only when the finger count matches the previous event, so adding a finger
		// never mixes positions from different sets of pointers.
		if (count == lastCount && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (count == 1) {
				matrix.postTranslate(x - lastX, y - lastY);
				setImageMatrix(matrix);
			} else {
				onRotate(angle - lastAngle, (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
			}
		}
		lastX = x;
		lastY = y;
		lastAngle = angle;
		// After a finger is lifted the next move only records positions, so nothing jumps.
		boolean up = event.getActionMasked() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
		lastCount = up ? 0 : count;
		return true;
	}
}
