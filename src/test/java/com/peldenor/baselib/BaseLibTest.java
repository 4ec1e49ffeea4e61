/*
 * Exercises the shared screen and fragment bases through two small subclasses that inflate the
 * login layout, and the real login and register screens through Host. The helpers build and attach
 * these subclasses, save the install and session state the gated paths read, and move the main
 * looper's clock forward. Moving the clock lets timed behaviour be checked at set points: the
 * loading bar's minimum display, the click gate, and the debug list's refresh release. No real
 * time passes while the clock moves.
 */
package com.peldenor.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.host.Host;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.login.LoginActivity;
import com.calrenex.xiangxunqi.ui.login.RegisterActivity;
import com.calrenex.xiangxunqi.ui.login.SplashActivity;
import com.calrenex.xiangxunqi.utils.sp.AppInfoSpBean;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.peldenor.baselib.base.BaseActivity;
import com.peldenor.baselib.base.BaseAppBaseLib;
import com.peldenor.baselib.base.BaseFragment;
import com.peldenor.baselib.base.adapter.BaseQuickAdapter;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.ui.list.ListManager;
import com.peldenor.baselib.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screen base, the fragment base and the list helpers. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {

  /** A screen on BaseActivity for the helpers no app screen uses: the login layout, its title bar's loading_bar. */
  public static class Screen extends BaseActivity<MvpPresenter> {
    /**
     * Holds each view that reached onClickCheckLogin, so a test can count the clicks that got
     * through the base's gate.
     */
    final List<View> checked = new ArrayList<>();
    /**
     * Null until a test sets it, so by default no view is exempt from the login check.
     */
    View free;

    @Override protected int getLayoutId() { return R.layout.activity_login; }
    @Override protected int getLoadingBarId() { return R.id.loading_bar; }
    @Override protected MvpPresenter initPresenter() { return null; }
    @Override protected void setView() { }
    @Override protected void setData() { }
    @Override protected void setListener() { }
    /**
     * Compared by identity: only the exact view stored in free skips the check.
     */
    @Override public boolean onClickWithoutLogin(View v) { return v == free; }
    @Override public void onClickCheckLogin(View v) { checked.add(v); }
  }

  /** A fragment on BaseFragment: the same layout, with view_status_bar, loading_bar and the title ids. */
  public static class Part extends BaseFragment<MvpPresenter> {
    final List<View> checked = new ArrayList<>();

    @Override protected int getLayoutId() { return R.layout.activity_login; }
    @Override protected MvpPresenter initPresenter() { return null; }
    @Override protected void setView() { }
    @Override protected void setData() { }
    @Override protected void setListener() { }
    @Override public void onClickCheckLogin(View v) { checked.add(v); }
  }

  /**
   * Advances the main looper's clock by ms and runs each task that falls due, so posted delays
   * such as the 500 ms minimum pass without waiting.
   */
  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  static Screen screen() {
    // setup() runs create, start, post-create and resume, so the layout and the base's view setup
    // exist before any assert.
    return Robolectric.buildActivity(Screen.class).setup().get();
  }

  static Part part(Screen s) {
    Part f = new Part();
    // commitNow attaches the fragment synchronously, so its view exists when this returns.
    s.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    return f;
  }

  static void agreed() {
    // Saves a finished first install with the protocol agreed, the state the account and click
    // tests set before starting the app.
    AppInfoSpBean.getBean().setFirstInitInstall(false).setAgreeProtocol(true).save();
  }

  static void session() {
    // commit is synchronous, so the very next click already finds a stored bean carrying a session
    // token.
    RuntimeEnvironment.getApplication().getSharedPreferences("login_bean", Context.MODE_PRIVATE).edit()
        .putString("bean", "{\"SessionToken\":\"t\"}").commit();
  }

  static String text(Object v) {
    // A non-text view here throws ClassCastException.
    return ((TextView) v).getText().toString();
  }

  /** The login and register screens get their title bar, spacer and stack entry from the base. */
  @Test
  public void accountScreensUseTheBase() {
    agreed();
    // With a null stream Host prints nothing; run(0.3) is round(300 / 20) = 15 loop steps for
    // startup to settle on the login screen.
    Host h = Host.start(null);
    h.run(0.3);
    LoginActivity login = (LoginActivity) h.top();
    assertEquals("登录", text(h.view("title")));
    assertEquals("注册", text(h.view("tt_tv_r")));
    assertEquals(Color.WHITE, ((ColorDrawable) h.view("ll_tt").getBackground()).getColor());
    int statusBar = DisplayUtils.getStatusBarHeight(login);
    // Checked first so the spacer assert below cannot pass with both heights at zero.
    assertTrue(statusBar > 0);
    assertEquals(statusBar, login.findViewById(R.id.topView).getLayoutParams().height);
    // The base registers each created screen in the application's activity list.
    assertTrue(BaseAppBaseLib.getInstance().getActivitys().contains(login));

    h.tap("注册");
    h.run(0.3);
    assertTrue(h.top() instanceof RegisterActivity);
    assertEquals("注册", text(h.view("title")));
    // Finishing the register screen makes Host restart and resume the one below; assertSame proves
    // it is the same login instance, not a new one.
    h.tap("tt_finish");
    h.run(0.3);
    assertSame(login, h.top());
  }

  /** The loading bar stays its minimum 500 ms, a new show cancels a queued hide; the dialog shows once. */
  @Test
  public void screenLoadingBarAndDialog() {
    Screen s = screen();
    View bar = s.findViewById(R.id.loading_bar);
    // Shown then dismissed at once: still visible at 300 ms, gone by 600 ms, so the hide waits out
    // the 500 ms minimum from the show.
    s.showLoadingBar();
    s.dismissLoadingBar();
    idle(300);
    assertEquals(View.VISIBLE, bar.getVisibility());
    idle(300);
    assertEquals(View.GONE, bar.getVisibility());

    // Show, dismiss, show: the second show drops the queued hide, so after 1000 ms the bar is
    // still up.
    s.showLoadingBar();
    s.dismissLoadingBar();
    s.showLoadingBar();
    idle(1000);
    assertEquals(View.VISIBLE, bar.getVisibility());

    s.showLoadingDialog();
    Dialog d = ShadowDialog.getLatestDialog();
    assertEquals("请稍后", text(d.findViewById(R.id.content)));
    // A second show while the dialog is up leaves that same dialog showing.
    s.showLoadingDialog();
    assertTrue(d.isShowing());
    s.dismissLoadingDialog(); // and asked again at once, for a second request
    assertFalse(d.isShowing());
    // The dialog shows again after a dismiss.
    s.showLoadingDialog();
    assertTrue(d.isShowing());
    // clearLoading closes the dialog and the bar together, with no minimum wait.
    s.clearLoading();
    assertFalse(d.isShowing());
    assertEquals(View.GONE, bar.getVisibility());
  }

  /** Status bar flags, the right title icons and the soft keyboard closed. */
  @Test
  public void screenStatusBarIconsAndKeyboard() {
    Screen s = screen();
    View decor = s.getWindow().getDecorView();
    // The base draws behind a transparent status bar with the layout-fullscreen flag set.
    assertEquals(Color.TRANSPARENT, s.getWindow().getStatusBarColor());
    assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    s.setStatusBarBlack(true);
    assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    // Clearing the light-status flag leaves the fullscreen flag in place.
    s.setStatusBarBlack(false);
    assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);

    s.setTitleRightIcon(R.drawable.ic_back);
    s.setTitleRightIcon2(R.drawable.ic_back);
    s.setTitleRightIcon3(R.drawable.ic_back);
    // Each right-icon setter shows its own image, and the shared container tt_iv_r_ll is shown
    // too.
    for (int id : new int[] {R.id.tt_iv_r_ll, R.id.tt_iv_r, R.id.tt_iv_r2, R.id.tt_iv_r3}) {
      assertEquals(View.VISIBLE, s.findViewById(id).getVisibility());
    }
    assertNotNull(((ImageView) s.findViewById(R.id.tt_iv_r3)).getDrawable());

    EditText phone = s.findViewById(R.id.input_phone);
    phone.requestFocus();
    shadowOf(s).setCurrentFocus(phone); // Robolectric's getCurrentFocus only answers what it was told
    InputMethodManager imm = (InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is shown first, so closing it has an effect to check.
    imm.showSoftInput(phone, 0);
    s.closeSoftKeyboard(s);
    assertFalse(shadowOf(imm).isSoftInputVisible());
  }

  /** A click passes only once per 500 ms; exempt views skip the login check; no session opens login. */
  @Test
  public void clicksAreGatedByLogin() {
    agreed();
    // Host.start's single step drains the started-activity queue. After it no step runs, so later
    // starts stay queued for the asserts below.
    Host.start(null);
    Screen s = screen();
    Part f = part(s);
    View gated = s.findViewById(R.id.login);
    s.free = s.findViewById(R.id.sms_login);
    // No session yet: the click never reaches onClickCheckLogin, and LoginActivity is started
    // instead.
    s.onClick(gated);
    assertTrue(s.checked.isEmpty());
    assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedActivity().getComponent().getClassName());
    // Clicked straight after the screen, the fragment still opens login, so its 500 ms gate is
    // separate from the screen's.
    f.onClick(gated);
    assertTrue(f.checked.isEmpty());
    assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // 600 ms moves past the 500 ms window, so the next click is not swallowed by the gate.
    idle(600);
    s.onClick(s.free);
    assertTrue(s.checked.isEmpty());
    // The exempt view starts nothing, so the queue is empty.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    session();
    idle(600);
    // Two clicks in a row on one screen: only the first passes the gate. The fragment's own gate
    // lets its click through, giving one each.
    s.onClick(gated);
    s.onClick(gated);
    f.onClick(gated);
    assertEquals(1, s.checked.size());
    assertEquals(1, f.checked.size());
  }

  /** A fragment on BaseFragment sizes its status bar spacer, keeps its loading bar, shows its dialog twice, titles, list. */
  @Test
  public void fragmentBase() {
    Screen s = screen();
    Part f = part(s);
    View root = f.getView();
    View spacer = root.findViewById(R.id.view_status_bar);
    assertEquals(View.VISIBLE, spacer.getVisibility());
    assertTrue(spacer.getLayoutParams().height > 0);
    // The spacer's height comes from the status bar height read through the application context.
    assertEquals(DisplayUtils.getStatusBarHeight(s.getApplication()), spacer.getLayoutParams().height);
    assertEquals(Color.WHITE, ((ColorDrawable) spacer.getBackground()).getColor());

    View bar = root.findViewById(R.id.loading_bar);
    f.showLoadingBar();
    f.dismissLoadingBar();
    idle(300);
    assertEquals(View.VISIBLE, bar.getVisibility());
    idle(300);
    assertEquals(View.GONE, bar.getVisibility());
    // the view made again, as back from the back stack: its own bar hides
    s.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
    // Detach and attach rebuild the fragment's view, so the bar is looked up again on the new
    // view.
    s.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    root = f.getView();
    bar = root.findViewById(R.id.loading_bar);
    f.showLoadingBar();
    f.dismissLoadingBar();
    idle(600);
    assertEquals(View.GONE, bar.getVisibility());

    f.showLoadingDialog();
    Dialog d = ShadowDialog.getLatestDialog();
    assertEquals("请稍后", text(d.findViewById(R.id.content)));
    f.showLoadingDialog();
    assertTrue(d.isShowing());
    // As on the screen, a dismiss followed at once by a show leaves the dialog showing.
    f.dismissLoadingDialog(); // and asked again at once, for a second request
    f.showLoadingDialog();
    assertTrue(d.isShowing());

    f.setTitle("标题");
    f.setLeftTitle("左");
    f.setLeftTitle2("副");
    f.setTitleRightIcon(R.drawable.ic_back);
    f.setTitleRightIcon2(R.drawable.ic_back);
    assertEquals("标题", text(root.findViewById(R.id.title)));
    assertEquals("左", text(root.findViewById(R.id.tt_title_left)));
    assertEquals("副", text(root.findViewById(R.id.tt_title_left2)));
    // Left titles and right icons become visible only once set.
    for (int id : new int[] {R.id.tt_title_left, R.id.tt_title_left2, R.id.tt_iv_r_ll, R.id.tt_iv_r, R.id.tt_iv_r2}) {
      assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
    }

    RecyclerView rv = new RecyclerView(s);
    // The returned adapter's count is the number passed in. "grid" with "2" gives a two-column
    // GridLayoutManager.
    assertEquals(3, f.initList(rv, 3, R.layout.item_type, "grid", "2").getItemCount());
    assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());

    // Removing the fragment dismisses its loading dialog.
    s.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
    assertFalse(d.isShowing());
  }

  /** initList's four layouts and grid columns, rows from the given layout; LoadSir's empty state; debug. */
  @Test
  public void listHelpers() {
    Screen s = screen();
    ViewGroup holder = (ViewGroup) View.inflate(s, R.layout.city_list_item_layout, null);
    RecyclerView rv = holder.findViewById(R.id.recyclerview);
    // rv needs a parent in a content view so the status swaps below can take it out and put it
    // back.
    s.setContentView(holder);
    // With no layout name the list is a vertical LinearLayoutManager.
    BaseQuickAdapter full = s.initList(rv, 4, R.layout.item_type);
    assertSame(full, rv.getAdapter());
    assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
    // An exact 1080 x 1920 measure and layout make rv bind rows; all four fit, and each is
    // inflated from item_type.
    holder.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    holder.layout(0, 0, 1080, 1920);
    assertEquals(4, rv.getChildCount());
    assertNotNull(rv.getChildAt(0).findViewById(R.id.icon));
    s.initList(rv, 4, R.layout.item_type, "list_horizontal");
    assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
    s.initList(rv, 4, R.layout.item_type, "grid", "3");
    assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    s.initList(rv, 4, R.layout.item_type, "flow");
    assertTrue(rv.getLayoutManager() instanceof FlexboxLayoutManager);
    s.initList(rv, 4, R.layout.item_type, "other");
    // The exact class is compared because GridLayoutManager is itself a LinearLayoutManager: an
    // unknown name falls back to the plain one.
    assertEquals(LinearLayoutManager.class, rv.getLayoutManager().getClass());

    BaseQuickAdapter empty = s.initList(new RecyclerView(s), 0, R.layout.item_type);
    // Before setListInitStatus has registered rv, neither call moves it out of holder.
    s.setListStatus(empty);
    s.setListEmpty();
    assertSame(holder, rv.getParent());
    s.setListInitStatus(rv);
    // Once registered, an empty list replaces rv with a status view whose text, at holder's child
    // 2, reads 暂无数据.
    assertNull(rv.getParent());
    assertEquals("暂无数据", text(holder.getChildAt(2)));
    // A non-empty adapter puts rv back, and an empty one removes it again.
    s.setListStatus(full);
    assertSame(holder, rv.getParent());
    s.setListStatus(empty);
    assertNull(rv.getParent());
    s.setListStatus(full);
    // setListEmpty shows the empty state even while the adapter holds rows.
    s.setListEmpty();
    assertNull(rv.getParent());

    // A one-element array so the anonymous subclass can count finishRefresh calls.
    int[] released = {0};
    SmartRefreshLayout refresh = new SmartRefreshLayout(s) {
      @Override
      public RefreshLayout finishRefresh() {
        released[0]++;
        return this;
      }
    };
    s.debug(new ListManager<>(refresh, full));
    // debug fills the adapter with ten rows, 数据0 to 数据9, so index 9 is 数据9.
    assertEquals(10, full.getItemCount());
    assertEquals("数据9", full.getData().get(9));
    idle(900);
    // No release at 900 ms, one by 1100 ms: the refresh is finished once, somewhere between the
    // two.
    assertEquals(0, released[0]);
    idle(200);
    assertEquals(1, released[0]);
  }
}
