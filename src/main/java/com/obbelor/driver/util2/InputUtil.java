/*
 * Sets two filters on a money field: a length cap and a decimals check. The decimals check
 * rebuilds the text as it would be after the edit. It refuses the edit when more than two
 * characters follow the first point, and otherwise lets it through unchanged.
 */
package com.obbelor.driver.util2;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input limits for money fields.
 */
public class InputUtil {

    /**
     * At most maxLength characters and at most two digits after the decimal point; an edit that
     * breaks either is refused.
     */
    public static void limitLength(EditText editText, int maxLength) {
        // setFilters replaces any filters the field already had, including ones set in the layout.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The text before the edit, the inserted characters and the text after the
                // replaced range are joined. Typing 5 at the end of 12.34 gives 12.345.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                // For 12.345 the point is at index 2, and 6 - 2 - 1 = 3 characters follow it.
                // Since 3 > 2, returning empty refuses the edit, while returning null keeps it as
                // typed. Text with no point always passes this check.
                return point >= 0 && result.length() - point - 1 > 2 ? "" : null;
            }
        }});
    }
}
