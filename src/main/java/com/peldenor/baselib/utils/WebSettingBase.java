package com.peldenor.baselib.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * WebView setup shared by the splash and the web screen.
 */
public class WebSettingBase {
  private static final WebSettingBase instance = new WebSettingBase();

  public static WebSettingBase getInstance() {
    return instance;
  }

  /**
   * JavaScript on, links open inside the view. A text starting with http:// or https:// is loaded as a URL,
   * any other text is shown as HTML.
   */
  public void WebSetBase(WebView webView, String url) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    if (url.startsWith("http://") || url.startsWith("https://")) {
      webView.loadUrl(url);
    } else {
      webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }
  }

  /**
   * Follows the page load: progressBar (optional) shows the progress and hides at 100, title (optional)
   * takes the page title.
   */
  public void webviewProcess(WebView webView, final ProgressBar progressBar, final TextView title) {
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
          progressBar.setProgress(newProgress);
          progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String t) {
        if (title != null) {
          title.setText(t);
        }
      }
    });
  }
}
