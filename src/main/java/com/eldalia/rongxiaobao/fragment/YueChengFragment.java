/*
 * Passes "1" to moTouProduct, both in lazyLoad and whenever onMyResume runs.
 */
package com.eldalia.rongxiaobao.fragment;

public class YueChengFragment extends MoTouBaseFragment {
    @Override
    void lazyLoad() {
        moTouProduct("1");
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        moTouProduct("1");
    }
}
