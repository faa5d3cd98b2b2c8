// Stands in for the AndroidChipLayout library, which no registry here serves. The patient forms only find it
// by id, so a plain layout is enough.
package com.libaml.android.view.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChipLayout extends LinearLayout {
    public ChipLayout(Context context) {
        super(context);
    }

    public ChipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
