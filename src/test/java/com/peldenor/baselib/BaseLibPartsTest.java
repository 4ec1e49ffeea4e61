/*
 * Robolectric tests of the shared base library as the app uses it. AlertViewFactory's dialogs are
 * shown over the login screen and answered by tapping their texts; the answer listener catches the
 * reported position in the at field. Other tests check that the call and GPS alerts start the
 * right intents, and that BaseAppBaseLib's activity list and findActivity tell live screens from
 * finishing ones. Further tests check that LoadingDialog, an ABSDialog subclass, RViewHolder and
 * CustomWheelView behave as the app expects. BaseLibTest supplies the stored agreement, the
 * session and the plain activity used as setup.
 */
package com.peldenor.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.host.Host;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.login.LoginActivity;
import com.calrenex.xiangxunqi.ui.login.SplashActivity;
import com.peldenor.baselib.base.ABSDialog;
import com.peldenor.baselib.base.BaseAppBaseLib;
import com.peldenor.baselib.base.LoadingDialog;
import com.peldenor.baselib.base.RViewHolder;
import com.peldenor.baselib.ui.widget.alertview.AlertViewFactory;
import com.peldenor.baselib.ui.widget.alertview.CustomWheelView;
import com.peldenor.baselib.ui.widget.alertview.OnItemClickListener;
import com.peldenor.baselib.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AlertViewFactory's dialogs, the small parts and the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibPartsTest {
  /**
   * Set by login or the stack test; tap and started read it, so they work only after one of those.
   */
  private Host h;
  private int at;
  /**
   * Stores each reported position; tap resets it before every tap.
   */
  private final OnItemClickListener answer = (o, position) -> at = position;

  /** The login screen, where the dialogs are shown. */
  private Activity login() {
    BaseLibTest.agreed();
    h = Host.start(null);
    h.run(0.2);
    // The short run must be enough for the splash to hand over to login.
    assertTrue(h.top() instanceof LoginActivity);
    return h.top();
  }

  /** Taps the shown text and gives the position reported. */
  private int tap(String text) {
    // 9 is never a reported position, so if the tap reports nothing the caller's comparison fails.
    at = 9;
    h.tap(text);
    // A tap that answers must also close the dialog.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    return at;
  }

  private Intent started() {
    // Each call takes the next started intent off the queue, so successive calls see successive
    // starts, and null means nothing started since the last call.
    return shadowOf(h.app).getNextStartedActivity();
  }

  /** Each ready-made dialog shows its texts and reports the tap: buttons from 0, cancel -1. */
  @Test
  public void factoryDialogsShowAndAnswer() {
    Activity a = login();
    AlertViewFactory f = AlertViewFactory.getInstance();
    f.getGenderAlertView(a, answer).show();
    // The gender choice sits at the bottom of the screen.
    assertEquals(Gravity.BOTTOM, ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
    assertEquals(1, tap("女"));
    f.getGenderAlertView(a, answer).show();
    assertEquals(0, tap("男"));
    f.getPhotoTypeAlertView(a, answer).show();
    h.view("拍照");
    // Options count from 0 in shown order, so the second option, 从相册选择, reports 1.
    assertEquals(1, tap("从相册选择"));
    f.getUpdateApkAlert(a, answer).show();
    h.view("发现新版本，是否更新？");
    assertEquals(-1, tap("取消"));
    f.getAttentionAlert(a, "提示", "请先连接设备", answer).show();
    h.view("提示");
    h.view("请先连接设备");
    assertEquals(0, tap("确定"));
    f.getSavePicAlert(a, answer).show();
    h.view("保存图片到本地？");
    assertEquals(0, tap("保存"));
    f.getCacheAlert(a, answer).show();
    h.view("确定清除缓存吗？");
    assertEquals(0, tap("确定"));
    // With empty button texts the dialog still shows a 取消 button, which reports -1.
    f.getCoustomeAlert(a, "", "", "自定义", answer).show();
    h.view("自定义");
    assertEquals(-1, tap("取消"));
    f.getCoustomeAlert(a, "好的", "不了", "自定义", answer).show();
    // Given texts replace the defaults, and the confirm button reports 0.
    assertEquals(0, tap("好的"));
  }

  /** The call alerts dial only on 0 and with a number; the GPS alert opens the location settings. */
  @Test
  public void callAndGpsAlertsOpenTheirScreens() {
    Activity a = login();
    AlertViewFactory f = AlertViewFactory.getInstance();
    f.getCallAlert(a, "10086").show();
    h.view("确定拨打 10086 吗？");
    h.tap("取消");
    // Cancel starts no activity.
    assertNull(started());
    f.getCallAlert(a, "10086").show();
    h.tap("确定");
    Intent dial = started();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:10086", dial.getDataString());
    // With a name, the prompt shows the name while the dial intent carries the number.
    f.getCallAlert(a, "客服", "10010").show();
    h.view("确定拨打 客服 吗？");
    h.tap("确定");
    assertEquals("tel:10010", started().getDataString());
    f.getCallAlert(a, "客服", "").show();
    h.tap("确定");
    // An empty number starts nothing, even on confirm.
    assertNull(started());
    f.getOpenGps(a).show();
    h.view("请打开GPS定位");
    h.tap("确定");
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
  }

  /** The stack keeps the screens; findActivity skips finished ones, as the splash relies on. */
  @Test
  public void stackFindsOnlyLiveScreens() {
    BaseLibTest.agreed();
    BaseLibTest.session();
    h = Host.start(null);
    h.run(0.3);
    MainActivity main = (MainActivity) h.top();
    assertSame(main, BaseAppBaseLib.findActivity(MainActivity.class));
    assertNull(BaseAppBaseLib.findActivity(SplashActivity.class));
    // The splash stays in the list though finished, which is why findActivity above ignored it.
    assertTrue(BaseAppBaseLib.getInstance().getActivitys().get(0) instanceof SplashActivity);
    // A splash opened again over a live main screen closes before its window setup.
    assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());

    // finish only marks main as finishing: it stays in the list, yet findActivity stops returning
    // it, and a new splash no longer closes itself.
    main.finish();
    assertTrue(BaseAppBaseLib.getInstance().getActivitys().contains(main));
    assertNull(BaseAppBaseLib.findActivity(MainActivity.class));
    assertFalse(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());

    // After removeAllActivity, any screen still listed must be finishing.
    BaseAppBaseLib.getInstance().removeAllActivity();
    for (Activity x : BaseAppBaseLib.getInstance().getActivitys()) {
      assertTrue(x.isFinishing());
    }
    // removeActivity drops that instance from the list.
    BaseAppBaseLib.getInstance().removeActivity(main);
    assertFalse(BaseAppBaseLib.getInstance().getActivitys().contains(main));
  }

  /** A dialog on ABSDialog with the custom period layout. */
  static class PeriodDialog extends ABSDialog {
    /**
     * Filled by initView; the test reads it right after construction, so ABSDialog must run
     * initView inside its constructor.
     */
    View confirm;

    PeriodDialog(Context context, int theme) {
      super(context, theme);
    }

    @Override protected int getLayoutResId() { return R.layout.dialog_center_set_time; }
    @Override protected void initView() { confirm = getViewById(R.id.confirm); }
    /**
     * showToast takes a string resource; the test expects the text 取消.
     */
    void hint() { showToast(R.string.cancel); }
  }

  /** LoadingDialog, ABSDialog, RViewHolder and CustomWheelView. */
  @Test
  public void smallParts() {
    Activity a = BaseLibTest.screen();
    LoadingDialog plain = new LoadingDialog(a);
    // Without setText, the content shows the default 正在加载.
    plain.showDialog();
    assertEquals("正在加载", ((TextView) plain.findViewById(R.id.content)).getText().toString());
    LoadingDialog d = new LoadingDialog(a, R.style.CenterDialogWithoutStyle);
    d.setText("连接中");
    d.showDialog();
    assertTrue(d.isShowing());
    assertEquals("连接中", ((TextView) d.findViewById(R.id.content)).getText().toString());
    // The window is 100 dp wide in pixels, as DisplayUtils converts it, and touches outside do not
    // cancel it.
    assertEquals(DisplayUtils.dp2px(a, 100), d.getWindow().getAttributes().width);
    assertFalse(shadowOf(d).isCancelableOnTouchOutside());
    d.showDialog(); // asked again while shown: stays
    assertTrue(d.isShowing());

    PeriodDialog p = new PeriodDialog(a, R.style.CenterDialogWithoutStyle);
    assertNotNull(p.confirm);
    p.hint();
    assertEquals("取消", ShadowToast.getTextOfLatestToast());

    View row = View.inflate(a, R.layout.item_type, null);
    RViewHolder holder = new RViewHolder(row);
    TextView name = holder.getView(R.id.type_name_tv);
    // getView caches by id: a second lookup of the same id gives the same view.
    assertSame(name, holder.getView(R.id.type_name_tv));
    holder.setText(R.id.type_name_tv, "奥迪");
    assertEquals("奥迪", name.getText().toString());
    // setText returns the holder for chaining, and null text shows as empty.
    holder.setText(R.id.type_name_tv, null).setImageResource(R.id.icon, R.drawable.ic_back);
    assertEquals("", name.getText().toString());
    assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

    CustomWheelView wheel = new CustomWheelView(a);
    TextView item = new TextView(a);
    item.setText("1");
    wheel.addView(item, new ViewGroup.LayoutParams(100, 40));
    // The wheel is measured and laid out at exactly 200 by 120; its own width follows, while the
    // added child is left at width 0.
    wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
    wheel.layout(0, 0, 200, 120);
    assertEquals(200, wheel.getWidth());
    assertEquals(0, item.getWidth());
  }
}
