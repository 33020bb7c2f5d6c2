/*
 * Reports single taps on RecyclerView items to an OnItemClickListener without consuming any
 * touches.
 */
package lantevik.tamilaudiopro.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final OnItemClickListener listener) {

        this.listener = listener;

        // The detector returns true only from onSingleTapUp, so its onTouchEvent is true just for
        // the event that completes a tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }
 
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
 
        // Short-circuiting means events over empty space, or arriving with no listener set, never
        // reach the detector. The reported position may be RecyclerView.NO_POSITION when the
        // child's adapter position isn't known.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
 
        // Returning false leaves scrolling and child touch handling to the RecyclerView.
        return false;
    }
 
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
 
    }
 
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
