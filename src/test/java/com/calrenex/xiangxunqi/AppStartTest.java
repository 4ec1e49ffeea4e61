/*
 * Robolectric tests of app start. Each test stores the agreement and first-install flags or a
 * session, starts the app through Host with no intent, and checks which screen ends up on top and
 * how many stay on the stack. waitFor is the polling helper for screens and dialogs that appear
 * after some steps. page checks one agreement page against a file under stubs/server.
 */
package com.calrenex.xiangxunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrenex.xiangxunqi.base.BaseApplication;
import com.calrenex.xiangxunqi.host.Host;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.WebActivity;
import com.calrenex.xiangxunqi.ui.dialog.AgreeProtocolCenterDialog;
import com.calrenex.xiangxunqi.ui.login.LoginActivity;
import com.calrenex.xiangxunqi.utils.sp.AppInfoSpBean;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.google.gson.Gson;
import com.peldenor.baselib.base.BaseAppBaseLib;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and splash with its routing, the first-run agreement, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  /**
   * TestServer.start returns at once after its first call, so calling it before each test costs
   * nothing and lets any test run alone.
   */
  @Before
  public void server() throws Exception {
    TestServer.start();
  }

  /** Steps the host until c holds (an exception counts as not yet), 10 s at most. */
  static void waitFor(Host h, Callable<Boolean> c) {
    // The condition is tested only after a step, so even a condition that is already true costs
    // one step.
    for (int i = 0; i < 500; i++) {
      h.step();
      try {
        if (c.call()) return;
      } catch (Exception e) {
        // not shown yet
      }
    }
    // The failure message carries h.screen(), so a timeout shows what was on screen instead.
    fail("timed out on:\n" + h.screen());
  }

  /** An installed app whose agreement is stored, started from the launcher: the login screen. */
  static Host login() {
    // First-install is cleared and agreement stored before start, so the splash skips the dialog;
    // the assertion does not wait, so routing must be finished when start returns.
    AppInfoSpBean.getBean().setFirstInitInstall(false).setAgreeProtocol(true).save();
    Host h = Host.start(null);
    assertTrue(h.top() instanceof LoginActivity);
    return h;
  }

  /** A stored session, as a login reply's Result is stored. */
  static void session(String token) {
    // The token is spliced into the JSON unescaped, parsed into the same ResultBean type a login
    // reply carries, and saved as the current session.
    LoginBean.getBean().save(new Gson().fromJson("{\"SessionToken\":\"" + token + "\"}", LoginBean.ResultBean.class));
  }

  /** Taps tap, checks the WebActivity it opens shows that title and the server's text of that type, goes back. */
  private static void page(Host h, String tap, String title, int type) throws Exception {
    // The top screen is kept so the final wait demands a return to that exact activity, not just
    // any screen that is not a web page.
    Activity from = h.top();
    h.tap(tap);
    waitFor(h, () -> h.top() instanceof WebActivity);
    assertEquals(title, ((TextView) h.view("title")).getText().toString());
    // The expected text is read from stubs/server relative to the working directory, so the tests
    // must run from the project root; the WebView's last loadDataWithBaseURL data must equal it
    // exactly.
    assertEquals(Files.readString(Path.of("stubs/server/agreement-" + type + ".html")),
        shadowOf((WebView) h.view("web_view")).getLastLoadDataWithBaseURL().data);
    h.back();
    waitFor(h, () -> h.top() == from);
  }

  @Test
  public void splashOpensLoginWithoutSession() {
    Host h = login();
    // The application Host created must be the one baselib's singleton returns, and a non-null
    // mWxApi shows that BaseApplication's startup ran.
    assertSame(h.app, BaseAppBaseLib.getInstance());
    assertTrue(h.app instanceof BaseApplication);
    assertNotNull(BaseApplication.mWxApi);
    assertEquals(1, h.stack.size()); // the splash closed
  }

  @Test
  public void splashRoutesAgreedFirstInstallAndStoredSession() {
    // Only agreement is stored, leaving first-install at its default; the start must still route
    // to login and clear that flag.
    AppInfoSpBean.getBean().setAgreeProtocol(true).save();
    Host h = Host.start(null);
    assertTrue(h.top() instanceof LoginActivity);
    assertFalse(AppInfoSpBean.getBean().isFirstInitInstall());
    // A second start with a stored session skips login and leaves MainActivity alone on the stack.
    session("t1");
    h = Host.start(null);
    assertTrue(h.top() instanceof MainActivity);
    assertEquals(1, h.stack.size());
  }

  @Test
  public void firstRunAgreementDialog() throws Exception {
    Host h = Host.start(null);
    waitFor(h, () -> h.dialog() instanceof AgreeProtocolCenterDialog);
    // Refusing closes every screen and leaves the agreement unstored, so the next start shows the
    // dialog again.
    h.tap("不同意");
    h.step();
    assertTrue(h.stack.isEmpty());
    assertFalse(AppInfoSpBean.getBean().isAgreeProtocol());

    Host h2 = Host.start(null);
    waitFor(h2, () -> h2.dialog() instanceof AgreeProtocolCenterDialog);
    // Both agreement pages open over the dialog and return to it before the agree tap.
    page(h2, "用户协议", "用户协议", 1);
    page(h2, "隐私政策", "隐私政策", 2);
    h2.tap("同意");
    waitFor(h2, () -> h2.top() instanceof LoginActivity);
    assertEquals(1, h2.stack.size());
    assertTrue(AppInfoSpBean.getBean().isAgreeProtocol());
  }

  @Test
  public void agreementPagesOnAccountScreens() throws Exception {
    Host h = login();
    Activity login = h.top();
    // null stands for the login screen itself; the other entries are tapped from login to reach
    // the register and SMS-login screens, which carry the same two links and are left with back.
    for (String screen : new String[] {null, "注册", "短信登录"}) {
      if (screen != null) {
        h.tap(screen);
        waitFor(h, () -> h.top() != login);
      }
      page(h, "protocol1", "用户协议", 1);
      page(h, "protocol2", "隐私政策", 2);
      if (screen != null) {
        h.back();
        waitFor(h, () -> h.top() == login);
      }
    }
  }
}
