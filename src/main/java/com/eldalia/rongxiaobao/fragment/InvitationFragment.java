/*
 * Shows a two-tab pager hosting MyInvitationFragment and LinkFragment, and checks the stored login
 * state on each resume. With no stored token it opens the login screen. With a token and
 * isUpdateCode stored as "0", it shows a dialog whose buttons close it, post a request through
 * alert(), or open a web login page. alert() signs the stored account and token, and once the
 * server answers it stores isUpdateCode as "1", so the dialog stops appearing on later resumes.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.WebActivity;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.ToastUtil;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class InvitationFragment extends Fragment {
	private View view;
	private TextView tv_title;
	private ImageView iv_left, iv_right;
	private ViewPager vp_viewpager;
	private List<Fragment> mFragments;
	private Fragment mMyInvitationFragment,mLinkFragment;
	private List<String> mTitles;
	private TabLayout mtablayout;
	/**
	 * Static, so every instance shares one reference, which points at the layout from the most
	 * recently created view.
	 */
	public static LinearLayout ll_1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.invitation_fragment, null);
		initUI();
		return view;
	}

	private void initUI() {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("邀请");
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		iv_right.setVisibility(View.GONE);
		iv_left.setVisibility(View.GONE);
		ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
		mTitles = new ArrayList<>();
		mTitles.add("邀请");
		mTitles.add("补填邀请码链接");
		mtablayout = (TabLayout) view.findViewById(R.id.mtablayout);
		// setupWithViewPager below rebuilds the tab row from the adapter, replacing these two
		// tabs.
		mtablayout.addTab(mtablayout.newTab().setText("邀请"));
		mtablayout.addTab(mtablayout.newTab().setText("补填邀请码链接"));

		vp_viewpager = (ViewPager) view.findViewById(R.id.vp_viewpager);
		InvitationAdapter invitationAdapter = new InvitationAdapter(getChildFragmentManager());
		vp_viewpager.setAdapter(invitationAdapter);
		mtablayout.setupWithViewPager(vp_viewpager);
		// mFragments is filled only here, after the adapter is attached; getItem reads it when the
		// pager asks for a page.
		initFragment();
	}
	private void initFragment() {
		mFragments = new ArrayList<Fragment>();
		mMyInvitationFragment = new MyInvitationFragment();
		mLinkFragment = new LinkFragment();
		mFragments.add(mMyInvitationFragment);
		mFragments.add(mLinkFragment);
	}
	
	public class InvitationAdapter extends FragmentPagerAdapter{

		public InvitationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at two, matching the two entries in mTitles and mFragments, so positions are
			// only 0 and 1.
			return 2;
		}
		
		//ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e("123"+getUserVisibleHint());
		// Runs on every resume, so coming back from the login screen repeats the check; an absent
		// token reads as "" and counts as logged out.
		if (SpUtils.get(getActivity(), "token", "").equals("")) {
			startActivity(new Intent(getActivity(), LoginItActivity.class));
		} else {
			// The default "1" means an absent flag shows no dialog; only a stored "0" does.
			if ("0".equals(SpUtils.getString(getActivity(), "isUpdateCode", "1"))) {
				showDialog();
			}
		}
	}

	/**
	 * 显示dialog
	 */
	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.mydialog);
		final View inflate = View.inflate(getActivity(), R.layout.invitating_dailog, null);
		ImageView close = (ImageView) inflate.findViewById(R.id.close);
		TextView always_alert = (TextView) inflate.findViewById(R.id.always_alert);
		TextView todo_alert = (TextView) inflate.findViewById(R.id.todo_alert);
		final AlertDialog alertDialog = builder.create();

		alertDialog.setView(inflate);
		// Together with setCancelable(false) below, neither outside taps nor back close the
		// dialog; only its three controls do.
		alertDialog.setCanceledOnTouchOutside(false);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});

		always_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open until this request gets a reply.
				alert(alertDialog);
			}
		});

		todo_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				Intent intent13 = new Intent(getActivity(), WebActivity.class);
				intent13.putExtra("url1", "https://www.lending-site.example/user/login");
				intent13.putExtra("flag", true);
				startActivity(intent13);
			}
		});
		alertDialog.show();

		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		// The dialog width is 80% of the display width, truncated; e.g. 1080 px gives 864.
		p.width = (int) (d.getWidth() * 0.8);
		alertDialog.getWindow().setAttributes(p);
		alertDialog.setCancelable(false);
	}

	public void alert(final Dialog alertDialog) {
		// Account goes at index 0 and token at index 1, and this order is what SignValue.sgin
		// signs.
		ArrayList<String> list = new ArrayList<>();
		list.add(0, (String) SpUtils.get(getActivity(), "account", ""));
		list.add(1, (String) SpUtils.get(getActivity(), "token", ""));
		OkHttpUtils.post().url(UrlHelper.GOING_ALERT).addParams("account", SpUtils.getString(getActivity(), "account", ""))
				.addParams("sign", SignValue.sgin(list)).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure the dialog stays open and the flag stays "0", so the dialog
						// appears again on the next resume.
						ToastUtil.setToast(getActivity(), e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						// Any reply, whatever its content, closes the dialog and sets the flag to
						// "1".
						LogUtils.e(response);
						if (alertDialog != null) {
							alertDialog.dismiss();
						}
						SpUtils.put(getActivity(), "isUpdateCode", "1");
					}
				});
	}
}
