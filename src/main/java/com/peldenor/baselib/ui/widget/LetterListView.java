/*
 * Draws a fixed column of 29 labels and maps a touch's vertical position to one of them. onDraw
 * splits the height into equal rows and centres each label in its row; onTouchEvent uses the same
 * split. choose remembers the last reported row, so sliding within a row stays silent until lift
 * or cancel clears it.
 */
package com.peldenor.baselib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The side letter bar: its labels drawn top to bottom in equal rows; touching or sliding reports the label
 * under the finger, once per change. The labels are the pickers' alphaIndexer keys.
 */
public class LetterListView extends View {

  public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String s);
  }

  private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
      "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnTouchingLetterChangedListener listener;
  /**
   * -1 means no row is held, so the first touch always reports.
   */
  private int choose = -1;

  public LetterListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.parseColor("#666666"));
    paint.setTextAlign(Paint.Align.CENTER);
  }

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float rowHeight = (float) getHeight() / LETTERS.length;
    // Text is 80% of a row's height, capped at width / 2.5 so labels fit a narrow bar.
    paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() / 2.5f));
    for (int i = 0; i < LETTERS.length; i++) {
      // Subtracting half of ascent plus descent puts the glyph's middle on the row's middle; e.g.
      // a height of 580 gives rows of 20 px, and row 2 ("A") is centred at 50.
      canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      choose = -1;
      return true;
    }
    // Example: height 580 and y 55 give 55 / 580 * 29 = 2.75, truncated to 2, which is "A"; a
    // finger below the bar gives 29 or more and is skipped.
    int index = (int) (event.getY() / getHeight() * LETTERS.length);
    if (index != choose && index >= 0 && index < LETTERS.length) {
      choose = index;
      if (listener != null) {
        listener.onTouchingLetterChanged(LETTERS[index]);
      }
    }
    return true;
  }
}
