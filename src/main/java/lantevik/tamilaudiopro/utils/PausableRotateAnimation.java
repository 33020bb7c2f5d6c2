/*
 * RotateAnimation that can be frozen and continued. pause() sets running, and while it is set each
 * frame pushes the start time forward so the elapsed time, and with it the angle, stays fixed.
 * resume() clears the flag, so rotation carries on from that angle.
 */
package lantevik.tamilaudiopro.utils;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class PausableRotateAnimation extends RotateAnimation {
	private long elapsed = 0;
	private boolean running = false;

	public PausableRotateAnimation(float fromDegrees, float toDegrees,
							int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
	}

	public void pause() {
		elapsed = 0;
		running = true;
	}

	public void resume() {
		running = false;
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation t) {
		if(running && elapsed == 0) {
			// For example, if the animation started at 1000 and the first frame after pause() is
			// at 1500, elapsed becomes 500. Later frames then keep the start at the current time
			// minus 500.
			elapsed = currentTime - getStartTime();
		}
		if(running) {
			setStartTime(currentTime - elapsed);
		}
		return super.getTransformation(currentTime, t);
	}
}
