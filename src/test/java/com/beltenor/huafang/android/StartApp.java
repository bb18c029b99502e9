package com.beltenor.huafang.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.os.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.*;
import android.view.WindowManager.LayoutParams;
import android.widget.*;
import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start command, not a test: launches the manifest's MAIN/LAUNCHER activity and drives it from a
 * steps file. {@code mvn -q -Pstart test -Dsteps=steps.txt}; plain {@code mvn test} excludes it.
 * Steps: wait MS | click ID-or-text | link ID TEXT (taps the link with that text in a TextView) | type ID TEXT |
 * touch ID X,Y [X,Y..] (a finger down at the first point of the view, moved through the others, up at the last) |
 * back | grant | shot NAME | restart (closes every activity and starts the launcher again; the app's data
 * stays, as on a phone) | home (the app goes to the background) | return (back to it) | copy TEXT (another app
 * copies TEXT) | quit (# comments). The report also shows new notifications, toasts and clipboard changes.
 * A FIFO as steps file is reopened on EOF, so another shell can feed steps until "quit"; "-" reads
 * stdin (only under exec:java: surefire's forked JVM has no terminal stdin).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {com.beltenor.huafang.android.device.MediaHardware.Codec.class, com.beltenor.huafang.android.device.MediaHardware.Display.class, com.beltenor.huafang.android.device.MediaHardware.Texture.class,
    com.beltenor.huafang.android.device.ShadowFetchingDownloadManager.class, com.beltenor.huafang.android.device.ShadowPageWebView.class,
    com.beltenor.huafang.android.device.StartIfNeeded.class, com.beltenor.huafang.android.device.WifiDirect.Manager.class, com.beltenor.huafang.android.device.WifiDirect.Rfcomm.class,
    com.beltenor.huafang.android.device.Pdf.Renderer.class, com.beltenor.huafang.android.device.Pdf.Page.class})
public class StartApp {
  /** A started activity of the app, with the intent and request code (-1: none) it came with. */
  record Rec(ActivityController<? extends Activity> c, Intent intent, int req) {}

  private final Deque<Rec> stack = new ArrayDeque<>();
  private Application app;
  private IntentForResult pendingExternal; // last for-result intent that no activity of the app handles
  private PermissionsRequest answeredPerms;
  private final Set<Notification> shownNotes = Collections.newSetFromMap(new IdentityHashMap<>());
  private String lastClip = "";
  private int toastsSeen;
  private com.beltenor.huafang.android.device.Services services; // runs the services the app starts, as the system does
  private com.beltenor.huafang.android.device.PcBeacons beacons; // the PCs of -Dpc, heard by the app's BLE scans

  @Test
  public void start() throws Exception {
    String q = System.getProperty("qualifiers", "");
    if (!q.isEmpty()) RuntimeEnvironment.setQualifiers(q); // e.g. w411dp-h891dp-xxhdpi
    app = RuntimeEnvironment.getApplication();
    android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e71b04d86"); // a phone has one
    services = new com.beltenor.huafang.android.device.Services(app);
    com.beltenor.huafang.android.device.MediaHardware.quietAudio(); // audio capture reads silence at its real rate
    beacons = new com.beltenor.huafang.android.device.PcBeacons(System.getProperty("pc", ""));
    com.beltenor.huafang.android.device.WifiDirect.nearby(System.getProperty("pc", "")); // their Bluetooth and Wi-Fi Direct
    com.beltenor.huafang.android.device.Storage.mount(app); // Download inside external storage, no all-files access yet: as on a phone
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    System.out.println("app " + app.getClass().getName() + " -> " + launch.getComponent().flattenToShortString());
    launch(launch, -1);
    settle();
    report();
    String path = System.getProperty("steps", "");
    if (path.isEmpty()) return;
    boolean stdin = path.equals("-"), fifo = !stdin && !Files.isRegularFile(Paths.get(path));
    do {
      try (BufferedReader in = new BufferedReader(stdin ? new InputStreamReader(System.in) : new FileReader(path))) {
        for (String line; (line = in.readLine()) != null; ) {
          if ((line = line.trim()).isEmpty() || line.startsWith("#")) continue;
          if (line.equals("quit") || (stack.isEmpty() && !line.equals("restart"))) return;
          System.out.println("== " + line);
          step(line);
          settle();
          report();
        }
      }
    } while (fifo);
  }

  private void step(String line) throws Exception {
    String[] w = line.split("\\s+", 2);
    String arg = w.length > 1 ? w[1] : "";
    switch (w[0]) {
      case "wait" -> { // advance the fake clock in 100 ms slices while real threads run alongside
        for (long left = Long.parseLong(arg); left > 0; left -= 100) {
          Thread.sleep(Math.min(100, left));
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
          beacons.tick();
        }
      }
      case "click" -> find(arg).performClick();
      case "touch" -> { // a finger on view ID: down at the first X,Y (px in the view), through the others, up at the last
        String[] a = arg.split("\\s+");
        View v = find(a[0]);
        long down = SystemClock.uptimeMillis();
        for (int i = 1; i <= a.length; i++) {
          String[] xy = a[Math.min(i, a.length - 1)].split(",");
          int action = i == 1 ? MotionEvent.ACTION_DOWN : i == a.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
          MotionEvent e = MotionEvent.obtain(down, down + 20L * (i - 1), action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
          v.dispatchTouchEvent(e);
          e.recycle();
        }
      }
      case "type" -> {
        String[] a = arg.split("\\s+", 2);
        TextView t = (TextView) find(a[0]);
        t.requestFocus();
        t.setText(a.length > 1 ? a[1] : "");
      }
      case "back" -> { // a real key press: the top window (popup, dialog or activity) decides
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
          top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
      }
      case "grant" -> grant();
      case "link" -> {
        String[] a = arg.split("\\s+", 2);
        TextView t = (TextView) find(a[0]);
        Spanned text = (Spanned) t.getText();
        int at = text.toString().indexOf(a[1]);
        ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + a[1].length(), ClickableSpan.class);
        if (spans.length == 0) throw new IllegalArgumentException("no link '" + a[1] + "' in " + a[0]);
        spans[0].onClick(t);
      }
      case "restart" -> {
        while (!stack.isEmpty()) {
          Rec r = stack.pop();
          if (!r.c().get().isFinishing()) r.c().get().finish();
          r.c().pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
      }
      case "shot" -> shot(arg);
      case "home" -> stack.peek().c().pause().stop(); // the user leaves the app (Home): it goes to the background
      case "return" -> stack.peek().c().restart().resume().topActivityResumed(true); // and comes back to it
      case "copy" -> ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
          .setPrimaryClip(android.content.ClipData.newPlainText("copied", arg)); // another app copies text
      default -> throw new IllegalArgumentException("unknown step: " + line);
    }
  }

  /** Runs what is due, then follows started and finished activities, as the system would. */
  private void settle() throws Exception {
    for (int round = 0; round < 20 && !stack.isEmpty(); round++) {
      shadowOf(Looper.getMainLooper()).idle();
      List<IntentForResult> started = new ArrayList<>(); // Robolectric hands them out newest first
      for (IntentForResult s; (s = shadowOf(current()).getNextStartedActivityForResult()) != null; ) started.add(0, s);
      shadowOf(app).clearNextStartedActivities();
      boolean changed = services.follow();
      for (IntentForResult s : started) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(s.intent, 0);
        if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) { launch(s.intent, s.requestCode); changed = true; }
        else {
          System.out.println("  (intent to another app: " + s.intent + (s.requestCode >= 0 ? "; 'grant' answers it" : "") + ")");
          if (s.requestCode >= 0) pendingExternal = s;
        }
      }
      if (current().isFinishing()) { finishTop(); changed = true; }
      if (!changed) return;
    }
  }

  private void launch(Intent intent, int req) throws Exception {
    ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
    String name = ri.activityInfo.targetActivity != null ? ri.activityInfo.targetActivity : ri.activityInfo.name;
    Class<? extends Activity> cls = Class.forName(name, true, getClass().getClassLoader()).asSubclass(Activity.class);
    Rec prev = stack.peek();
    if (prev != null) prev.c().pause();
    stack.push(new Rec(Robolectric.buildActivity(cls, new Intent(intent).setClassName(app, name)).setup(), intent, req));
    if (prev != null) prev.c().saveInstanceState(new Bundle()).stop();
  }

  private void finishTop() {
    Rec done = stack.pop();
    done.c().pause();
    Rec prev = stack.peek();
    if (prev != null) {
      prev.c().restart(); // onRestart + onStart, then the result, then onResume
      if (done.req() >= 0) shadowOf(prev.c().get()).receiveResult(done.intent(), shadowOf(done.c().get()).getResultCode(), shadowOf(done.c().get()).getResultIntent());
      prev.c().resume().topActivityResumed(true);
    }
    done.c().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Says yes to the last permission request, else to the last for-result intent to another app. */
  private void grant() {
    Activity a = current();
    PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
    if (p != null && p != answeredPerms) {
      shadowOf(app).grantPermissions(p.requestedPermissions);
      a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[p.requestedPermissions.length]); // 0 = GRANTED
      answeredPerms = p;
      if (pendingExternal != null && pendingExternal.intent.getAction().endsWith(".REQUEST_PERMISSIONS")) pendingExternal = null;
    } else if (pendingExternal != null) {
      stack.peek().c().pause(); // the other app's screen covered this one; it resumes after the result, as on a phone
      com.beltenor.huafang.android.device.SystemScreens.sayYes(app, pendingExternal.intent);
      shadowOf(a).receiveResult(pendingExternal.intent, Activity.RESULT_OK, com.beltenor.huafang.android.device.Storage.pick(pendingExternal.intent,
          com.beltenor.huafang.android.device.MediaHardware.answer(app, pendingExternal.intent)));
      pendingExternal = null;
      stack.peek().c().resume();
    } else throw new IllegalStateException("nothing to grant");
  }

  private Activity current() { return stack.peek().c().get(); }

  private View top() { List<View> w = windows(); return w.get(w.size() - 1); }

  private static boolean isPopup(LayoutParams lp) { return lp.type >= LayoutParams.FIRST_SUB_WINDOW && lp.type <= LayoutParams.LAST_SUB_WINDOW; }

  /** The current activity's windows, bottom to top: its own, its dialogs (same token), popups over either. */
  private List<View> windows() {
    Set<IBinder> owners = new HashSet<>(Set.of(current().getActivityToken()));
    List<View> out = new ArrayList<>();
    for (View r : WindowManagerGlobal.getInstance().getWindowViews())
      if (r.getLayoutParams() instanceof LayoutParams lp && owners.contains(lp.token) && r.getVisibility() == View.VISIBLE) {
        out.add(r);
        owners.add(r.getWindowToken()); // a PopupWindow's token is its parent window's token
      }
    return out;
  }

  private View find(String name) {
    int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
    if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
    View v = id != 0 ? top().findViewById(id) : null;
    if (v == null) v = byText(top(), name);
    if (v == null || !v.isShown()) throw new IllegalArgumentException("no visible view '" + name + "' in the top window");
    return v;
  }

  private static View byText(View v, String text) {
    if (!v.isShown()) return null;
    if (v instanceof TextView t && text.contentEquals(t.getText())) {
      View c = v; // the text of a list row: click the row
      while (!c.isClickable() && c.getParent() instanceof View p) c = p;
      return c.isClickable() ? c : v;
    }
    if (v instanceof ViewGroup g)
      for (int i = 0; i < g.getChildCount(); i++) { View f = byText(g.getChildAt(i), text); if (f != null) return f; }
    return null;
  }

  private void report() {
    StringBuilder sb = new StringBuilder();
    if (stack.isEmpty()) { System.out.println("  app finished (no activity left)"); return; }
    for (Notification n : shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications())
      if (shownNotes.add(n)) sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append('\n');
    android.content.ClipData clip = ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    String clipText = clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).getText());
    if (!clipText.equals(lastClip)) sb.append("clipboard: ").append(lastClip = clipText).append('\n');
    if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsSeen) { // the app's toasts may carry their own view
      toastsSeen = org.robolectric.shadows.ShadowToast.shownToastCount();
      Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
      TextView m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
      sb.append("toast: ").append(m != null ? m.getText() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
    }
    sb.append("activity: ").append(current().getClass().getName()).append('\n');
    for (View r : windows()) {
      LayoutParams lp = (LayoutParams) r.getLayoutParams();
      if (lp.type == LayoutParams.TYPE_BASE_APPLICATION) continue;
      String kind = isPopup(lp) ? "popup" : "window";
      for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow().getDecorView() == r) kind = "dialog " + d.getClass().getName();
      sb.append("showing: ").append(kind).append('\n');
    }
    dump(top(), 1, sb);
    System.out.print(sb);
  }

  /** Visible views that have an id or text, and leaves, indented by nesting. */
  private static void dump(View v, int depth, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) return;
    String text = v instanceof TextView t ? t.getText().toString() : null;
    boolean show = v.getId() != View.NO_ID || (text != null && !text.isEmpty()) || !(v instanceof ViewGroup);
    if (show) {
      sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
      if (v.getId() != View.NO_ID) try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException e) { /* generated id */ }
      if (text != null) sb.append(" \"").append(text.length() > 60 ? text.substring(0, 60) + "…" : text).append('"');
      if (v instanceof EditText e && text.isEmpty() && e.getHint() != null) sb.append(" hint=\"").append(e.getHint()).append('"');
      if (v instanceof Checkable c) sb.append(c.isChecked() ? " [x]" : " [ ]");
      if (!v.isEnabled()) sb.append(" (disabled)");
      sb.append('\n');
    }
    if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), show ? depth + 1 : depth, sb);
  }

  /** The screen as a person sees it: every window of the current activity, drawn where it sits. */
  private void shot(String name) throws Exception {
    DisplayMetrics dm = app.getResources().getDisplayMetrics();
    Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    c.drawColor(Color.BLACK);
    for (View r : windows()) {
      LayoutParams lp = (LayoutParams) r.getLayoutParams();
      if ((lp.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
      int[] at = new int[2];
      r.getLocationOnScreen(at); // right for popups; dialogs report 0,0, so place them by gravity
      if (lp.type != LayoutParams.TYPE_BASE_APPLICATION && !isPopup(lp)) {
        Rect box = new Rect();
        Gravity.apply(lp.gravity, r.getWidth(), r.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, box);
        at = new int[] {box.left, box.top};
      }
      c.save(); c.translate(at[0], at[1]); r.draw(c); c.restore();
    }
    File f = new File("target/screens/" + name + ".png");
    f.getParentFile().mkdirs();
    try (OutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    System.out.println("  wrote " + f + " (" + b.getWidth() + "x" + b.getHeight() + ")");
  }
}
