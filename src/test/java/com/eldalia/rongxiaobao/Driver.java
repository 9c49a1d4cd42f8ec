package com.eldalia.rongxiaobao;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.MainActivity;
import com.eldalia.rongxiaobao.activity.MeMsgActivity;
import com.eldalia.rongxiaobao.common.AppManager;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.server.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would play it: starts the backend stand-in, starts the launcher
 * activity, follows the activities the app starts and finishes, and performs a user's actions on
 * the screen (tap, type, pull, draw, back, home, date). Used by the start (AppStart) and by the tests.
 */
public class Driver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app started outside itself (call, share, install, browser). */
    public final List<Intent> external = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();

    public static Driver launch() {
        BackendServer.start();
        BackendServer.reset();
        freshProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Driver d = new Driver();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), "com.eldalia.rongxiaobao.activity.MainActivity");
        d.open(main);
        return d;
    }

    /** Robolectric keeps static fields from test to test; a new process starts them anew. */
    static void freshProcess() {
        CommonState.token = "";
        CommonState.Current = false;
        CommonState.Current_Index = 0;
        CommonState.CUSTOM = false;
        CommonState.IsUnLock = false;
        CommonState.IsLock = false;
        CommonState.GESTURE_TYPE = 0;
        CommonState.GESTURED = false;
        CommonState.MAIN = false;
        CommonState.Current_zi_xun = 0;
        MeMsgActivity.flag = false;
        AppManager.getAppManager().finishAllActivity();
        try {
            for (Class<?> c : new Class<?>[]{MainActivity.class, LoginItActivity.class}) {
                Field f = c.getDeclaredField("isExit");
                f.setAccessible(true);
                f.set(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login screen from the 客户 tab and skips the gesture set-up. */
    public Driver signIn(String account, String password) {
        tap("main_user").type("user_name", account).type("password", password).tap("btn_login");
        return tap("but_finish");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = top();
            if (top != null && top.getClass() == cls && cls.getSimpleName().equals("LoginItActivity") && !top.isFinishing()) {
                stack.get(stack.size() - 1).newIntent(intent);
                return (T) top;
            }
            if (top != null && !stopped.contains(top)) {
                stack.get(stack.size() - 1).pause().stop();
                stopped.add(top);
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            return (T) c.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper, its clock in step with real time, until the network and the looper
     * have stayed quiet for 600 ms (the code's own short delays and sleeps end within that).
     */
    public Driver idle() {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            follow();
            for (View root : roots()) {
                draw(root);
            }
            boolean busy = OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return this;
    }

    /**
     * A display's frame over every window that shows: each view's computeScroll, the step of a
     * draw that moves scrolls and drawers on. (A full software draw would also redraw lists whose
     * data the app has emptied before telling them, which a device's display leaves as drawn.)
     */
    private static void draw(View v) {
        if (v.isShown()) {
            v.computeScroll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                draw(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Starts the activities that were asked for and drops the finished ones. */
    public void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            if (c != null && c.getPackageName().equals(app().getPackageName())) {
                open(next);
            } else {
                external.add(next);
            }
        }
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (!stopped.remove(c.get())) {
                    c.pause().stop();
                }
                c.destroy();
                dropped = true;
            }
        }
        if (dropped && !stack.isEmpty() && stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        return id != 0 ? id : app().getResources().getIdentifier(name, "id", "android");
    }

    /** The view with this id name (or, lacking one, this text) in the newest window that shows it. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String name) {
        int id = id(name);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), id, name);
            if (v != null) {
                return (T) v;
            }
        }
        throw new IllegalStateException("no visible view " + name);
    }

    /** The first view on the screen now with this id (or, for id 0, this text); a ViewPager's pages off screen are passed over. */
    private static View find(View v, int id, String text) {
        View pager = v.getParent() instanceof ViewPager ? (View) v.getParent() : null;
        if (!v.isShown() || pager != null && pager.getWidth() > 0
                && (v.getRight() <= pager.getScrollX() || v.getLeft() >= pager.getScrollX() + pager.getWidth())) {
            return null;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap: a view that isn't clickable passes it to its nearest clickable parent. */
    public Driver tap(String name) {
        View v = view(name);
        View p = v;
        while (!p.isClickable() && p.getParent() instanceof View) {
            p = (View) p.getParent();
        }
        (p.isClickable() ? p : v).performClick();
        return idle();
    }

    public Driver type(String name, String text) {
        TextView v = view(name);
        v.setText(text);
        return idle();
    }

    /** Taps (or long-presses) row n of a list, n counted from 0 over its adapter (header rows too). */
    public Driver row(String name, int n, boolean longPress) {
        View v = view(name);
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View item = ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView;
            if (longPress) {
                item.performLongClick();
            } else {
                item.performClick();
            }
            return idle();
        }
        AdapterView<?> list = v instanceof PullToRefreshListView ? (AdapterView<?>) ((PullToRefreshListView) v).getChildAt(0) : (AdapterView<?>) v;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        if (longPress) {
            View row = list.getAdapter().getView(n, null, list);
            list.getOnItemLongClickListener().onItemLongClick(list, row, n, list.getAdapter().getItemId(n));
        } else {
            list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
        }
        return idle();
    }

    /** A finger drag over a pull-to-refresh list, scrolled to that end first: down pulls at its top, up at its bottom. */
    public Driver pull(String name, boolean down) {
        PullToRefreshListView p = view(name);
        ListView list = (ListView) p.getChildAt(0);
        if (list.getAdapter() != null) {
            list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (down) {
                // the header row can't be selected: scroll it into view
                list.scrollListBy(-list.getHeight());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        float x = p.getWidth() / 2f;
        float from = down ? 5 : p.getHeight() - 5;
        float to = down ? from + 400 : from - 400;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        return idle();
    }

    /** Draws a pattern of point indices (0-8, row by row) over the gesture view. */
    public Driver gesture(String name, String pattern) {
        View v = view(name);
        float w = v.getWidth(), h = v.getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            int p = pattern.charAt(i) - '0';
            float x = w * (2 * (p % 3) + 1) / 6f, y = h * (2 * (p / 3) + 1) / 6f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        return idle();
    }

    /** The back key, as the device sends it (down, then up) to the newest window that shows: a dialog or popup, else the screen. */
    public Driver back() {
        View to = top().getWindow().getDecorView();
        for (View root : roots()) {
            to = root.isShown() && (ownerOf(root) == null || root == to) ? root : to;
        }
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return idle();
    }

    /** The home key, then back to the app: the top screen is paused and stopped while the process is in the background, then restarted and resumed. */
    public Driver home() {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        foreground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        c.pause().stop();
        foreground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        c.restart().resume();
        return idle();
    }

    private static void foreground(int importance) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        p.importance = importance;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /** Sets the date picker that shows to a date (yyyy-MM-dd) and presses its OK button. */
    public Driver date(String date) {
        String[] ymd = date.split("-");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return idle();
    }

    /** Every window now on the screen, oldest first: activities, dialogs, popups. */
    @SuppressWarnings("unchecked")
    public static List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts shown now, "id: text" a line, of every visible window. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("== ").append(top == null ? "(no screen: the app is closed)" : top.getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            if (!root.isShown()) {
                continue;
            }
            Activity owner = stack.isEmpty() ? null : ownerOf(root);
            if (owner != null && owner != top) {
                continue;
            }
            if (owner == null) {
                sb.append("-- window ").append(root.getClass().getSimpleName()).append('\n');
            }
            texts(root, sb);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        for (Intent i : external) {
            sb.append("started: ").append(i).append(i.getExtras() == null ? "" : " " + i.getExtras()).append('\n');
        }
        return sb.toString();
    }

    private Activity ownerOf(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) {
                return c.get();
            }
        }
        return null;
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            sb.append("  web: ").append(((WebView) v).getUrl()).append('\n');
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String name = v.getId() > 0 ? safeName(v.getId()) : "-";
            sb.append("  ").append(name).append(": ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    private static String safeName(int id) {
        try {
            return app().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "-";
        }
    }
}
