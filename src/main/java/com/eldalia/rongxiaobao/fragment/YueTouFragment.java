/*
 * Passes "2" to moTouProduct, both in lazyLoad and whenever onMyResume runs.
 */
package com.eldalia.rongxiaobao.fragment;

public class YueTouFragment extends MoTouBaseFragment {
    @Override
    void lazyLoad() {
        moTouProduct("2");
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        moTouProduct("2");
    }
}
