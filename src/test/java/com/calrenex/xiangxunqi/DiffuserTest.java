/*
 * Robolectric tests of MainActivity's diffuser link and controls. open stores agreement and a
 * session holding a diffuser address, then starts from the splash; the tests drive taps by view id
 * or shown text through Host.command. An empty address makes MainActivity show the CenterDialog
 * picker, while DiffuserStandIn.ADDRESS connects on start. Sent frames are checked as hex strings
 * in send order through DiffuserStandIn.frames, and the link state through the status line's text.
 * The last two tests call BluetoothUtils directly: its RFCOMM path and the hex parser str2Byte.
 */
package com.calrenex.xiangxunqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenex.xiangxunqi.host.DiffuserStandIn;
import com.calrenex.xiangxunqi.host.Host;
import com.calrenex.xiangxunqi.ui.bluetooth.BluetoothUtils;
import com.calrenex.xiangxunqi.ui.bluetooth.CenterDialog;
import com.calrenex.xiangxunqi.ui.bluetooth.service.BleService;
import com.calrenex.xiangxunqi.ui.dialog.CenterSetTimeDialog;
import com.calrenex.xiangxunqi.utils.sp.AppInfoSpBean;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The diffuser connection and the commands of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DiffuserTest {
  /**
   * Status text expected while linked; the disconnected text is written inline where it is
   * checked.
   */
  private static final String CONNECTED = "设备状态：已连接";

  /** MainActivity opened from the splash with a session and that saved diffuser address. */
  private static Host open(String address) {
    AppInfoSpBean.getBean().setFirstInitInstall(false).setAgreeProtocol(true).save();
    new Gson().fromJson("{\"SessionToken\":\"t\"}", LoginBean.ResultBean.class).setAddress(address).save();
    Host h = Host.start(null);
    // One second of run lets the splash route and a saved address connect before a test reads the
    // status.
    h.run(1);
    return h;
  }

  private static String text(Host h, String id) {
    return ((TextView) h.view(id)).getText().toString();
  }

  @Test
  public void connectsThroughPickerAndSwitchDisconnects() throws Exception {
    Host h = open("");
    // Location permission is already granted, so no permission prompt comes between start and the
    // picker.
    assertEquals(PackageManager.PERMISSION_GRANTED, h.app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    assertTrue(h.dialog() instanceof CenterDialog);
    h.command("tap " + DiffuserStandIn.NAME);
    h.run(1); // past the 1 s failure timeout
    assertEquals(CONNECTED, text(h, "status"));
    // Picking a device saves its address in the session, so later starts connect without the
    // picker.
    assertEquals(DiffuserStandIn.ADDRESS, LoginBean.getBean().getAddress());
    assertNull(ShadowToast.getTextOfLatestToast()); // no 连接失败
    // With the link up, the connect image still reopens the picker; back only dismisses it.
    h.command("tap connect_img");
    assertTrue(h.dialog() instanceof CenterDialog);
    h.back();
    h.command("tap switch_fl");
    assertEquals("设备状态：未连接", text(h, "status"));
    // the disconnect releases the GATT receivers and service bindings the connection took
    assertFalse(shadowOf(h.app).hasReceiverForIntent(new Intent(BleService.ACTION_GATT_DISCONNECTED)));
    assertTrue(shadowOf(h.app).getBoundServiceConnections().isEmpty());
  }

  @Test
  public void controlsSendTheirFrames() throws Exception {
    Host h = open(DiffuserStandIn.ADDRESS);
    assertNull(h.dialog()); // the saved address connects without the picker
    assertEquals(CONNECTED, text(h, "status"));
    // Switch A goes on first; the mode taps that follow are refused while it is off.
    h.command("tap type_a");
    h.command("tap tt_iv_r"); // away to the brand picker and back: switch A still shows on
    h.back();
    h.step();
    // The icon is checked by its source resource, so this holds only if coming back from the
    // picker restores ic_open rather than resetting the view.
    assertEquals(R.mipmap.ic_open, shadowOf(((ImageView) h.view("type_a_img")).getDrawable()).getCreatedFromResId());
    // type_b is tapped twice, and both taps count toward the expected list below.
    for (String id : "type_b type_b type_1 type_2 type_3 type_4_l".split(" ")) h.command("tap " + id);
    assertTrue(h.dialog() instanceof CenterSetTimeDialog);
    h.type("time", "100");
    h.type("step_time", "30");
    h.command("tap confirm");
    h.command("tap type_4_l"); // opens with the kept period; cancel sends nothing
    assertEquals("100", text(h, "time"));
    assertEquals("30", text(h, "step_time"));
    h.command("tap cancel");
    h.command("tap type_a");
    // The whole list is compared, so a frame sent out of order, twice or not at all fails the
    // test.
    assertEquals(Arrays.asList("5A A5 81 01 01 01 82", "5A A5 81 01 02 01 83", "5A A5 81 01 12 01 93",
        "5A A5 82 02 07 02 01 8C", "5A A5 82 02 0F 03 01 95", "5A A5 82 02 1E 05 01 A6",
        "5A A5 82 02 64 1E 01 05", // 100 min (0x64), 30 s (0x1E), checksum 0x83 + 0x64 + 0x1E = 0x105 -> 05
        "5A A5 82 02 00 00 01 83"), DiffuserStandIn.frames);
  }

  /** The modes send nothing with switch A off, then nothing when disconnected even with A on. */
  @Test
  public void modesGuardedBySwitchAThenConnection() throws Exception {
    Host h = open(DiffuserStandIn.ADDRESS);
    assertEquals(CONNECTED, text(h, "status"));
    // With switch A off, the period mode opens no dialog and mode 2 is refused with a toast.
    h.command("tap type_4_l");
    assertNull(h.dialog());
    h.command("tap type_2");
    assertEquals("请打开香氛系统", ShadowToast.getTextOfLatestToast());
    // switch_fl drops the link, so after A is turned on, mode 1 meets the connection check
    // instead.
    h.command("tap switch_fl");
    h.command("tap type_a");
    h.command("tap type_1");
    assertEquals("请选择设备并连接", ShadowToast.getTextOfLatestToast());
    // One frame is in the list; none of the mode taps, before or after the disconnect, added
    // another.
    assertEquals(Arrays.asList("5A A5 81 01 01 01 82"), DiffuserStandIn.frames);
  }

  /** BluetoothUtils' RFCOMM link (connect-only): connected on the status line, the text sent, quit, connect closes it. */
  @Test
  public void socketLinkShowsItsState() throws Exception {
    Host h = open(DiffuserStandIn.ADDRESS);
    // BluetoothUtils is a shared instance, so the connect-only flag is reset in finally to keep it
    // from reaching other tests.
    BluetoothUtils bt = BluetoothUtils.getInstance().setOnlyConnect(true);
    try {
      // receiveResult is called by hand to bring the socket link up, and the status line must
      // follow it.
      bt.receiveResult();
      assertEquals(CONNECTED, text(h, "status"));
      bt.onSendButtonClickedBackup("AB\n");
      // The private _socket field is read by reflection to reach the socket's shadow and the bytes
      // written to it.
      BluetoothSocket socket = ReflectionHelpers.getField(bt, "_socket");
      byte[] sent = new byte[4];
      assertEquals(4, shadowOf(socket).getOutputStreamSink().read(sent));
      // A trailing \n goes out as \r\n, so three characters arrive as four bytes.
      assertArrayEquals("AB\r\n".getBytes(StandardCharsets.US_ASCII), sent);
      bt.onQuitButtonClicked();
      // Quitting drops the socket reference entirely.
      assertNull(ReflectionHelpers.getField(bt, "_socket"));
      bt.receiveResult();
      // A connect click after the quit leaves the status at disconnected.
      bt.onConnectButtonClicked();
      assertEquals("设备状态：未连接", text(h, "status"));
    } finally {
      bt.setOnlyConnect(false);
    }
  }

  @Test
  public void str2BytePairsHexDigits() {
    assertArrayEquals(new byte[] {0x5A, (byte) 0xA5, 0x01}, BluetoothUtils.str2Byte("5aA501"));
    // An odd digit count pads on the left: abc is read as 0a bc, giving 0x0A and 0xBC; letters
    // match in either case, as 5aA501 shows.
    assertArrayEquals(new byte[] {0x0A, (byte) 0xBC}, BluetoothUtils.str2Byte("abc"));
    // Empty input gives an empty array, not null.
    assertArrayEquals(new byte[0], BluetoothUtils.str2Byte(""));
  }
}
