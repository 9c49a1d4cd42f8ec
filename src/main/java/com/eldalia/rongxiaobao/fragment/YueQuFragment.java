/*
 * Passes "3" to moTouProduct, both in lazyLoad and whenever onMyResume runs.
 */
package com.eldalia.rongxiaobao.fragment;

public class YueQuFragment extends MoTouBaseFragment {
    @Override
    void lazyLoad() {
        moTouProduct("3");
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        moTouProduct("3");
    }
}
