package com.peldenor.baselib.ui.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Verification-code countdown: the constructor disables the view and shows the seconds left on it; at the
 * end its text and enabled state come back. Runs on the main looper.
 */
public class CountDownTimeHelper {

  public CountDownTimeHelper(int seconds, final TextView view) {
    final CharSequence text = view.getText();
    view.setEnabled(false);
    new CountDownTimer(seconds * 1000L, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        view.setText((millisUntilFinished + 999) / 1000 + "s");
      }

      @Override
      public void onFinish() {
        view.setText(text);
        view.setEnabled(true);
      }
    }.start();
  }
}
