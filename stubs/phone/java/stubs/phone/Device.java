// Stand-in for the phone and its user, run under Robolectric: it starts the stand-in server, launches the
// app's launcher activity and does the system's part (opening started activities, going back, results,
// the camera app, incoming SMS), and prints what the screen shows. Phone (typed commands) and the tests use it.
package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StubServer;

public class Device {
	public final StubServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Activity, IntentForResult> requests = new HashMap<>();
	private final Map<Activity, Activity> callers = new HashMap<>();
	private final Map<Thread, Long> sleepers = new HashMap<>();
	private final List<String> system = new ArrayList<>();
	private IntentForResult cameraRequest;
	private Activity cameraCaller;
	private Toast lastToast;
	private final java.util.Set<Dialog> seenDialogs = new java.util.HashSet<>();

	/** Starts the stand-in server, points Java's proxy setting at it and launches the launcher activity; settle() lets it run. */
	public Device() throws Exception {
		server = StubServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		// the external storage is a fresh folder, mounted, and the literal path /sdcard reaches it too, as on a phone
		java.nio.file.Path sdcard = Files.createTempDirectory(RuntimeEnvironment.getTempDirectory().getBasePath(), "sdcard");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Files.deleteIfExists(java.nio.file.Paths.get("/sdcard"));
		Files.createSymbolicLink(java.nio.file.Paths.get("/sdcard"), sdcard);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(launch, null, null);
	}

	/**
	 * The phone's media store, for the one call the system makes of it here: when an app asks the camera to
	 * save into a file, the system has the file scanned (scan_file) and keeps the file's own Uri.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public boolean ended() {
		return stack.isEmpty();
	}

	private View shown;

	/** Lets the app's work run: the main looper, its delayed messages and the app's own threads. */
	public void settle() throws Exception {
		long end = System.currentTimeMillis() + 60000, virtual = 0;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric keeps windows marked hidden: a new screen's views are told once that their window is
			// shown, so that those that run only while it is (a Chronometer) run
			View content = top() == null ? null : ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
			if (content != null && content != shown) {
				shown = content;
				content.dispatchWindowVisibilityChanged(View.VISIBLE);
			}
			if (systemStep()) {
				continue;
			}
			if (appBusy()) {
				Thread.sleep(20);
				continue;
			}
			Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
			long wait = next.toMillis() - android.os.SystemClock.uptimeMillis();
			if (next.toMillis() == 0 || virtual + wait > 5000) {
				return;
			}
			virtual += Math.max(wait, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(wait, 1)));
		}
	}

	private boolean appBusy() throws Exception {
		// the app's AsyncTasks run one at a time; one handed on is waited for, though its thread may not run it yet
		Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
		active.setAccessible(true);
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			if (active.get(AsyncTask.SERIAL_EXECUTOR) != null) {
				return true;
			}
		}
		long now = System.currentTimeMillis();
		boolean busy = false;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			StackTraceElement[] st = e.getValue();
			// an app thread just started may show no stack yet: its class tells
			if (t == Thread.currentThread() || !isApp(st) && !t.getClass().getName().startsWith("org.talrolor.")) {
				continue;
			}
			boolean sleeping = st.length > 0 && st[0].getMethodName().equals("sleep");
			if (!sleeping && idleLooper(t)) {
				// an app thread's own looper (a dialog shown from it) waiting for its next message is idle
				continue;
			}
			if (!sleeping) {
				return true;
			}
			// a thread that sleeps in a loop for ever (the banner) is waited for five seconds only (the splash sleeps two)
			Long first = sleepers.get(t);
			if (first == null) {
				sleepers.put(t, first = now);
			}
			// every sleeper is timed from when it is first seen (earlier tests' banners too), not one after another
			busy |= now - first < 5000;
		}
		return busy;
	}

	private static boolean idleLooper(Thread t) {
		for (Looper l : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
			if (l.getThread() == t) {
				return shadowOf(l).isIdle();
			}
		}
		return false;
	}

	private static boolean isApp(StackTraceElement[] st) {
		for (StackTraceElement f : st) {
			if (f.getClassName().startsWith("org.talrolor.") || f.getClassName().startsWith("com.talrolor.")) {
				return true;
			}
		}
		return false;
	}

	/** Does what the system does for started and finished activities; true if anything changed. */
	private boolean systemStep() {
		Application app = RuntimeEnvironment.getApplication();
		IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		if (started != null) {
			shadowOf(app).getNextStartedActivity();
			open(started.intent, started, top());
			return true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> c = stack.remove(i);
				if (wasTop) {
					c.pause();
				}
				c.stop().destroy();
				Activity caller = callers.remove(a);
				IntentForResult request = requests.remove(a);
				if (caller != null && request.requestCode >= 0) {
					shadowOf(caller).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, IntentForResult request, Activity caller) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
				cameraRequest = request;
				cameraCaller = caller;
				system.add("the camera is open: give it a picture with: camera FILE");
			} else {
				system.add("the system was asked to " + intent.getAction() + " " + intent.getData() + ": nothing here handles it");
				if (caller != null && request != null && request.requestCode >= 0) {
					shadowOf(caller).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
				}
			}
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					for (int j = stack.size() - 1; j >= i; j--) {
						ActivityController<? extends Activity> c = stack.remove(j);
						if (j == stack.size()) {
							c.pause();
						}
						c.stop().destroy();
					}
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		if (caller != null && request != null) {
			callers.put(c.get(), caller);
			requests.put(c.get(), request);
		}
		c.setup();
	}

	// ---- the user's part ----

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				roots.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	/** The visible view whose id name, text or hint is the given one, or the n-th text field, dialogs first. */
	public View find(String what) {
		List<View> found = new ArrayList<>();
		for (View root : roots()) {
			if (what.matches("\\d+")) {
				List<EditText> fields = new ArrayList<>();
				fields(root, fields);
				if (fields.size() >= Integer.parseInt(what)) {
					return fields.get(Integer.parseInt(what) - 1);
				}
				continue;
			}
			collect(root, what, found);
			if (!found.isEmpty()) {
				return found.get(0);
			}
		}
		throw new IllegalArgumentException("nothing on the screen is called " + what);
	}

	/**
	 * Whether a user can see the view: shown, and with room on the screen (a row built for printing is on none yet;
	 * the host's web view, with no web engine, measures nothing and is taken to fill its place).
	 */
	private static boolean seen(View v) {
		return v.getVisibility() == View.VISIBLE && (!v.isAttachedToWindow() || v instanceof WebView || v.getWidth() > 0 && v.getHeight() > 0);
	}

	private static void fields(View v, List<EditText> out) {
		if (!seen(v)) {
			return;
		}
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				fields(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private void collect(View v, String what, List<View> found) {
		if (!seen(v)) {
			return;
		}
		if (what.equals(idName(v)) || v instanceof TextView
				&& (what.equals(String.valueOf(((TextView) v).getText()).trim())
						|| what.equals(String.valueOf(((TextView) v).getHint())))) {
			found.add(v);
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), what, found);
			}
		}
	}

	public void tap(String what) throws Exception {
		View v = find(what);
		View target = v;
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		if (v.isClickable()) {
			v.performClick();
		} else {
			// nothing clickable: a finger on the view, for views that only listen to touches
			drag(target, 0);
		}
		settle();
	}

	/** Drags a finger from the middle of the view dx pixels sideways (through its window, as a finger would). */
	public void drag(String what, int dx) throws Exception {
		drag(find(what), dx);
		settle();
	}

	private static void drag(View v, int dx) {
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		int steps = Math.abs(dx) / 20;
		for (int i = 1; i <= steps; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / (float) steps, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 10, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	public void type(String what, String text) throws Exception {
		View v = find(what);
		if (v instanceof DatePicker) {
			// a date picker: the date typed as yyyy-M-d
			String[] ymd = text.split("-");
			((DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			settle();
			return;
		}
		if (!(v instanceof EditText)) {
			throw new IllegalArgumentException(what + " is no text field");
		}
		((EditText) v).setText(text);
		settle();
	}

	/**
	 * Taps a row of a list (or a dialog's list): by its number from 1, or by text that the row shows;
	 * "N TEXT" taps the button showing TEXT in the N-th row.
	 */
	public void row(String what) throws Exception {
		List<AdapterView<?>> lists = new ArrayList<>();
		for (View root : roots()) {
			lists(root, lists);
		}
		String[] inRow = what.matches("\\d+ .+") ? what.split(" ", 2) : null;
		for (AdapterView<?> list : lists) {
			Adapter ad = list.getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				View row = ad.getView(i, null, list);
				if (inRow != null ? inRow[0].equals(String.valueOf(i + 1)) : isRow(what, i, row)) {
					View button = clickable(row, inRow != null ? inRow[1] : what);
					if (button != null) {
						button.performClick();
					} else if (list instanceof Spinner) {
						// a spinner: the item chosen from its drop-down
						list.setSelection(i);
					} else {
						list.performItemClick(row, i, ad.getItemId(i));
					}
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no list row " + what);
	}

	/** Ticks (or unticks) the check box of a list row: by the row's number from 1, or by text that the row shows. */
	public void tick(String what) throws Exception {
		List<AdapterView<?>> lists = new ArrayList<>();
		for (View root : roots()) {
			lists(root, lists);
		}
		for (AdapterView<?> list : lists) {
			Adapter ad = list.getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				View row = ad.getView(i, null, list);
				CompoundButton box = box(row);
				if (box != null && isRow(what, i, row)) {
					box.performClick();
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no list row with a check box " + what);
	}

	private static CompoundButton box(View v) {
		if (v instanceof CompoundButton) {
			return (CompoundButton) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CompoundButton c = box(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** Whether the i-th row of a list is the one meant: a number counts rows from 1, other text is shown in the row. */
	private static boolean isRow(String what, int i, View row) {
		return what.matches("\\d+") ? what.equals(String.valueOf(i + 1)) : texts(row).contains(what);
	}

	/** A clickable view of a row that shows that text (a button in the row, e.g. a footer's "查看更多..."), or null. */
	private static View clickable(View v, String what) {
		if (v.isClickable() && v instanceof TextView && what.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = clickable(((ViewGroup) v).getChildAt(i), what);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private void lists(View v, List<AdapterView<?>> out) {
		if (!seen(v)) {
			return;
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			out.add((AdapterView<?>) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public void back() throws Exception {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				dialogs.get(i).onBackPressed();
				settle();
				return;
			}
		}
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The phone is turned: the top screen is made again from the state it saved. */
	public void turn() throws Exception {
		stack.get(stack.size() - 1).recreate();
		settle();
	}

	/** Acts as the camera app: the picture is the given file. */
	public void camera(String file) throws Exception {
		if (cameraRequest == null) {
			throw new IllegalStateException("no app asked for the camera");
		}
		Uri out = cameraRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = new Intent();
		if (out != null) {
			Files.copy(new File(file).toPath(), new File(out.getPath()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(cameraCaller).receiveResult(cameraRequest.intent, Activity.RESULT_OK, data);
		cameraRequest = null;
		settle();
	}

	/** Delivers an incoming SMS to the app's receivers. */
	public void sms(String from, String text) throws Exception {
		Intent i = new Intent("android.provider.Telephony.SMS_RECEIVED");
		i.putExtra("pdus", new Object[] { Pdu.deliver(from, text) });
		i.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		settle();
	}

	public void screenshot(String file) throws IOException {
		View v = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ---- what the screen shows ----

	public String screen() {
		StringBuilder sb = new StringBuilder();
		for (String s : system) {
			sb.append("[system] ").append(s).append('\n');
		}
		system.clear();
		if (top() == null) {
			return sb.append("(the app has ended)\n").toString();
		}
		sb.append("== ").append(top().getClass().getSimpleName()).append(" ==\n");
		print(top().getWindow().getDecorView(), sb, "  ", new int[1]);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				seenDialogs.add(d);
				sb.append("-- dialog --\n");
				print(d.getWindow().getDecorView(), sb, "  ", new int[1]);
			} else if (seenDialogs.add(d)) {
				// one that came and went within the last step (a download's progress) flashed by
				sb.append("-- dialog shown and closed: ").append(texts(d.getWindow().getDecorView())).append('\n');
			}
		}
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView().getContext() == top()) {
			sb.append("-- popup --\n");
			print(popup.getContentView(), sb, "  ", new int[1]);
		}
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast) {
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
			lastToast = t;
		}
		return sb.toString();
	}

	private static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0x7f000000) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void print(View v, StringBuilder sb, String indent, int[] field) {
		if (!seen(v)) {
			return;
		}
		String id = idName(v);
		String line = null;
		if (v instanceof EditText) {
			line = "field " + ++field[0] + " \"" + ((EditText) v).getText() + "\"" + (((EditText) v).getHint() != null ? " hint \"" + ((EditText) v).getHint() + "\"" : "");
		} else if (v instanceof CompoundButton) {
			line = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText();
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line = "\"" + ((TextView) v).getText() + "\"" + (v.isClickable() ? " (tap)" : "");
		} else if (v instanceof WebView) {
			line = "web page " + shadowOf((WebView) v).getLastLoadedUrl();
		} else if (v instanceof MapView) {
			line = "map" + markers((MapView) v);
		} else if (id != null && (v.isClickable() || v instanceof ImageView) && !(v instanceof AdapterView)) {
			line = v.getClass().getSimpleName() + (v.isClickable() ? " (tap)" : "");
		}
		if (line != null) {
			sb.append(indent).append(id != null ? id + ": " : "").append(line.replace("\n", " / ")).append('\n');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter ad = list.getAdapter();
			int n = ad == null ? 0 : ad.getCount();
			sb.append(indent).append(id != null ? id + ": " : "").append("list of ").append(n).append('\n');
			for (int i = 0; i < n; i++) {
				sb.append(indent).append("  ").append(i + 1).append(". ").append(texts(ad.getView(i, null, list))).append('\n');
			}
		} else if (v instanceof ViewGroup && !(v instanceof MapView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), sb, indent, field);
			}
		}
	}

	private static String texts(View v) {
		List<String> out = new ArrayList<>();
		texts(v, out);
		return String.join(" | ", out);
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof CompoundButton) {
			out.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString().replace("\n", " / "));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static String markers(MapView map) {
		StringBuilder sb = new StringBuilder();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
				for (int i = 0; i < io.size(); i++) {
					OverlayItem item = io.getItem(i);
					sb.append(String.format(" [marker %d at %.5f,%.5f]", i + 1, item.getPoint().getLatitudeE6() / 1e6,
							item.getPoint().getLongitudeE6() / 1e6));
				}
			}
		}
		for (int i = 0; i < map.getChildCount(); i++) {
			View child = map.getChildAt(i);
			if (!(child instanceof android.widget.ZoomControls) && child.getVisibility() == View.VISIBLE && !texts(child).isEmpty()) {
				sb.append(" [bubble: ").append(texts(child)).append("]");
			}
		}
		return sb.toString();
	}

	/** Taps the n-th marker (from 1) of the map on the screen, as a finger would. */
	public void marker(int n) throws Exception {
		List<View> maps = new ArrayList<>();
		for (View root : roots()) {
			findMaps(root, maps);
		}
		int k = n;
		for (View m : maps) {
			MapView map = (MapView) m;
			for (Overlay o : map.getOverlays()) {
				if (o instanceof ItemizedOverlay) {
					ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
					if (k <= io.size()) {
						Point p = map.getProjection().toPixels(io.getItem(k - 1).getPoint(), new Point());
						long t = android.os.SystemClock.uptimeMillis();
						map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
						map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
						settle();
						return;
					}
					k -= io.size();
				}
			}
		}
		throw new IllegalArgumentException("no marker " + n);
	}

	private static void findMaps(View v, List<View> out) {
		if (v instanceof MapView) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findMaps(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public void quit() {
		server.stop();
	}
}
