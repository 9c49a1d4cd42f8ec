/*
 * Shows a user's trade records in a fragment and lets a right-side drawer filter them by a start
 * date, an end date and one of five record types. initData reads the username from the intent and
 * only then builds the fragment, because the fragment is created with it. The drawer's two radio
 * groups act as one single choice, since checking a button in either group clears the other.
 * Pressing finish runs check(), which either closes the drawer, shows a toast, or hands a
 * parameter map to the fragment's select(). Pressing reset clears every filter without sending a
 * query.
 */
package com.eldalia.rongxiaobao.activity.two_term;

import android.app.DatePickerDialog;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.fragment.TradeFragment;
import com.eldalia.rongxiaobao.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TradeActivity extends MyBaseActivity {

    /**
     * Start and end of the filter range. In this class they are written only by showDatePickDlg or
     * resetContent, so they are either empty or in yyyy-MM-dd form, which is what comparorDate
     * splits.
     */
    private TextView datesmall;
    private TextView datebig;
    /**
     * The five type buttons are split over two groups, and the listeners below keep at most one of
     * them checked across both groups.
     */
    private RadioGroup radioGroup_one;
    private RadioGroup radioGroup_two;
    private RadioButton buy;
    private RadioButton tixian;
    private RadioButton touzi;
    private RadioButton huishoubenjin;
    private RadioButton shouyi;
    private Button reset;
    private Button finish;
    private DrawerLayout drawerLayout;
    /**
     * Created in addContent and kept so that submit passes its filters to that same instance.
     */
    private TradeFragment mTradeFragment;
    private String username;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        reset = (Button) findViewById(R.id.reset);
        finish = (Button) findViewById(R.id.finish);
        radioGroup_one = (RadioGroup) findViewById(R.id.radioGroup_one);
        radioGroup_two = (RadioGroup) findViewById(R.id.radioGroup_two);
        datesmall = (TextView) findViewById(R.id.datesmall);
        datebig = (TextView) findViewById(R.id.datebig);
        buy = (RadioButton) findViewById(R.id.buy);
        tixian = (RadioButton) findViewById(R.id.tixian);
        touzi = (RadioButton) findViewById(R.id.touzi);
        huishoubenjin = (RadioButton) findViewById(R.id.huishoubenjin);
        shouyi = (RadioButton) findViewById(R.id.shouyi);
    }

    @Override
    protected void initListener() {
        reset.setOnClickListener(this);
        finish.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        datesmall.setOnClickListener(this);
        datebig.setOnClickListener(this);

        // Checking a button here clears group two. That clearCheck fires group two's listener with
        // no checked id, which falls to its default branch, so the two listeners do not bounce off
        // each other.
        radioGroup_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.buy:
                        if (buy.isChecked()) {
                            radioGroup_two.clearCheck();
                        }
                        break;
                    case R.id.tixian:
                        if (tixian.isChecked()) {
                            radioGroup_two.clearCheck();
                        }
                        break;
                    case R.id.touzi:
                        if (touzi.isChecked()) {
                            radioGroup_two.clearCheck();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Mirrors the first listener: a check in this group clears group one.
        radioGroup_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.huishoubenjin:
                        if (huishoubenjin.isChecked()) {
                            radioGroup_one.clearCheck();
                        }
                        break;
                    case R.id.shouyi:
                        if (shouyi.isChecked()) {
                            radioGroup_one.clearCheck();
                        }
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Opens a date picker that starts at today's date and writes the picked date into et_time,
     * either as the year alone or as a zero-padded year-month-day. Both callers in this class pass
     * false.
     */
    protected void showDatePickDlg(final TextView et_time, final boolean isOnlyYear) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (isOnlyYear) {
                            et_time.setText(year + "");
                        } else {
                            String monthStr;
                            // DatePicker months start at 0, so 1 is added. Month 0 and day 5
                            // become 01 and 05, which gives fixed-width text that comparorDate can
                            // split on the dash.
                            if (monthOfYear + 1 < 10) {
                                monthStr = "0" + (monthOfYear + 1);
                            } else {
                                monthStr = (monthOfYear + 1) + "";
                            }
                            String dayStr;
                            if (dayOfMonth < 10) {
                                dayStr = "0" + dayOfMonth;
                            } else {
                                dayStr = dayOfMonth + "";
                            }
                            et_time.setText(year + "-" + monthStr + "-" + dayStr);
                        }
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void initData() {
        tv_title.setText("交易记录");
        iv_right.setBackgroundResource(R.drawable.select);
        // This must be read before addContent, which builds the fragment with it. If the extra is
        // missing, the field stays null.
        username = getIntent().getStringExtra("username");
        addContent();
    }

    /**
     * Replaces whatever sits in the content container with a new fragment and keeps a reference to
     * it in mTradeFragment. commitAllowingStateLoss lets the commit go through even after the
     * activity state has been saved, at the cost that this change may be lost on restore.
     */
    private void addContent() {
        FragmentManager manager = getSupportFragmentManager();
        mTradeFragment = new TradeFragment(username);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content, mTradeFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void otherClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Opens the filter drawer from the right only if it is not already open.
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;

            case R.id.datesmall:
                showDatePickDlg(datesmall, false);
                break;
            case R.id.datebig:
                showDatePickDlg(datebig, false);
                break;
            case R.id.reset:
                resetContent();
                break;
            case R.id.finish:
                check();
                break;
            default:
                break;
        }
    }

    /**
     * Decides what finish does. With no date and no type chosen, it only closes the drawer, so no
     * query is sent. A start date without an end date is refused with the same toast as a reversed
     * range. Two dates with the start after the end are also refused. Every other case, including
     * an end date alone or only a type, goes to submit.
     */
    private void check() {
        if (TextUtils.isEmpty(datesmall.getText().toString().trim()) && TextUtils.isEmpty(datebig.getText().toString().trim())
                && !buy.isChecked() && !tixian.isChecked() && !touzi.isChecked() && !huishoubenjin.isChecked() && !shouyi.isChecked()) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawers();
            }
        } else if (!TextUtils.isEmpty(datesmall.getText().toString().trim()) && TextUtils.isEmpty(datebig.getText().toString().trim())) {
            ToastUtil.setToast(MyApplication.getmContext(), "截止日期不能小于起始日期");
        } else if (!TextUtils.isEmpty(datesmall.getText().toString().trim()) && !TextUtils.isEmpty(datebig.getText().toString().trim())
                && comparorDate()) {
            ToastUtil.setToast(MyApplication.getmContext(), "截止日期不能小于起始日期");
        } else {
            submit();
        }

    }

    /**
     * Builds the query map for the fragment: the username, the two date texts (empty when unset)
     * and a type code. The code comes from the first checked button in the order buy, tixian,
     * touzi, huishoubenjin, shouyi. If none is checked, the type is an empty string. After select
     * runs, the drawer is closed if it is open.
     */
    private void submit() {
        String investStatus = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("smonth", "" + datesmall.getText().toString().trim());
        map.put("emonth", "" + datebig.getText().toString().trim());
        if (buy.isChecked()) {
            investStatus = "103";
        } else if (tixian.isChecked()) {
            investStatus = "102";
        } else if (touzi.isChecked()) {
            investStatus = "104";
        } else if (huishoubenjin.isChecked()) {
            investStatus = "106";
        } else if (shouyi.isChecked()) {
            investStatus = "105";
        }
        map.put("type", investStatus);
        mTradeFragment.select(map);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        }
    }

    // true when the start date lies after the end date
    private boolean comparorDate() {
        // Splits both texts on the dash and compares year, then month, then day, as numbers. With
        // equal years, a start month of 5 and an end month of 3, it returns true at the month
        // test; equal dates return false. check calls it only when both texts are non-empty.
        String smallDateArray[] = datesmall.getText().toString().trim().split("-");
        String bigDateArray[] = datebig.getText().toString().trim().split("-");
        int smallYear = Integer.parseInt(smallDateArray[0]);
        int bigYear = Integer.parseInt(bigDateArray[0]);
        int smallMonth = Integer.parseInt(smallDateArray[1]);
        int bigMonth = Integer.parseInt(bigDateArray[1]);
        if (smallYear > bigYear) {
            return true;
        } else if (smallYear == bigYear && smallMonth > bigMonth) {
            return true;
        } else if (smallYear == bigYear && smallMonth == bigMonth
                && Integer.parseInt(smallDateArray[2]) > Integer.parseInt(bigDateArray[2])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears both dates and both groups but sends no query. A later finish with nothing set then
     * only closes the drawer.
     */
    private void resetContent() {
        datesmall.setText("");
        datebig.setText("");
        radioGroup_one.clearCheck();
        radioGroup_two.clearCheck();
    }

}
