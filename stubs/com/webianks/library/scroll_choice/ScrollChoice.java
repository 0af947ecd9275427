package com.webianks.library.scroll_choice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Stand-in for the ScrollChoice wheel picker (not served by any registry); the platform's
 * NumberPicker does the scrolling choice.
 */
public class ScrollChoice extends NumberPicker {

    public ScrollChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void addItems(java.util.List<String> items, int selected) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setValue(selected);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
