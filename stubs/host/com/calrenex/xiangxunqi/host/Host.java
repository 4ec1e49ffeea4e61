/*
 * Host stand-in, not app code: does under Robolectric what Android does for the app. The application from the
 * manifest (Robolectric makes it), the launcher activity, each started activity created and resumed on top, finished
 * ones destroyed, permission requests allowed as a person would, local services bound for real, the main looper and
 * its clock run in step with real time, the diffuser stand-in served. A person (AppHostRun) or a test drives it:
 * tap, type, touch and back act at once; command(...) also runs the loop half a second after an action.
 */
package com.calrenex.xiangxunqi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class Host {
  /** Length of one loop step, in real and in looper time. */
  private static final long STEP_MS = 20;
  public final Application app;
  /** Activities from bottom to top; the top one is resumed, the others stopped. */
  public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  private final Set<PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
  private final PrintStream out;
  /** Print the whole screen (not only its name) whenever another window comes to the front. */
  public boolean printScreens;
  private View shownFront;
  private int toasts;

  private Host(PrintStream out) {
    this.out = out;
    app = RuntimeEnvironment.getApplication();
    toasts = ShadowToast.shownToastCount();
  }

  /**
   * Starts the app as the launcher does, after the application Robolectric made from the manifest. Events (activity
   * changes, toasts, permissions) go to out, or nowhere when it is null.
   */
  public static Host start(PrintStream out) {
    Host h = new Host(out);
    // Robolectric keeps ARouter's static state across tests: from the second on, init skipped this application.
    Object routerContext = ReflectionHelpers.getStaticField(
        ReflectionHelpers.loadClass(Host.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
        "mContext");
    if (routerContext != h.app) {
      ARouter.getInstance().destroy();
      ARouter.init(h.app);
    }
    // bindService creates, binds and unbinds the manifest's own services as Android does
    System.setProperty("robolectric.bindRealServices", "true");
    DiffuserStandIn.install(h.app);
    h.open(h.app.getPackageManager().getLaunchIntentForPackage(h.app.getPackageName()));
    h.step();
    return h;
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
  }

  /** One loop step: the main looper runs STEP_MS on, the diffuser and the system answer, background threads go on. */
  public void step() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    DiffuserStandIn.serve();
    for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
      PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
      if (r != null && answered.add(r)) {
        String[] asked = r.requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        print("allowed " + String.join(", ", asked));
        c.get().onRequestPermissionsResult(r.requestCode, asked, new int[asked.length]); // all PERMISSION_GRANTED
      }
    }
    for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) open(i);
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> c = stack.get(i);
      if (c.get().isFinishing()) {
        stack.remove(i);
        if (i == stack.size()) {
          c.pause();
          if (i > 0) stack.get(i - 1).restart().resume();
          c.stop();
        }
        c.destroy();
      }
    }
    List<View> windows = windows();
    View front = windows.isEmpty() ? null : windows.get(0);
    if (front != shownFront) {
      shownFront = front;
      print(printScreens ? screen() : "-> " + (front == null ? "(no activity)" : label(front)));
    }
    for (; toasts < ShadowToast.shownToastCount(); toasts++) {
      print("toast: " + ShadowToast.getTextOfLatestToast());
    }
    try {
      Thread.sleep(STEP_MS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** Runs the loop for that many seconds. */
  public void run(double seconds) {
    for (long n = Math.round(seconds * 1000 / STEP_MS); n > 0; n--) step();
  }

  private void open(Intent intent) {
    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // answered in step()
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    } catch (Exception e) {
      print("not followed: " + intent);
      return;
    }
    ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    if (below != null) below.pause();
    stack.add(Robolectric.buildActivity(cls, intent).setup());
    if (below != null) below.stop();
  }

  private void print(String s) {
    if (out != null) out.println(s);
  }

  private static String name(Object o) {
    Class<?> c = o.getClass();
    while (c.isAnonymousClass()) c = c.getSuperclass();
    return c.getSimpleName();
  }

  /** The shown windows of the top activity, front first: dialogs and other windows over it, then its own. */
  public List<View> windows() {
    List<View> list = new ArrayList<>();
    Activity top = top();
    if (top == null) return list;
    View decor = top.getWindow().getDecorView();
    for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
      if (root.isShown() && root != decor && activityOf(root.getContext()) == top) list.add(0, root);
    }
    if (decor.isShown()) list.add(decor);
    return list;
  }

  private static Activity activityOf(Context c) {
    while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
    return c instanceof Activity ? (Activity) c : null;
  }

  /** The shown dialog whose window is the front one, or null. */
  public Dialog dialog() {
    List<View> w = windows();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && !w.isEmpty() && d.getWindow().getDecorView() == w.get(0)) return d;
    }
    return null;
  }

  private String label(View root) {
    if (root == top().getWindow().getDecorView()) return "activity: " + name(top());
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && d.getWindow().getDecorView() == root) return "dialog: " + name(d);
    }
    return "window: " + name(root);
  }

  private String idName(View v) {
    try {
      return v.getId() == View.NO_ID ? "" : app.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return "";
    }
  }

  /** Every shown view of a window, in drawing order. */
  private static void collect(View v, List<View> into) {
    if (!v.isShown()) return;
    into.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }
  }

  /** The top activity, the windows over it and, in each, the texts by view id, checked boxes; the latest toast. */
  public String screen() {
    StringBuilder sb = new StringBuilder();
    if (top() == null) return "(no activity)";
    List<View> windows = windows();
    for (int w = windows.size() - 1; w >= 0; w--) {
      sb.append(label(windows.get(w))).append('\n');
      List<View> views = new ArrayList<>();
      collect(windows.get(w), views);
      for (View v : views) {
        String id = idName(v), line = null;
        if (v instanceof TextView) {
          TextView t = (TextView) v;
          line = t.getText().length() > 0 ? t.getText().toString().replace('\n', ' ')
              : t.getHint() != null ? "(" + t.getHint() + ")" : id.isEmpty() ? null : "";
          if (v instanceof CompoundButton) line = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + line;
        } else if (v instanceof WebView) {
          ShadowWebView s = shadowOf((WebView) v);
          line = s.getLastLoadDataWithBaseURL() != null
              ? s.getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>|\\s+", " ").trim() : s.getLastLoadedUrl();
        } else if (!id.isEmpty() && (v.isClickable() || !v.getClass().getName().startsWith("android"))) {
          line = v.isClickable() ? "(tap)" : "<" + name(v) + ">";
        }
        if (line != null) sb.append("  ").append(id.isEmpty() ? "-" : id).append(": ").append(line).append('\n');
      }
    }
    if (ShadowToast.shownToastCount() > 0) sb.append("latest toast: ").append(ShadowToast.getTextOfLatestToast());
    return sb.toString().trim();
  }

  /**
   * The shown view with that id name, else the one showing that text (exactly, a clickable one first; else
   * containing it), front window first; for a link span inside a text ({span, its view}).
   */
  public Object find(String idOrText) {
    List<View> views = new ArrayList<>();
    for (View root : windows()) collect(root, views);
    for (View v : views) if (idName(v).equals(idOrText)) return v;
    for (int pass = 0; pass < 3; pass++) {
      for (View v : views) {
        if (!(v instanceof TextView) || pass == 0 && !v.isClickable()) continue;
        CharSequence t = ((TextView) v).getText();
        if (pass < 2 ? t.toString().trim().equals(idOrText) : t.toString().contains(idOrText)) return v;
        if (pass > 0 && t instanceof Spanned) {
          Spanned s = (Spanned) t;
          for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            String part = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
            if (pass == 1 ? part.equals(idOrText) || part.equals("《" + idOrText + "》") : part.contains(idOrText)) {
              return new Object[] {span, v};
            }
          }
        }
      }
    }
    throw new IllegalArgumentException("nothing shown with id or text " + idOrText);
  }

  public View view(String idOrText) {
    Object o = find(idOrText);
    return o instanceof View ? (View) o : (View) ((Object[]) o)[1];
  }

  /** A tap: a link span's onClick, else a click on the view or the nearest clickable one holding it. */
  public void tap(String idOrText) {
    Object o = find(idOrText);
    if (o instanceof Object[]) {
      ((ClickableSpan) ((Object[]) o)[0]).onClick((View) ((Object[]) o)[1]);
    } else {
      View v = (View) o;
      while (!v.isClickable() && v.getParent() instanceof View) {
        View parent = (View) v.getParent();
        if (parent instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) parent;
          int position = list.getPositionForView(v);
          list.performItemClick(v, position, list.getItemIdAtPosition(position));
          return;
        }
        v = parent;
      }
      v.performClick();
    }
  }

  public void type(String id, String text) {
    TextView t = (TextView) view(id);
    t.requestFocus();
    t.setText(text);
  }

  /** A finger put down and lifted at that fraction of the view's height, halfway across. */
  public void touch(String id, float fraction) {
    View v = view(id);
    float x = v.getWidth() / 2f, y = v.getHeight() * fraction;
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** The back key: to the front dialog, else to the top activity. */
  public void back() {
    Dialog d = dialog();
    if (d != null) {
      d.onBackPressed();
    } else if (top() != null) {
      top().onBackPressed();
    }
  }

  /** Draws the shown windows of the top activity, back to front, into a PNG of the display's size. */
  public String shot(File png) throws IOException {
    List<View> windows = windows();
    if (windows.isEmpty()) return "(no activity)";
    View main = windows.get(windows.size() - 1);
    int width = main.getWidth(), height = main.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (int w = windows.size() - 1; w >= 0; w--) {
      View root = windows.get(w);
      WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
      if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
      }
      Rect at = new Rect();
      Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
          new Rect(0, 0, width, height), lp.x, lp.y, at);
      canvas.save();
      canvas.translate(root == main ? 0 : at.left, root == main ? 0 : at.top);
      root.draw(canvas);
      canvas.restore();
    }
    try (OutputStream o = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    return "wrote " + png + " (" + width + "x" + height + ")";
  }

  /**
   * Runs one command (screen, tap X, type ID TEXT, key ID search, touch ID FRACTION, wait S, back, shot FILE, quit)
   * and returns its answer; null after quit. An action is followed by half a second of the loop.
   */
  public String command(String line) throws IOException {
    String[] w = line.trim().split("\\s+", 2);
    String arg = w.length > 1 ? w[1] : "";
    String[] two = arg.split("\\s+", 2);
    switch (w[0]) {
      case "": return "";
      case "screen": return screen();
      case "quit": return null;
      case "wait": run(Double.parseDouble(arg)); return "ok";
      case "shot": return shot(new File(arg));
      case "tap": tap(arg); break;
      case "type": type(two[0], two.length > 1 ? two[1] : ""); break;
      case "key":
        if (!two[1].equals("search")) throw new IllegalArgumentException("only key ID search");
        ((TextView) view(two[0])).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        break;
      case "touch": touch(two[0], Float.parseFloat(two[1])); break;
      case "back": back(); break;
      default: throw new IllegalArgumentException(
          "commands: screen, tap X, type ID TEXT, key ID search, touch ID FRACTION, wait S, back, shot F.png, quit");
    }
    run(0.5);
    return "ok";
  }
}
