/*
 * Draws a divider line after each list item, using the theme's listDivider drawable, and reserves
 * exactly that much space for it. getItemOffsets adds the drawable's intrinsic height below each
 * item, or its intrinsic width to the right in a horizontal list. onDraw then paints the drawable
 * into that gap for every attached child on each frame.
 */
package com.mivalin.speedometer.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after every item. In a vertical list each line starts leftMargin
 * pixels in from the left padding.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable divider;
    private int orientation;
    private int leftMargin;

    /**
     * orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
     */
    public DividerItemDecoration(Context context, int orientation, int leftMargin)
    {
        // The theme attribute is read once here. If the theme defines no listDivider, divider is
        // null, and both methods then do nothing.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray comes from a pool and must be recycled only after the drawable has been
        // read from it.
        a.recycle();
        this.orientation = orientation;
        this.leftMargin = leftMargin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (divider == null)
            return;
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation other than VERTICAL is drawn as a horizontal list.
            if (orientation == LinearLayoutManager.VERTICAL)
            {
                // The line starts just past the child's bottom margin, inside the gap that
                // getItemOffsets reserved. A child ending at y 200 with a bottom margin of 8 and a
                // 2 px divider gets a line from y 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + leftMargin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            }
            else
            {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            // One drawable serves every child, so its bounds are set again before each draw.
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Leaves room for the line below (or to the right of) each item.
        if (divider == null)
            outRect.set(0, 0, 0, 0);
        else if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
}
