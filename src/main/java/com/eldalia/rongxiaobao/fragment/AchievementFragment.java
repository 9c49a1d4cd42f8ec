/*
 * Builds a screen with a fixed title bar and a tab strip bound to a two-page ViewPager. initUI
 * fills the title and fragment lists first, then sets the inner adapter, which reads both lists by
 * position. Last, it links the TabLayout so the tab labels come from getPageTitle.
 */
package com.eldalia.rongxiaobao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业绩: two pages, 我的业绩 and 待回款, in a ViewPager on the child fragment manager.
 */
public class AchievementFragment extends Fragment {
    private View view;
    private TextView tv_title;
    private ImageView iv_left, iv_right;
    private TabLayout mtablayout;
    private ViewPager vp_viewpager;
    private List<Fragment> mFragments;
    private List<String> mTitles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes in the XML are not turned into
        // layout parameters.
        view = inflater.inflate(R.layout.achievement_fragment, null);
        initUI();
        return view;
    }

    private void initUI() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("业绩");
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_left.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);
        // mTitles and mFragments must stay the same length and order, since getPageTitle and
        // getItem index both with the same position.
        mTitles = new ArrayList<>();
        mTitles.add("我的业绩");
        mTitles.add("待回款");
        // mFragments must be filled before the pager asks getItem for a page.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new MyAchievementFragment());
        mFragments.add(new WaitCollectFragment());
        mtablayout = (TabLayout) view.findViewById(R.id.mtablayout);
        vp_viewpager = (ViewPager) view.findViewById(R.id.vp_viewpager);
        // The child fragment manager keeps the pages tied to this fragment rather than to the
        // activity.
        vp_viewpager.setAdapter(new AchievementAdapter(getChildFragmentManager()));
        // Must follow setAdapter; setupWithViewPager creates the tabs from the adapter's count and
        // titles at this point.
        mtablayout.setupWithViewPager(vp_viewpager);
    }

    public class AchievementAdapter extends FragmentPagerAdapter {

        public AchievementAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same instances are handed out each time; FragmentPagerAdapter asks only when it
            // has no fragment for that position yet.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
