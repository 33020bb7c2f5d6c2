/*
 * A centred TextView that looks selected at full opacity and unselected at 0.6 alpha. It can also
 * draw a red badge near its top-right corner. e() reads the selected state, a() sets it and c()
 * clears it, each also updating the alpha.
 */
package lantevik.tamilaudiopro.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ToggleView extends TextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Starts with the unselected alpha, matching the view's default unselected state.
        setAlpha(0.6f);
    }

    public boolean e() {
        return isSelected();
    }

    public void a() {
        setSelected(true);
        setAlpha(1f);
    }

    public void c() {
        setSelected(false);
        setAlpha(0.6f);
    }

    /**
     * null removes the badge, an empty string draws a plain 3dp dot, and any other text draws an
     * 8dp circle with the text in white.
     */
    public void setBadgeText(String text) {
        badgeText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText != null) {
            float density = getResources().getDisplayMetrics().density;
            float radius = (badgeText.isEmpty() ? 3 : 8) * density;
            // The badge centre sits radius plus 4dp in from the right padding edge and below the
            // top padding: at density 2 with text, that is 24px from each edge.
            float cx = getWidth() - getPaddingRight() - radius - 4 * density;
            float cy = getPaddingTop() + radius + 4 * density;
            badgePaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, badgePaint);
            if (!badgeText.isEmpty()) {
                badgePaint.setColor(Color.WHITE);
                badgePaint.setTextSize(10 * density);
                badgePaint.setTextAlign(Paint.Align.CENTER);
                // ascent is negative, so subtracting half of descent plus ascent centres the text
                // vertically on cy.
                canvas.drawText(badgeText, cx, cy - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint);
            }
        }
    }
}
