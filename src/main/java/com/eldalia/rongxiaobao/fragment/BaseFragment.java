package com.eldalia.rongxiaobao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.two_term.MyBaseActivity;
import com.umeng.socialize.media.UMImage;

/**
 * The fragment twin of MyBaseActivity: layout id, optional title bar, initView/initData/
 * initListener, lazyLoad the first time the page is shown, onMyResume on later resumes while
 * shown, and the share popup.
 */
public abstract class BaseFragment extends Fragment {
    protected TextView tv_title;
    protected ImageView iv_right;
    protected UMImage image;
    protected String share_titile;
    protected String share_content;
    // the shared link
    protected String confirm_code;
    // lazyLoad has run for the current view
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // null when the layout has no title bar
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        initView(view);
        initData();
        initListener();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Runs once, when the page is first shown to the user.
     */
    void lazyLoad() {
    }

    /**
     * Runs on each later resume while the page is shown.
     */
    protected void onMyResume() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager page that is already resumed loads when it is swiped in.
        if (isVisibleToUser && isResumed() && !isLoaded) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (!isLoaded) {
                isLoaded = true;
                lazyLoad();
            } else {
                onMyResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a new view loads again
        isLoaded = false;
    }

    public void backgroundAlpha(float bgAlpha) {
        MyBaseActivity.windowAlpha(getActivity().getWindow(), bgAlpha);
    }

    /**
     * Opens the share popup for share_titile, share_content, image and confirm_code.
     */
    public void showPopWindow(View v) {
        MyBaseActivity.showSharePopup(getActivity(), share_titile, share_content, image, confirm_code);
    }
}
