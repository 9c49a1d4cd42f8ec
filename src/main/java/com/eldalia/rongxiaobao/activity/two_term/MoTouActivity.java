/*
 * Builds a three-tab swipe screen for a plan whose pages are the YueCheng, YueQu and YueTou
 * fragments. getLayoutId supplies the layout, and initData sets the inherited title text. initView
 * finds the tab row and the pager, calls initFragment to build parallel title and fragment lists,
 * and then wires MoTouAdapter to them. Page i shows mFragments.get(i) under the title
 * mTitles.get(i).
 */
package com.eldalia.rongxiaobao.activity.two_term;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.fragment.YueChengFragment;
import com.eldalia.rongxiaobao.fragment.YueQuFragment;
import com.eldalia.rongxiaobao.fragment.YueTouFragment;

import java.util.ArrayList;

public class MoTouActivity extends MyBaseActivity {
    private TabLayout mtablayout;
    private ViewPager vp_viewpager;
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;
    private MoTouAdapter moTouAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mo_tou;
    }

    /**
     * 加载三个碎片
     */
    private void initFragment() {
        // Both lists are created here, so initFragment must run before the adapter is set.
        // initView keeps that order and finds mtablayout first, which the addTab calls need.
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mTitles.add("月乘");
        mTitles.add("月取");
        mTitles.add("月投");
        mtablayout.addTab(mtablayout.newTab().setText("月乘"));
        mtablayout.addTab(mtablayout.newTab().setText("月取"));
        mtablayout.addTab(mtablayout.newTab().setText("月投"));
        YueChengFragment yueChengFragment = new YueChengFragment();
        YueQuFragment yueQuFragment = new YueQuFragment();
        YueTouFragment yueTouFragment = new YueTouFragment();
        // Fragments are added in the titles' order: this add order alone decides which page each one fills.
        mFragments.add(yueChengFragment);
        mFragments.add(yueQuFragment);
        mFragments.add(yueTouFragment);
    }

    @Override
    protected void otherClick(View v) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tv_title.setText("魔投计划");
        // Hides the right-hand icon of the inherited title bar on this screen.
        iv_right.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mtablayout = (TabLayout) findViewById(R.id.mtablayout);
        vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
        /**
         * 调用方法，让布局动态的显示fragment
         */

        initFragment();
        moTouAdapter = new MoTouAdapter(this.getSupportFragmentManager());
        vp_viewpager.setAdapter(moTouAdapter);
        // setupWithViewPager builds the tab row from the adapter and takes each tab's text from
        // getPageTitle, that is, from mTitles.
        mtablayout.setupWithViewPager(vp_viewpager);
    }

    /**
     * 自定义FragmentStatePagerAdapter
     */
    public class MoTouAdapter extends FragmentStatePagerAdapter {
        public MoTouAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the one prebuilt instance for the page; position runs from 0 to 2, the size
            // of mFragments.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //获取titles标题
            return mTitles.get(position);
        }
    }

}
