/*
 * Makes a LinearLayout measure as a square whose side is the smaller of the width and height it is
 * offered. The layout then arranges its children inside that exact size.
 */
package com.obteria.com.vanek_core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {
    /**
     * A ratio of 1 makes both branches below produce equal width and height.
     */
    private final double mScale = 1;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Keep width/height at the mScale ratio within the available space
        final int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int calculatedHeight = (int) (originalHeight * mScale + 0.5);

        int finalWidth, finalHeight;
        // Example: offered 300×200, calculatedHeight is 200, giving 200×200; offered 150×400, the
        // else branch gives 150×150. Only the spec sizes are read, so an offered size of 0 gives
        // 0×0.
        if (originalWidth > calculatedHeight) {
            finalWidth = calculatedHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = (int) (originalWidth / mScale + 0.5);
        }

        // EXACTLY specs force LinearLayout to use these sizes instead of sizing itself from its
        // content.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
