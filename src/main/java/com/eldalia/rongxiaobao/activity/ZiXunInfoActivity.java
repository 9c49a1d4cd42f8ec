/*
 * Shows a two-page swipe screen whose pages are a notice fragment and a news fragment, each under
 * a tab title. init finds the views and fills the title list, and listen makes the back icon close
 * the screen. onCreate then builds the fragment list and hands both lists to ZiXunAdapter. The
 * adapter reads the two lists by the same index, so their orders must match, and the starting page
 * comes from the static CommonState.Current_zi_xun.
 */
package com.eldalia.rongxiaobao.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.fragment.DongTaiFragment;
import com.eldalia.rongxiaobao.fragment.GongGaoFragment;

import java.util.ArrayList;
import java.util.List;

public class ZiXunInfoActivity extends SuperActivity {

    private ImageView left_iv;
    private TextView title_tv;
    private TabLayout zi_xun_info_tablayout;
    private ViewPager zi_xun_info_viewpage;
    /**
     * Tab titles, matched by index to listFragment: 0 is the platform notice page and 1 the news
     * page.
     */
    private List<String> list;
    private List<Fragment> listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_xun_info);
        init();
        listen();
        listFragment = new ArrayList<>();
        listFragment.add(new GongGaoFragment());
        listFragment.add(new DongTaiFragment());
        // The adapter reads both lists when pages are drawn, so init must fill list and the lines
        // above must fill listFragment before this call.
        zi_xun_info_viewpage.setAdapter(new ZiXunAdapter(getSupportFragmentManager()));
        zi_xun_info_tablayout.setupWithViewPager(zi_xun_info_viewpage);
        // Opens on the page index held in shared static state: 0 for notices, 1 for news.
        zi_xun_info_viewpage.setCurrentItem(CommonState.Current_zi_xun);
    }

    private void listen() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        left_iv = (ImageView) findViewById(R.id.left_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("资讯");
        zi_xun_info_tablayout = (TabLayout) findViewById(R.id.zi_xun_info_tablayout);
        zi_xun_info_viewpage = (ViewPager) findViewById(R.id.zi_xun_info_viewpage);
        list = new ArrayList<>();
        list.add("平台公告");
        list.add("示例动态");
    }

    class ZiXunAdapter extends FragmentStatePagerAdapter {

        public ZiXunAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

    }


}
