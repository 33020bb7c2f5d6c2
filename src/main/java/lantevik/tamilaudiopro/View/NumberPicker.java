/*
 * A vertical stepper with a + button, a value and a - button. Its bounds come from the np_min and
 * np_max attributes, both 0 when unset, and are fixed once built. Both buttons go through
 * setValue, which wraps past either bound and shows the value with two digits.
 */
package lantevik.tamilaudiopro.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pocket.radiostation.R;

import java.util.Locale;

public class NumberPicker extends LinearLayout {
    private final TextView valueText;
    private final int minValue;
    private final int maxValue;
    private int value;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        minValue = a.getInt(R.styleable.NumberPicker_np_min, 0);
        maxValue = a.getInt(R.styleable.NumberPicker_np_max, 0);
        a.recycle();

        Button up = new Button(context);
        up.setText("+");
        up.setOnClickListener(v -> setValue(value + 1));
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setTextSize(24);
        Button down = new Button(context);
        down.setText("-");
        down.setOnClickListener(v -> setValue(value - 1));
        addView(up);
        addView(valueText);
        addView(down);
        // Runs after valueText is created, because setValue writes to it. The picker starts at
        // minValue.
        setValue(minValue);
    }

    public int getValue() {
        return value;
    }

    /**
     * Wraps instead of clamping: with min 0 and max 59, 60 becomes 0 and -1 becomes 59. Any value
     * outside the range jumps to the opposite bound, so 100 also becomes 0.
     */
    public void setValue(int newValue) {
        if (newValue > maxValue) {
            newValue = minValue;
        } else if (newValue < minValue) {
            newValue = maxValue;
        }
        value = newValue;
        // %02d pads single digits, so 5 shows as "05". Locale.US keeps the digits ASCII whatever
        // the device locale.
        valueText.setText(String.format(Locale.US, "%02d", value));
    }
}
