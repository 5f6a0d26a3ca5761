/*
 * A TextView that, from each of its three constructors, replaces its typeface with a font loaded
 * from the app's assets by file name, so every instance shows that font whatever the layout sets.
 */
package com.mivalin.speedometer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        setTypeFace(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace(context);
    }

    private void setTypeFace(Context context) {
        // The font is loaded anew for each view created.
        Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), "eras_bold_itc.ttf");
        setTypeface(myTypeFace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
