/*
 * Drives the login screens in Robolectric against TestServer, which is started before each test,
 * through the Host helper from AppStartTest. Server setup and server-side checks go over plain
 * HTTP form POSTs built by post. UI steps use Host tap and type by view id or visible text, and
 * waitFor polls until a toast or the top activity changes. checks turns pairs of step and expected
 * toast into a walk through a form's validation order. The stored session is read back through
 * LoginBean.
 */
package com.calrenex.xiangxunqi;

import static com.calrenex.xiangxunqi.AppStartTest.login;
import static com.calrenex.xiangxunqi.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrenex.xiangxunqi.host.Host;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.login.ForgetPwdActivity;
import com.calrenex.xiangxunqi.ui.login.LoginActivity;
import com.calrenex.xiangxunqi.ui.login.ModifyPwdActivity;
import com.calrenex.xiangxunqi.ui.login.RegisterActivity;
import com.calrenex.xiangxunqi.ui.login.SmsActivity;
import com.calrenex.xiangxunqi.ui.login.StartSelectTypeActivity;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.calrenex.xiangxunqi.utils.wxapi.WXAccessTokenBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/**
 * Password and SMS-code login, registration, forgotten and modified password, the WeChat
 * button; each screen's input checks in order and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
  /**
   * The first refusal in every login and registration form: submitting with the agreement box
   * unticked.
   */
  private static final String AGREE = "请阅读并同意《用户协议》和《隐私政策》";

  @Before
  public void server() throws Exception {
    TestServer.start();
  }

  /** A form POST straight to the backend stand-in; the reply body. */
  private static String post(String path, String... kv) throws Exception {
    StringBuilder form = new StringBuilder();
    // kv is read as key/value pairs and only values are URL-encoded; e.g. ("phone", "1",
    // "sms_type", "2") becomes phone=1&sms_type=2, and an odd count throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < kv.length; i += 2) {
      form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
    }
    // The base URL comes from the api.base system property; setDoOutput turns the request into a
    // POST.
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + path).openConnection();
    c.setDoOutput(true);
    c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
    // Reading the input stream sends the request; an HTTP error status throws IOException here
    // instead of returning a body.
    return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  /** A user registered on the server beforehand. */
  private static void user(String phone, String pwd) throws Exception {
    // Type 2 is the one the register call and registrationWithPickedBrand use; 1 goes with SMS
    // login and 3 with the reset screens.
    post("/api/common/sms_send", "phone", phone, "sms_type", "2");
    // TestServer.code returns the code the server issued for this phone and type.
    post("/api/user/register", "phone", phone, "verify_code", TestServer.code(phone, "2"), "login_pwd", pwd,
        "nick_name", "测试", "car_brand_id", "", "device_no", "1");
  }

  private static boolean canLogIn(String phone, String pwd) throws Exception {
    // A Tag of 1 marks an accepted login; the raw reply text is searched, not parsed.
    return post("/api/user/login/pwd", "phone", phone, "login_pwd", pwd).contains("\"Tag\":1");
  }

  /** Taps id; the next toast shown. */
  private static String toastAfter(Host h, String id) {
    // Counting first means an older toast can't end the wait; the latest text is returned once a
    // new toast appears.
    int n = ShadowToast.shownToastCount();
    h.tap(id);
    waitFor(h, () -> ShadowToast.shownToastCount() > n);
    return ShadowToast.getTextOfLatestToast();
  }

  /** Pairs of a step ("id=text" types, "id" taps, "" nothing) and the toast that tapping submit then gives. */
  private static void checks(Host h, String submit, String... steps) {
    for (int i = 0; i < steps.length; i += 2) {
      String s = steps[i];
      // Example: "input_pwd=abc12" types abc12 into input_pwd, "agree_checkbox" taps that view,
      // and "" submits the form unchanged.
      int eq = s.indexOf('=');
      if (eq > 0) {
        h.type(s.substring(0, eq), s.substring(eq + 1));
      } else if (!s.isEmpty()) {
        h.tap(s);
      }
      // One submit follows each step, so every expected toast is the first check that the fields
      // entered so far still fail.
      assertEquals(steps[i + 1], toastAfter(h, submit));
    }
  }

  private static void open(Host h, String tap, Class<? extends Activity> screen) {
    h.tap(tap);
    // Waits until the top of the host's stack is that screen class, subclasses included.
    waitFor(h, () -> screen.isInstance(h.top()));
  }

  private static void back(Host h, Class<? extends Activity> to) {
    h.back();
    waitFor(h, () -> to.isInstance(h.top()));
  }

  @Test
  public void passwordLoginStoresSessionAndOpensMain() throws Exception {
    user("15973100401", "abc123");
    Host h = login();
    open(h, "注册", RegisterActivity.class);
    back(h, LoginActivity.class);
    open(h, "短信登录", SmsActivity.class);
    back(h, LoginActivity.class);
    open(h, "忘记密码", ForgetPwdActivity.class);
    back(h, LoginActivity.class);
    // A local field set before login, to show that save(ResultBean) carries it into the new
    // session.
    LoginBean.getBean().setTimeS("5").save();
    h.tap("agree_checkbox");
    h.type("input_phone", "15973100401");
    h.type("input_pwd", "abc123");
    h.tap("login");
    waitFor(h, () -> h.top() instanceof MainActivity);
    // Only the main screen remains, so the login screens were closed.
    assertEquals(1, h.stack.size());
    // A token issued by the server is 32 characters long.
    assertEquals(32, LoginBean.getBean().getSessionToken().length());
    assertEquals("5", LoginBean.getBean().getTimeS()); // the local fields stay
  }

  @Test
  public void passwordLoginChecksAndRefusalsKeepStoredUser() throws Exception {
    user("15973100402", "right1");
    Host h = login();
    // A stored session whose token must survive every refused attempt below.
    AppStartTest.session("kept");
    // Walk: unticked box, empty phone, a number whose second digit is 2, an unregistered number
    // with no password, a five-character password, an unregistered number with a valid password,
    // then the registered number with a wrong password.
    checks(h, "login", "", AGREE, "agree_checkbox", "请输入手机号码", "input_phone=12345678901", "手机号码格式填写错误",
        "input_phone=15973100403", "请输入密码6~16位，数字、字母", "input_pwd=abc12", "请输入密码6~16位，数字、字母",
        "input_pwd=abc123", "该手机号未注册", "input_phone=15973100402", "密码错误");
    assertEquals("kept", LoginBean.getBean().getSessionToken());
    // No refusal opened another screen.
    assertEquals(1, h.stack.size());
  }

  @Test
  public void smsLogin() throws Exception {
    user("15973100501", "abc123");
    Host h = login();
    open(h, "短信登录", SmsActivity.class);
    h.type("input_phone", "15973100501");
    assertEquals("验证码已发送", toastAfter(h, "get_sms_ver"));
    TextView button = (TextView) h.view("get_sms_ver");
    // The code button is disabled while counting; 60, 59 or 58 allows for ticks that passed before
    // the check.
    assertFalse(button.isEnabled());
    assertTrue(button.getText().toString(), button.getText().toString().matches("(60|59|58)s"));
    // Type 1 is the code that SMS login checks.
    h.type("input_sms_ver", TestServer.code("15973100501", "1"));
    h.tap("agree_checkbox");
    h.tap("login");
    waitFor(h, () -> h.top() instanceof MainActivity);
    assertEquals(32, LoginBean.getBean().getSessionToken().length());
  }

  @Test
  public void smsLoginChecksAndWrongCode() throws Exception {
    user("15973100502", "abc123");
    Host h = login();
    open(h, "短信登录", SmsActivity.class);
    // The code button checks the phone first, with a shorter message than the submit check.
    assertEquals("请输入手机号", toastAfter(h, "get_sms_ver"));
    checks(h, "login", "", AGREE, "agree_checkbox", "请输入手机号码", "input_phone=12345678901", "手机号码格式填写错误",
        "input_phone=15973100502", "请输入短信验证码", "input_sms_ver=123456", "验证码错误");
    // A wrong code keeps the SMS screen open.
    assertTrue(h.top() instanceof SmsActivity);
  }

  @Test
  public void registrationWithPickedBrand() throws Exception {
    Host h = login();
    open(h, "注册", RegisterActivity.class);
    h.type("input_phone", "15973100601");
    assertEquals("验证码已发送", toastAfter(h, "get_sms_ver"));
    h.type("input_sms_ver", TestServer.code("15973100601", "2"));
    h.type("input_name", "张三");
    open(h, "select_device_name", StartSelectTypeActivity.class);
    // The brand list fills in later, so the test waits for the 奥迪 entry before tapping it.
    waitFor(h, () -> h.find("奥迪") != null);
    h.tap("奥迪");
    waitFor(h, () -> h.top() instanceof RegisterActivity);
    assertEquals("奥迪", ((TextView) h.view("select_device_name")).getText().toString());
    h.type("input_device_no", "XQ001");
    h.type("input_pwd", "abc123");
    h.tap("agree_checkbox");
    assertEquals("注册成功", toastAfter(h, "login"));
    waitFor(h, () -> h.top() instanceof LoginActivity);
    // The login reply now carries the logo of the picked brand, showing the brand reached the
    // server.
    assertTrue(post("/api/user/login/pwd", "phone", "15973100601", "login_pwd", "abc123").contains("logo.png?id=3"));
  }

  @Test
  public void registerChecksAndPhoneTaken() throws Exception {
    user("15973100602", "abc123");
    Host h = login();
    open(h, "注册", RegisterActivity.class);
    assertEquals("请输入手机号", toastAfter(h, "get_sms_ver"));
    checks(h, "login", "", AGREE, "agree_checkbox", "请输入手机号码", "input_phone=12345678901", "手机号码格式填写错误",
        "input_phone=15973100602", "请输入短信验证码");
    // The code is asked for only after the missing-code check, so the code typed next is valid.
    assertEquals("验证码已发送", toastAfter(h, "get_sms_ver"));
    // Order: name, brand, machine number, password, then the server's refusal of a phone that is
    // already registered.
    checks(h, "login", "input_sms_ver=" + TestServer.code("15973100602", "2"), "请输入姓名", "input_name=张三",
        "请选择车辆品牌", "select_device_name=奥迪", "请输入机器编号", "input_device_no=XQ002", "请输入密码",
        "input_pwd=abc123", "该手机号已注册");
    assertTrue(h.top() instanceof RegisterActivity);
  }

  /** Asks a code for phone and sets its password to new456 on the open reset screen, which then closes. */
  private static void reset(Host h, String phone) throws Exception {
    // Both reset screens use the same view ids, so one routine covers both.
    h.type("modify_input_phone", phone);
    assertEquals("验证码已发送", toastAfter(h, "modify_get_code"));
    h.type("modify_input_code", TestServer.code(phone, "3"));
    h.type("modify_input_pwd", "new456");
    h.type("modify_input_pwd_again", "new456");
    assertEquals("密码修改成功", toastAfter(h, "modify_pwd_confirm"));
    waitFor(h, () -> h.top() instanceof LoginActivity);
    // Checks on the server that the new password now logs in.
    assertTrue(canLogIn(phone, "new456"));
  }

  @Test
  public void forgottenPassword() throws Exception {
    user("15973100901", "abc123");
    Host h = login();
    open(h, "忘记密码", ForgetPwdActivity.class);
    reset(h, "15973100901");
  }

  @Test
  public void modifyPassword() throws Exception {
    user("15973101001", "abc123");
    Host h = login();
    // Opened directly, not from a button on the login screen.
    ModifyPwdActivity.start();
    waitFor(h, () -> h.top() instanceof ModifyPwdActivity);
    assertEquals("修改密码", ((TextView) h.view("title")).getText().toString());
    reset(h, "15973101001");
  }

  @Test
  public void resetScreensChecksAndWrongCode() {
    Host h = login();
    // Both screens share the same checks; back returns to the login screen before the next one
    // opens.
    for (Class<? extends Activity> screen : new Class[] {ForgetPwdActivity.class, ModifyPwdActivity.class}) {
      if (screen == ForgetPwdActivity.class) h.tap("忘记密码"); else ModifyPwdActivity.start();
      waitFor(h, () -> screen.isInstance(h.top()));
      assertEquals("请输入手机号", toastAfter(h, "modify_get_code"));
      // Order: empty phone, empty code, empty password, empty repeat, mismatch, then a wrong code
      // refused by the server.
      checks(h, "modify_pwd_confirm", "", "请输入手机号", "modify_input_phone=15973100903", "请输入短信验证码",
          "modify_input_code=123456", "请输入密码", "modify_input_pwd=abc123", "请再次输入密码",
          "modify_input_pwd_again=abc124", "两次密码不一致", "modify_input_pwd_again=abc123", "验证码错误");
      back(h, LoginActivity.class);
    }
  }

  /** The login screen, with what reaches wxlogin kept. */
  public static class WxLoginActivity extends LoginActivity {
    /**
     * Package-private, so the test can read it and clear it.
     */
    WXAccessTokenBean got;

    @Override
    protected void wxlogin(WXAccessTokenBean bean) {
      // Replaces the screen's own handling, so the token is only recorded.
      got = bean;
    }
  }

  @Test
  public void wxLoginButtonAndEvent() {
    // Built directly instead of through Host, so this subclass is the screen under test.
    ActivityController<WxLoginActivity> c = Robolectric.buildActivity(WxLoginActivity.class).setup();
    int toasts = ShadowToast.shownToastCount();
    c.get().findViewById(R.id.login_for_wx).performClick();
    // Runs the work posted to the main thread, so the click's effects have finished.
    shadowOf(Looper.getMainLooper()).idle();
    Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
    // A receiver for WeChat's refresh action shows that the button set up the WeChat SDK.
    assertTrue(shadowOf(c.get().getApplication()).hasReceiverForIntent(refresh)); // the SDK was set up
    assertNull(shadowOf(c.get().getApplication()).getNextStartedActivity()); // WeChat absent: nothing sent
    assertEquals(toasts, ShadowToast.shownToastCount());
    WXAccessTokenBean token = new WXAccessTokenBean();
    // An event tagged wxLogin reaches wxlogin on the live screen.
    EventBus.getDefault().post(token, "wxLogin");
    assertSame(token, c.get().got);
    // After destroy, the same event must no longer reach the screen.
    c.destroy();
    c.get().got = null;
    EventBus.getDefault().post(token, "wxLogin");
    assertNull(c.get().got);
  }
}
