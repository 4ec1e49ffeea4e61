/*
 * A ViewGroup subclass that measures and draws through the ViewGroup defaults and lays out
 * nothing; its three constructors only forward to the matching ViewGroup ones.
 */
package com.peldenor.baselib.ui.widget.alertview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

public class CustomWheelView extends ViewGroup {
    private int showNum = 0;
    private List<String> data;

    public CustomWheelView(Context context) {
        super(context);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onLayout is abstract in ViewGroup and so must be overridden; this empty body gives any added
     * children no position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
