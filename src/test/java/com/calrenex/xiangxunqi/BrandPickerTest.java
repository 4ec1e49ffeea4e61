package com.calrenex.xiangxunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenex.xiangxunqi.host.Host;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.login.RegisterActivity;
import com.calrenex.xiangxunqi.ui.login.SelectTypeActivity;
import com.calrenex.xiangxunqi.ui.login.StartSelectTypeActivity;
import com.calrenex.xiangxunqi.utils.sp.AppInfoSpBean;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The brand pickers (grouping, letter bar, search, pick) and the brand change from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrandPickerTest {

  /** The app after the splash, agreement given; with a session it shows MainActivity, else LoginActivity. */
  private static Host open(boolean session) {
    AppInfoSpBean.getBean().setFirstInitInstall(false).setAgreeProtocol(true).save();
    if (session) new Gson().fromJson("{\"SessionToken\":\"t\"}", LoginBean.ResultBean.class).save();
    Host h = Host.start(null);
    h.run(0.5);
    return h;
  }

  /** Touches the letter bar on its row (0 定位, 1 热门, 2 A, ... of 29) and lets the list lay out. */
  private static void letter(Host h, int row) {
    h.touch("total_type_letters_lv", (row + 0.5f) / 29);
    h.step();
  }

  /** The floating letter: the window shown over the picker. */
  private static String overlay(Host h) {
    return ((TextView) h.windows().get(0)).getText().toString();
  }

  /** The text colour of the shown brand entry with that title, or null. */
  private static Integer color(View v, String title) {
    if (v.getId() == R.id.type_name_tv && v.isShown() && ((TextView) v).getText().toString().equals(title)) {
      return ((TextView) v).getCurrentTextColor();
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      Integer c = color(((ViewGroup) v).getChildAt(i), title);
      if (c != null) return c;
    }
    return null;
  }

  @Test
  public void registerPicksBrandByLetterAndSearch() throws Exception {
    TestServer.start();
    Host h = open(false);
    h.command("tap tt_tv_r");
    h.command("tap select_device_name");
    h.run(1);
    assertTrue(h.top() instanceof StartSelectTypeActivity);
    ListView lv = (ListView) h.view("total_type_lv");
    assertEquals(12, lv.getCount()); // 热门, A, B, C, D, F, J, M, R, T, W, X
    letter(h, 7);
    assertEquals(5, lv.getFirstVisiblePosition());
    assertEquals("F", overlay(h));
    h.run(1);
    assertEquals(1, h.windows().size()); // the letter hides again
    // 大众 is under 热门 (row 0) and D (row 4): the list goes to the first match and colours it
    h.type("input_car", "大众");
    h.command("key input_car search");
    h.run(1);
    assertEquals(0, shadowOf(lv).getSmoothScrolledPosition());
    assertEquals(0xFF007DFD, (int) color(lv, "大众"));
    assertEquals(0xFF999999, (int) color(lv, "丰田"));
    letter(h, 7);
    h.command("tap 福特");
    assertTrue(h.top() instanceof RegisterActivity);
    assertEquals("福特", ((TextView) h.view("select_device_name")).getText().toString());
    assertTrue(LoginBean.getBean().getCarBrandLogo().endsWith("id=11"));
  }

  @Test
  public void mainLogoChangesBrand() throws Exception {
    TestServer.start();
    Host h = open(true);
    ImageView logo = (ImageView) h.view("tt_iv_r");
    assertNull(logo.getDrawable());
    h.command("tap tt_iv_r");
    h.run(1);
    assertTrue(h.top() instanceof SelectTypeActivity);
    letter(h, 7); // F, then 大众 is under 热门 (row 0) and D (row 4): the list goes to the first
    h.type("input_car", "大众");
    h.command("key input_car search");
    h.run(1);
    assertEquals(0, shadowOf((ListView) h.view("total_type_lv")).getSmoothScrolledPosition());
    h.command("tap 奥迪");
    h.run(1);
    assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
    assertTrue(h.top() instanceof MainActivity);
    assertTrue(LoginBean.getBean().getCarBrandLogo().endsWith("id=3"));
    assertNotNull(logo.getDrawable());
  }

  /**
   * Both pickers on a list with codes 0, 1, A A, B, A×14 from a server of their own, which refuses every pick: only
   * adjacent codes share a group, 0 and 1 read 定位 and 热门, the later A group takes the letter, a letter without a
   * group is ignored; SelectTypeActivity shows the refusal and stays open. A search before the list has come finds
   * nothing.
   */
  @Test
  public void pickersGroupAdjacentCodesOnly() throws Exception {
    String codes = "01AABAAAAAAAAAAAAAA";
    StringBuilder list = new StringBuilder();
    for (int i = 0; i < codes.length(); i++) {
      list.append(i == 0 ? "" : ",").append("{\"Id\":\"").append(i).append("\",\"FirstCode\":\"")
          .append(codes.charAt(i)).append("\",\"Title\":\"t").append(i).append("\"}");
    }
    String brands = "{\"Tag\":1,\"Message\":\"\",\"Result\":{\"DataList\":[" + list + "]}}";
    Semaphore listGate = new Semaphore(0);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", ex -> {
      if (ex.getRequestURI().getPath().endsWith("/list")) listGate.acquireUninterruptibly();
      String reply = ex.getRequestURI().getPath().endsWith("/list") ? brands : "{\"Tag\":0,\"Message\":\"品牌不存在\"}";
      byte[] b = reply.getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    String base = System.getProperty("api.base");
    System.setProperty("api.base",
        "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
    try {
      Host h = open(false);
      for (Runnable start : new Runnable[] {StartSelectTypeActivity::start, SelectTypeActivity::start}) {
        start.run();
        h.run(0.5);
        h.command("key input_car search");
        listGate.release();
        h.run(1);
        ListView lv = (ListView) h.view("total_type_lv");
        Adapter a = lv.getAdapter();
        assertEquals(5, a.getCount());
        int[] sizes = {1, 1, 2, 1, 14};
        String[] labels = {"定位", "热门", "A", "B", "A"};
        for (int i = 0; i < 5; i++) {
          assertEquals(sizes[i], ((List<?>) a.getItem(i)).size());
          assertEquals(labels[i], ((TextView) a.getView(i, null, lv).findViewById(R.id.city_key_tv)).getText());
        }
        int[] letters = {2, 3, 4, 0}; // A, B, C (no group), 定位
        int[] rows = {4, 3, 3, 0};
        String[] shown = {"A", "B", "B", "定位"};
        for (int i = 0; i < 4; i++) {
          letter(h, letters[i]);
          assertEquals(rows[i], lv.getFirstVisiblePosition());
          assertEquals(shown[i], overlay(h));
        }
        if (h.top() instanceof SelectTypeActivity) {
          h.command("tap t2");
          assertEquals("品牌不存在", ShadowToast.getTextOfLatestToast());
          assertFalse(h.top().isFinishing());
        }
        h.back();
        h.step();
      }
    } finally {
      if (base == null) System.clearProperty("api.base");
      else System.setProperty("api.base", base);
      listGate.release(2);
      server.stop(0);
    }
  }
}
