/*
 * Stands in for FlycoRoundView's (com.flyco.roundview) RoundTextView, which no registry serves:
 * a plain TextView usable from a layout (it reads no rv_* attributes). Written from the callers.
 */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

  public RoundTextView(Context context) {
    super(context);
  }

  public RoundTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
