/*
 * A circular seek bar drawn as a 270-degree arc that starts at 135 degrees (lower left, since
 * screen angles run clockwise from the x axis) and leaves a gap at the bottom. A touch becomes an
 * angle about the view centre, which is mapped to 0..max and passed to updateProgress.
 * updateProgress clamps the value, redraws and notifies the listener; setProgress and setMax take
 * the same path with fromUser false. onDraw paints a grey track, the red filled part and a round
 * thumb at its end.
 */
package lantevik.tamilaudiopro.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Re-clamps the current progress against the new max: progress 80 followed by setMax(50)
     * becomes 50, and the listener is told with fromUser false.
     */
    public void setMax(int max) {
        this.max = max;
        updateProgress(progress, false);
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    private void updateProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        // An unchanged value returns before the redraw and the callback, so a drag within one step
        // notifies nothing.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as scroll containers from taking over the drag once it starts
                // here.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateOnTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every action is consumed, so the whole gesture keeps coming to this view.
        return true;
    }

    private void updateOnTouch(MotionEvent event) {
        // atan2 gives -180..180 degrees about the view centre, and adding 720 before % 360 keeps
        // the offset positive. A touch straight left gives 180, so fromStart is 45 and progress is
        // round(45/270*100)=17 when max is 100.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // Points in the 90-degree gap snap to the nearer end. A touch at 60 degrees gives
            // fromStart 285, which is 15 past the end and under 45, so it becomes max. The exact
            // bottom (90 degrees) is 45 past the end and snaps to 0.
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        updateProgress((int) Math.round(fromStart / SWEEP_ANGLE * max), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is inset by twice the stroke width, which is also the thumb radius, so the
        // stroke and thumb stay inside the padding.
        float inset = arcPaint.getStrokeWidth() * 2;
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#FC4E4E"));
        // Guards against dividing by zero when max is 0. For example, progress 50 of 100 sweeps
        // 135 degrees.
        float sweep = max > 0 ? SWEEP_ANGLE * progress / max : 0;
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, arcPaint);
        // The thumb centre lies on the arc's ellipse at the end angle, using half the width and
        // half the height, so it follows a non-square arc.
        double end = Math.toRadians(START_ANGLE + sweep);
        arcPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(arcRect.centerX() + (float) (arcRect.width() / 2 * Math.cos(end)),
                arcRect.centerY() + (float) (arcRect.height() / 2 * Math.sin(end)), inset, arcPaint);
        // The paint goes back to stroke because the next onDraw draws the arcs with it first.
        arcPaint.setStyle(Paint.Style.STROKE);
    }
}
