/*
 * Shows investment records in a RecodeFragment and lets the user filter them from a right-side
 * drawer with amount and date ranges and five status checkboxes. The header's right icon opens the
 * drawer, and each date field opens a DatePickerDialog that writes back "year-MM-dd" text. The
 * finish button runs check, which validates the amount order and date order before submit builds a
 * parameter map and passes it to the fragment's select. initData must create the fragment through
 * addContent before any submit can reach it; reset only clears the inputs.
 */
package com.eldalia.rongxiaobao.activity.two_term;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.fragment.RecodeFragment;
import com.eldalia.rongxiaobao.util.EditTextUtils;
import com.eldalia.rongxiaobao.util.ToastUtil;
import com.eldalia.rongxiaobao.util.UiUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RecordActivity extends MyBaseActivity {
    private DrawerLayout drawerLayout;
    private Button reset, finish;
    private EditText investsmall, investbig;
    private TextView datesmall, datebig;
    private CheckBox buy, huikuan, ketuichu, tuichuzhong, yijieshu;
    /**
     * Created in addContent; receives each filter map through select.
     */
    private RecodeFragment mRecodeFragment;
    /**
     * Read from the intent and used twice: passed to the fragment's constructor and sent as the
     * "username" filter parameter.
     */
    private String username;
    DrawerLayout dl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        reset = (Button) findViewById(R.id.reset);
        finish = (Button) findViewById(R.id.finish);
        investsmall = (EditText) findViewById(R.id.investsmall);
        investbig = (EditText) findViewById(R.id.investbig);
        datesmall = (TextView) findViewById(R.id.datesmall);
        datebig = (TextView) findViewById(R.id.datebig);
        buy = (CheckBox) findViewById(R.id.buy);
        huikuan = (CheckBox) findViewById(R.id.huikuan);
        ketuichu = (CheckBox) findViewById(R.id.ketuichu);
        tuichuzhong = (CheckBox) findViewById(R.id.tuichuzhong);
        yijieshu = (CheckBox) findViewById(R.id.yijieshu);
    }

    @Override
    protected void initListener() {
        reset.setOnClickListener(this);
        finish.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        datesmall.setOnClickListener(this);
        datebig.setOnClickListener(this);
        EditTextUtils.editWatcher(investsmall, 9);
        EditTextUtils.editWatcher(investbig, 9);
    }


    /**
     * The dialog opens on today's date from Calendar. With isOnlyYear only the year is written;
     * both callers here pass false.
     */
    protected void showDatePickDlg(final TextView et_time, final boolean isOnlyYear) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (isOnlyYear) {
                    et_time.setText(year + "");
                } else {
                    String monthStr;
                    // DatePicker months are zero-based, hence the +1, and month and day are padded
                    // to two digits, e.g. monthOfYear 2 and dayOfMonth 5 give "-03-05".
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
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void initData() {
        tv_title.setText("投资记录");
        iv_right.setBackgroundResource(R.drawable.select);
        // Must be read before addContent, since the fragment constructor takes it.
        username = getIntent().getStringExtra("username");
        addContent();
        UiUtil.setViewHintSize(MyApplication.getmContext(), 13, investsmall, "请输入金额");
        UiUtil.setViewHintSize(MyApplication.getmContext(), 13, investbig, "请输入金额");
    }

    private void addContent() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        mRecodeFragment = new RecodeFragment(this, username);
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Replaces whatever is in R.id.content; commitAllowingStateLoss commits even if the
        // activity state has already been saved.
        fragmentTransaction.replace(R.id.content, mRecodeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void otherClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Opens the filter drawer only if it is not already open.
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
                    // Validation happens in check; submit runs only if it passes.
                    check();
                break;
        }
    }

    private void check() {
        // With every field blank and no box checked, the drawer just closes and no query is sent.
        if (TextUtils.isEmpty(datesmall.getText().toString().trim()) && TextUtils.isEmpty(datebig.getText().toString().trim())
                && TextUtils.isEmpty(investsmall.getText().toString().trim()) && TextUtils.isEmpty(investbig.getText().toString().trim())
                && !buy.isChecked() && !huikuan.isChecked() && !ketuichu.isChecked() && !tuichuzhong.isChecked() && !yijieshu.isChecked()) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawers();
            }
        } else {
            // Amounts are compared only when both are filled, parsed as long; a single amount goes
            // straight to the date checks.
            if (!TextUtils.isEmpty(investsmall.getText().toString().trim()) && !TextUtils.isEmpty(investbig.getText().toString().trim())) {
                if (Long.parseLong(investsmall.getText().toString().trim()) > Long.parseLong(investbig.getText().toString().trim())) {
                    ToastUtil.setToast(MyApplication.getmContext(), "最大金额不能小于最小金额");
                }else {
                    // A start date without an end date is refused with the same message as a
                    // reversed range.
                    if (!TextUtils.isEmpty(datesmall.getText().toString().trim()) && TextUtils.isEmpty(datebig.getText().toString().trim())) {
                        ToastUtil.setToast(MyApplication.getmContext(), "截止日期不能小于起始日期");
                    } else {
                        // Both dates set means comparorDate decides; only an end date, or neither,
                        // submits directly.
                        if (!TextUtils.isEmpty(datesmall.getText().toString().trim()) && !TextUtils.isEmpty(datebig.getText().toString().trim())) {
                            if (comparorDate()) {
                                ToastUtil.setToast(MyApplication.getmContext(), "截止日期不能小于起始日期");
                            } else {
                                submit();
                            }
                        } else {
                            submit();
                        }
                    }
                }
            } else {
                // Same date rules as the branch above, used when fewer than two amounts are given.
                if (!TextUtils.isEmpty(datesmall.getText().toString().trim()) && TextUtils.isEmpty(datebig.getText().toString().trim())) {
                    ToastUtil.setToast(MyApplication.getmContext(), "截止日期不能小于起始日期");
                } else {
                    if (!TextUtils.isEmpty(datesmall.getText().toString().trim()) && !TextUtils.isEmpty(datebig.getText().toString().trim())) {
                        if (comparorDate()) {
                            ToastUtil.setToast(MyApplication.getmContext(), "截止日期不能小于起始日期");
                        } else {
                            submit();
                        }
                    } else {
                        submit();
                    }
                }
            }
        }
    }

    private void submit() {
        // Blank fields are sent as empty strings, and status stays "" when no box is checked.
        String investStatus = "";
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("amountFrom", investsmall.getText().toString().trim());
        map.put("amountTo", investbig.getText().toString().trim());
        map.put("timeFrom", datesmall.getText().toString().trim());
        map.put("timeTo", datebig.getText().toString().trim());
        // Checked statuses are joined with commas in checkbox order, e.g. buy and yijieshu
        // together give "1,3,4,7"; yijieshu alone adds three codes.
        if (buy.isChecked()) {
            investStatus = "1";
        }
        if (huikuan.isChecked()) {
            if (TextUtils.isEmpty(investStatus)) {
                investStatus = "2";
            } else {
                investStatus = investStatus + "," + "2";
            }
        }
        if (ketuichu.isChecked()) {
            if (TextUtils.isEmpty(investStatus)) {
                investStatus = "8";
            } else {
                investStatus = investStatus + "," + "8";
            }
        }
        if (tuichuzhong.isChecked()) {
            if (TextUtils.isEmpty(investStatus)) {
                investStatus = "9";
            } else {
                investStatus = investStatus + "," + "9";
            }
        }
        if (yijieshu.isChecked()) {
            if (TextUtils.isEmpty(investStatus)) {
                investStatus = "3,4,7";
            } else {
                investStatus = investStatus + "," + "3,4,7";
            }
        }
        map.put("status", investStatus);
        // The fragment gets the finished map; the drawer closes only after that call.
        mRecodeFragment.select(map);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * 起始日期是否晚于截止日期（按年、月、日依次比较）
     */
    private boolean comparorDate() {
        // Expects both texts as three dash-separated numbers, the form showDatePickDlg writes. The
        // first differing part decides, e.g. same year with start month 11 and end month 2 returns
        // true. Equal dates return false, so a one-day range passes.
        String[] smallDate = datesmall.getText().toString().trim().split("-");
        String[] bigDate = datebig.getText().toString().trim().split("-");
        for (int i = 0; i < 3; i++) {
            int small = Integer.parseInt(smallDate[i]);
            int big = Integer.parseInt(bigDate[i]);
            if (small != big) {
                return small > big;
            }
        }
        return false;
    }

    /**
     * Clears every input and checkbox but sends no query and leaves the drawer open; the next
     * finish tap with all fields blank just closes it.
     */
    private void resetContent() {
        investsmall.setText("");
        investbig.setText("");
        datesmall.setText("");
        datebig.setText("");
        buy.setChecked(false);
        huikuan.setChecked(false);
        ketuichu.setChecked(false);
        tuichuzhong.setChecked(false);
        yijieshu.setChecked(false);
    }
}
