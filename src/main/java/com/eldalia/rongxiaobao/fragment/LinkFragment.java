/*
 * Shows the signed-in user's invitation code and link and lets them send the invitation through a
 * bottom popup of share targets. onCreateView inflates the layout and calls initUI, which binds
 * the views and the button, before initData, whose asynchronous answer writes into those views. A
 * successful answer also builds confirm_code, and every share button reads it as the link at the
 * moment of the click. The invite button dims the window with backgroundAlpha(0.6f) and opens the
 * popup; dismissing the popup calls backgroundAlpha(1f) through poponDismissListener. The share
 * title, text and link are public static fields, so other code can overwrite what every instance
 * shares.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.bean.LinkBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class LinkFragment extends Fragment {
    private View view;
    /**
     * Share picture built once per view in initUI and attached to every share except SMS.
     */
    private UMImage image;
    private TextView invatation_num;
    private TextView invatation_link;
    private Button btn_invatation;
    private PopupWindow popupWindow;
    private LinearLayout shareWX;
    private LinearLayout shareCircle;
    private LinearLayout shareSina;
    private LinearLayout shareQQ;
    private LinearLayout shareZone;
    private LinearLayout shareSms;

    /**
     * Public static, so whatever another class last wrote here is what gets shared; each share
     * target joins title and content with a newline, except the WeChat Moments target, which sends
     * them separately.
     */
    public static String share_titile = "客官,您还有个邀请码没填";
    public static String share_content = "填完码,可以享受专属服务哦!";
    public static String share_sms;
    /**
     * Holds null until a status-1 answer arrives; it is used as the target link of each share and
     * appended to the SMS text.
     */
    public static String confirm_code;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.link_fragment, null);
        // initUI must come first because the network callback started by initData writes into the
        // text views that initUI looks up.
        initUI();
        initData();
        return view;
    }

    private void initData() {
        // The signature covers account then token in that order, but only the account and the
        // signature are sent, so the token enters the request only through the sign.
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        OkHttpUtils.get()
                .url(UrlHelper.Invite)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A screen left before the answer has no activity to show it on.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接超时" ,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("LinkFragment", response);
                        // The answer can arrive after the fragment is detached, when getActivity()
                        // is null and no toast or view update can be made.
                        if (getActivity() == null) {
                            return;
                        }
                        // Status 0 shows the server's message, 1 fills the views, 2 sends the user
                        // to login; any other status is ignored without feedback.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();
                            LinkBean linkBean = gson.fromJson(response, LinkBean.class);
                            invatation_num.setText(linkBean.getData().getEmpCode());
                            invatation_link.setText(linkBean.getData().getInviteUrl());
                            // The fields are appended with '&', so the repair URL is expected to
                            // already carry a query string: base "…?id=7", name "abc" and code
                            // "A12" give "…?id=7&name=abc&code=A12"; the values are inserted
                            // without encoding.
                            confirm_code = linkBean.getData().getRepairurlUrl();
                            confirm_code += "&name=" + linkBean.getData().getEmpName() + "&code=" + linkBean.getData().getEmpCode();
                        } else if (status == 2) {
                            Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录",
                                    Toast.LENGTH_SHORT).show();
                            // The login screen is started on top, and the current activity is left
                            // running.
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void initUI() {
        // The bitmap is decoded from resources each time the view is created.
        image = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.yaoqingbao));
        invatation_num = (TextView) view.findViewById(R.id.invatation_num);
        invatation_link = (TextView) view.findViewById(R.id.invatation_link);
        btn_invatation = (Button) view.findViewById(R.id.btn_invatation);
        btn_invatation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dimmed before the popup shows; the matching restore happens only
                // in poponDismissListener.
                backgroundAlpha(0.6f);
                showPopWindow();
            }
        });
    }

    /**
     * Each click builds a fresh popup and wires all six share targets again, overwriting the
     * popupWindow and share-target fields.
     */
    private void showPopWindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_invatation, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(params);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets a touch outside or the Back key
        // dismiss the popup, which fires the dismiss listener and removes the dim.
        popupWindow.setFocusable(true);
        PaintDrawable colorDrawable = new PaintDrawable();
        popupWindow.setBackgroundDrawable(colorDrawable);
        // view is used only to reach its window, and the popup sits at the bottom edge of the
        // screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.setTouchable(true);
        // update() applies the touchable flag, which was set after the popup was already shown.
        popupWindow.update();
        shareWX = (LinearLayout) inflate.findViewById(R.id.share_linear_wechat);
        shareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For plain WeChat the title and content go in the text body, with confirm_code as
                // the link.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // This is the only share callback that logs a failure; the others drop
                        // results, errors and cancels.
                        Log.e("shareError", throwable.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                        .withText(share_titile + "\n" + share_content)
                        .withMedia(image)
                        .withTargetUrl(confirm_code)
                        .share();
            }
        });
        shareCircle = (LinearLayout) inflate.findViewById(R.id.share_linear_wechat_circle);
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat Moments is the one target given a separate title and body instead of the
                // joined text.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                        .withTitle(share_titile)
                        .withText(share_content)
                        .withMedia(image)
                        .withTargetUrl(confirm_code)
                        .share();
            }
        });
        shareSina = (LinearLayout) inflate.findViewById(R.id.share_linear_sina);
        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).withText(share_titile + "\n" + share_content)
                        .withMedia(image)
                        .withTargetUrl(confirm_code)
                        .share();
            }
        });
        shareQQ = (LinearLayout) inflate.findViewById(R.id.share_linear_qq);
        shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).withText(share_titile + "\n" + share_content)
                        .withMedia(image)
                        .withTargetUrl(confirm_code)
                        .share();
            }
        });
        shareZone = (LinearLayout) inflate.findViewById(R.id.share_linear_qq_zone);
        shareZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).withText(share_titile + "\n" + share_content)
                        .withMedia(image)
                        .withTargetUrl(confirm_code)
                        .share();
            }
        });
        // SMS carries neither the picture nor a target link, so the link has to go into the
        // message text.
        shareSms = (LinearLayout) inflate.findViewById(R.id.share_linear_sms);
        shareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm_code follows the content with no separator; while it is still null, Java
                // string joining writes the word "null" instead.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).withText(share_titile + "\n" + share_content + confirm_code).share();
            }
        });
    }

    /**
     * The alpha lives in the activity window's attributes and takes effect only when they are
     * written back with setAttributes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears the dim flag and any other value sets it; callers pass 1f and 0.6f, so
        // the float comparison is exact.
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Restoring full alpha here keeps the window from staying dimmed after the popup closes by any
     * route.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
