/*
 * Loads the employee's invite code and link from the server, shows them, and lets the invite
 * button open the share popup. initView binds the views, initData sets the inherited share image,
 * title and text, and initListener wires the button. lazyLoad sends a signed GET with the stored
 * account. On status 1 it fills both text views and sets confirm_code, so the popup shares the
 * returned link; until then confirm_code keeps whatever value the inherited field had. Statuses 2
 * and 3 send the user to the login screen.
 */
package com.eldalia.rongxiaobao.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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

/**
 * 邀请: the employee's invite code and invite link, shared through the share popup.
 */
public class MyInvitationFragment extends BaseFragment {
    private TextView tv_invite_code;
    private TextView tv_invite_link;
    private Button btn_invite;

    @Override
    protected int getLayoutId() {
        return R.layout.my_invitation_fragment;
    }

    @Override
    protected void initView(View view) {
        tv_invite_code = (TextView) view.findViewById(R.id.tv_invite_code);
        tv_invite_link = (TextView) view.findViewById(R.id.tv_invite_link);
        btn_invite = (Button) view.findViewById(R.id.btn_invite);
    }

    @Override
    protected void initData() {
        // Decodes the bundled drawable into a bitmap on each initData call; image, share_titile
        // and share_content are inherited fields, not declared here.
        image = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.yaoqingbao));
        share_titile = "邀请您一起来出借";
        share_content = "用我的邀请码注册,享受专属服务哦!";
    }

    @Override
    protected void initListener() {
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(0.6f);
                showPopWindow(v);
            }
        });
    }

    @Override
    void lazyLoad() {
        // Signed as LinkFragment signs it: account, then token. Only account is sent as a
        // parameter.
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
                        // The request may fail after the fragment has left its activity, and
                        // without a context no toast can be made, so the error is then dropped
                        // silently.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("MyInvitationFragment", response);
                        // The same guard applies on success: the views and startActivity need an
                        // attached activity, so a late response is ignored entirely.
                        if (getActivity() == null) {
                            return;
                        }
                        // Any status outside 0-3 matches no case and leaves the screen unchanged.
                        switch (GsonUtils.Status(response)) {
                            case 0:
                                Toast.makeText(getActivity(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                // Parsed with a fresh Gson into LinkBean; status 1 is taken to
                                // carry a data object with empCode and inviteUrl.
                                LinkBean linkBean = new Gson().fromJson(response, LinkBean.class);
                                tv_invite_code.setText(linkBean.getData().getEmpCode());
                                tv_invite_link.setText(linkBean.getData().getInviteUrl());
                                // the link that the share popup hands on
                                confirm_code = linkBean.getData().getInviteUrl();
                                break;
                            // Status 2 opens the login screen and leaves this activity running;
                            // status 3 below also finishes it.
                            case 2:
                                Toast.makeText(getActivity(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getActivity(), LoginItActivity.class));
                                break;
                            case 3:
                                Toast.makeText(getActivity(), "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getActivity(), LoginItActivity.class));
                                getActivity().finish();
                                break;
                        }
                    }
                });
    }
}
