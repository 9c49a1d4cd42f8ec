/*
 * Each test launches the app's main screen through Driver to get a live host Activity, then builds
 * a widget or calls a helper directly and checks the views, dialogs, drawn text or values it
 * produces. Dialog checks read the newest dialog from ShadowDialog, and drawing checks read the
 * text history that Robolectric's legacy canvas shadow records. Private members are reached by
 * reflection. The BaseActivity test shares the static CommonState.token with stored preferences,
 * so the order of its token steps matters.
 */
package com.eldalia.rongxiaobao.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.AboutActivity;
import com.eldalia.rongxiaobao.activity.BaseActivity;
import com.eldalia.rongxiaobao.bean.CustomerBean;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.InvestCountComparator;
import com.eldalia.rongxiaobao.util.InvestMoneyComparator;
import com.eldalia.rongxiaobao.util.ScreenHelper;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UiUtil;
import com.eldalia.rongxiaobao.widget.CustomDialog;
import com.eldalia.rongxiaobao.widget.CustomProgressDialog;
import com.eldalia.rongxiaobao.widget.StatscsView;
import com.eldalia.rongxiaobao.widget.TwoBtnDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J33: the widgets and helpers no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsHelpersTest {

    /**
     * Launching MainActivity and idling first means the returned Activity is attached and has a
     * window manager and display, which the dialogs and ScreenHelper need.
     */
    private static Activity main() {
        return Driver.launch().idle().top();
    }

    /** CustomDialog.Builder: a layout with its texts, shown at once; a click id reaches the listener and closes it. */
    @Test
    public void customDialogShowsLayoutAndHandsClicksOn() {
        Activity host = main();
        final List<View> clicked = new ArrayList<>();
        // The chain only collects settings; show() builds and shows the dialog, so all texts,
        // visibility and sizes must be set before it.
        CustomDialog dialog = new CustomDialog.Builder(host, R.style.Dialog)
                .contentView(R.layout.round_two_btn_dialog)
                .setText(R.id.tv_dialog_content, "确定删除吗？")
                .setVisibility(R.id.dialog_container, false)
                .width(0.8f).height(0.3f)
                .setClickLitener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickView(View view) {
                        clicked.add(view);
                    }
                }, R.id.tv_btn_ok, R.id.tv_btn_cancel)
                .show();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.getContentView().findViewById(R.id.tv_dialog_content);
        assertTrue(content.isShown());
        assertEquals("确定删除吗？", content.getText().toString());
        assertEquals(View.GONE, dialog.getContentView().findViewById(R.id.dialog_container).getVisibility());
        int width = host.getWindowManager().getDefaultDisplay().getWidth();
        // The width is the display width times the fraction, truncated by the int cast, so a 720
        // px display gives 576 px.
        assertEquals((int) (width * 0.8f), dialog.getWindow().getAttributes().width);

        dialog.getContentView().findViewById(R.id.tv_btn_ok).performClick();
        assertEquals(R.id.tv_btn_ok, clicked.get(0).getId());
        assertFalse(dialog.isShowing());
        // The AssertionError sits inside the try but is not an IllegalStateException, so the catch
        // does not swallow it and the test fails if show() returns normally.
        try {
            new CustomDialog.Builder(host).show();
            throw new AssertionError("a builder without a layout must refuse to show");
        } catch (IllegalStateException expected) {
        }
    }

    /** TwoBtnDialog: the message shows; ok and cancel call their listener and close it; it opens again after. */
    @Test
    public void twoBtnDialogCallsItsButtonsAndReopens() {
        Activity host = main();
        final List<String> calls = new ArrayList<>();
        // setListener returns the dialog itself, so create and setListener chain into one
        // expression.
        TwoBtnDialog dialog = TwoBtnDialog.create(host).setListener(new TwoBtnDialog.onDialogClick() {
            @Override
            public void cancelListener() {
                calls.add("cancel");
            }

            @Override
            public void okListener() {
                calls.add("ok");
            }
        });
        dialog.show("拨打电话？");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("拨打电话？", dialog.getTv().getText().toString());
        assertTrue(dialog.getTvOk().isShown());
        dialog.getTvOk().performClick();
        assertEquals(Arrays.asList("ok"), calls);
        assertFalse(shown.isShowing());

        // The same Dialog object is asserted showing again, so a second show reuses the dismissed
        // dialog rather than building a new one.
        dialog.show("再一次");
        assertTrue(shown.isShowing());
        assertEquals("再一次", dialog.getTv().getText().toString());
        dialog.getTvCancel().performClick();
        assertEquals(Arrays.asList("ok", "cancel"), calls);
        assertFalse(shown.isShowing());
    }

    /** StatscsView: a bar a value, its top scaled against 12 and labelled above it; progress over all twelve. */
    @Test
    public void statscsViewDrawsTheGivenSeries() throws Exception {
        Activity host = main();
        Double[] rates = {6.0, 6.5, 7.0, 7.5, 8.0, 8.5, 9.0, 9.5, 10.0, 10.5, 11.0, 11.5};
        StatscsView view = new StatscsView(host);
        view.updateLastData(rates);
        // 1100 px wide: 80 px slots after the 60 px margin, bar k centred at 60 + 80 (k + 1).
        view.layout(0, 0, 1100, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1100, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Shadow.extract gives the shadow that logs every drawText call with its text and
        // position, in call order.
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
        // 5 axis labels, 12 month labels, then each bar's value 20 px above its top
        assertEquals(29, drawn.getTextHistoryCount());
        // Index 17 follows the 5 axis labels and 12 month labels at indexes 0 to 16, so it is the
        // first bar's value. Index 28 is the twelfth and last one, which makes 29 texts in all.
        ShadowCanvas.TextHistoryEvent first = drawn.getDrawnTextEvent(17);
        assertEquals("6.0", first.text);
        assertEquals(120f, first.x, 0.01);
        assertEquals(150f, first.y, 0.01);
        assertEquals("11.5", drawn.getDrawnTextEvent(28).text);
        // A higher value sits higher on the view: 6.0 is labelled at y 150 and 11.5 at y 12, a
        // span of 138 px for 5.5 units.
        assertEquals(12f, drawn.getDrawnTextEvent(28).y, 0.01);
        // every bar filled after a first draw: grey bars under the blue overlay
        view.setPercent(12);
        view.draw(canvas);
        // recPaint is private, so its colour after a full-progress draw can only be read by
        // reflection.
        Field bars = StatscsView.class.getDeclaredField("recPaint");
        bars.setAccessible(true);
        assertEquals(0xffDFDDD8, ((Paint) bars.get(view)).getColor());
    }

    /** BaseActivity: progress dialog shows once and dismisses; the one-button dialog shows; isEmpty; getVersion; getToken. */
    @Test
    public void baseActivityHelpers() throws Exception {
        main();
        BaseActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Dismissing before anything was shown must not throw.
        about.dismissProgressDialog();
        about.showProgressDialog();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgressDialog);
        assertTrue(progress.isShowing());
        // A second show while one is up must keep the same dialog, not stack a new one.
        about.showProgressDialog();
        assertSame(progress, ShadowDialog.getLatestDialog());
        about.dismissProgressDialog();
        assertFalse(progress.isShowing());
        about.getOneBtnDialog("提示", "已是最新版本", "确定", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // isEmpty is looked up on BaseActivity with an Object parameter and made accessible,
        // because the test cannot call it directly.
        Method isEmpty = BaseActivity.class.getDeclaredMethod("isEmpty", Object.class);
        isEmpty.setAccessible(true);
        TextView blank = new TextView(about);
        blank.setText("   ");
        TextView filled = new TextView(about);
        filled.setText("张伟");
        Spinner none = new Spinner(about);
        none.setAdapter(new ArrayAdapter<String>(about, android.R.layout.simple_list_item_1, new String[0]));
        Spinner one = new Spinner(about);
        one.setAdapter(new ArrayAdapter<>(about, android.R.layout.simple_list_item_1, new String[]{"全部"}));
        // Besides null and blank text, a Spinner with no items and an object of an unhandled type,
        // the Integer 5, also count as empty. A Spinner with one item and non-blank text do not.
        Object[] empties = {null, "", blank, none, 5};
        for (Object o : empties) {
            assertTrue(String.valueOf(o), (Boolean) isEmpty.invoke(about, o));
        }
        for (Object o : new Object[]{"a", filled, one}) {
            assertFalse(String.valueOf(o), (Boolean) isEmpty.invoke(about, o));
        }

        assertEquals("1.0.0", about.getVersion());

        // With no token stored yet, getToken returns an empty string and writes it over the stale
        // static value.
        CommonState.token = "old";
        assertEquals("", about.getToken());
        assertEquals("", CommonState.token);
        // Once a token is stored in preferences, getToken returns it and copies it into
        // CommonState.token.
        SpUtils.put(about, "token", "t-42");
        assertEquals("t-42", about.getToken());
        assertEquals("t-42", CommonState.token);
    }

    /** The customer sorts: by investment count (as numbers) and by amount, ascending and descending. */
    @Test
    public void comparatorsSortCustomerRows() {
        List<CustomerBean.DataBean.ListBean> rows = new ArrayList<>();
        // The counts are strings and the amounts are doubles, so the counts test a comparator that
        // must parse numbers: as text, "10" would sort before "2" and "9".
        String[][] data = {{"a", "9", "1200.5"}, {"b", "10", "99.9"}, {"c", "2", "30000"}};
        for (String[] d : data) {
            CustomerBean.DataBean.ListBean row = new CustomerBean.DataBean.ListBean();
            row.setUsername(d[0]);
            row.setInvestCount(d[1]);
            row.setAmountCount(Double.parseDouble(d[2]));
            rows.add(row);
        }
        // true gives ascending order for both comparators: counts 2, 9, 10 give c, a, b, and
        // amounts 99.9, 1200.5, 30000 give b, a, c.
        Collections.sort(rows, new InvestCountComparator(true));
        assertEquals("cab", names(rows));
        Collections.sort(rows, new InvestCountComparator(false));
        assertEquals("bac", names(rows));
        Collections.sort(rows, new InvestMoneyComparator(true));
        assertEquals("bac", names(rows));
        Collections.sort(rows, new InvestMoneyComparator(false));
        assertEquals("cab", names(rows));
    }

    private static String names(List<CustomerBean.DataBean.ListBean> rows) {
        StringBuilder sb = new StringBuilder();
        for (CustomerBean.DataBean.ListBean row : rows) {
            sb.append(row.getUsername());
        }
        return sb.toString();
    }

    /** ScreenHelper: only an Activity; size, scale against 480 px and dp/sp conversions by density. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenHelperComputesFromTheDisplay() {
        Activity host = main();
        // Given the Application rather than an Activity, init returns null instead of a helper.
        assertNull(ScreenHelper.init(Driver.app()));
        ScreenHelper helper = ScreenHelper.init(host);
        // The qualifiers give 360 dp at xhdpi, density 2, so the width is 720 px. The scale is 720
        // / 480 = 1.5, so a length of 100 becomes 150.
        assertEquals(720, helper.getWidth());
        assertEquals(1.5f, helper.getScale(), 0.001f);
        assertEquals(150, helper.getBestLength(100));
        // At density 2, 10 dp or sp becomes 20 px and back, since the font scale is the default.
        assertEquals(20, helper.dp2px(10));
        assertEquals(10, helper.px2dp(20));
        assertEquals(20, helper.sp2px(10));
        assertEquals(10, helper.px2sp(20));
    }

    /** UiUtil.setViewHintSize: the hint text in the given size, in dp. */
    @Test
    public void uiUtilSetsHintSize() {
        Activity host = main();
        TextView field = new TextView(host);
        UiUtil.setViewHintSize(host, 13, field, "请输入金额");
        assertEquals("请输入金额", field.getHint().toString());
        // The span range 0 to 5 covers the whole five-character hint, and exactly one size span is
        // expected, marked as dip.
        AbsoluteSizeSpan[] spans = ((Spanned) field.getHint()).getSpans(0, 5, AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(13, spans[0].getSize());
        assertTrue(spans[0].getDip());
    }

    /** GsonUtils: status codes, message, and "data":"" made an object while an object stays. */
    @Test
    public void gsonUtilsRules() {
        assertEquals(0, GsonUtils.Status("{\"status\":\"error\",\"message\":\"x\"}"));
        assertEquals(1, GsonUtils.Status("{\"status\":\"success\",\"message\":\"\"}"));
        assertEquals(2, GsonUtils.Status("{\"status\":\"kickout\",\"message\":\"\"}"));
        assertEquals(3, GsonUtils.Status("{\"status\":\"quit\",\"message\":\"\"}"));
        // Status 1 needs both fields: a success without a message, a missing status, an empty
        // string and null all yield 0.
        assertEquals(0, GsonUtils.Status("{\"status\":\"success\"}"));
        assertEquals(0, GsonUtils.Status("{\"message\":\"success\"}"));
        assertEquals(0, GsonUtils.Status(""));
        assertEquals(0, GsonUtils.Status(null));
        assertEquals("账号或密码错误", GsonUtils.msg("{\"status\":\"error\",\"message\":\"账号或密码错误\"}"));

        // Only the top-level empty-string data becomes an empty object, and the rest of the JSON
        // comes back in the same order and form.
        assertEquals("{\"status\":\"success\",\"message\":\"\",\"data\":{}}",
                GsonUtils.getData("{\"status\":\"success\",\"message\":\"\",\"data\":\"\"}"));
        String object = "{\"status\":\"success\",\"message\":\"\",\"data\":{\"list\":{\"data\":\"\"}}}";
        // A nested "data":"" inside an object is left as it is, and the whole string is returned
        // unchanged.
        assertEquals(object, GsonUtils.getData(object));
    }

    /** SignValue.sgin: lowercase MD5 hex of the values joined in their order. */
    @Test
    public void signIsMd5OfValuesInOrder() {
        // The values are joined with no separator before hashing, so ["a","b","c"] and ["ab","c"]
        // both hash "abc" and give the same digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignValue.sgin(Arrays.asList("a", "b", "c")));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignValue.sgin(Arrays.asList("ab", "c")));
        assertNotEquals(SignValue.sgin(Arrays.asList("a", "b", "c")), SignValue.sgin(Arrays.asList("c", "b", "a")));
        // An empty list still produces a 32-character hex digest rather than failing.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SignValue.sgin(new ArrayList<String>()));
    }
}
