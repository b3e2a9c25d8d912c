/*
 * Shows the signed-in user's avatar and nickname and wires five menu rows to their screens. Login
 * state means "token_key" is present in KV storage, and it is read again at each click, each
 * resume and each redraw. On resume the header is drawn from stored values. When logged in, the
 * profile is then fetched on an IO thread, written back to KV storage and drawn again on the main
 * thread.
 */
package com.zenlatia.postgraduate.ui.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.ui.activity.address.ShippingAddressActivity;
import com.zenlatia.postgraduate.ui.activity.coupons.CouponsActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.orders.OrdersActivity;
import com.zenlatia.postgraduate.ui.activity.personal.PersonalCenterActivity;
import com.zenlatia.postgraduate.ui.activity.set.SettingActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 我的：头像、昵称，以及个人中心、订单、优惠券、收货地址、设置的入口
 */
public class MeFragment extends RxFragment {
    /**
     * Header views, found in onViewCreated and written by showUser.
     */
    private ImageView avatar;
    private TextView name;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatar = view.findViewById(R.id.me_avatar);
        name = view.findViewById(R.id.me_name);
        // The header row opens the personal center, so it goes through the same login gate as the
        // menu rows.
        entry(view.findViewById(R.id.me_header), PersonalCenterActivity.class);
        entry(view.findViewById(R.id.me_orders), OrdersActivity.class);
        entry(view.findViewById(R.id.me_coupons), CouponsActivity.class);
        entry(view.findViewById(R.id.me_address), ShippingAddressActivity.class);
        entry(view.findViewById(R.id.me_setting), SettingActivity.class);
    }

    /**
     * 入口需要登录，未登录时打开登录页
     */
    private void entry(View view, final Class<?> activity) {
        // The token is read at click time, so logging in or out elsewhere takes effect without
        // rebinding.
        view.setOnClickListener(v -> {
            if (TextUtils.isEmpty(KVUtils.getString("token_key"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), activity));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        // Refreshing on every resume picks up changes made on screens opened from here. With no
        // token, no request is made.
        if (!TextUtils.isEmpty(KVUtils.getString("token_key"))) {
            getUserData();
        }
    }

    private void showUser() {
        boolean login = !TextUtils.isEmpty(KVUtils.getString("token_key"));
        name.setText(login ? KVUtils.getString("user_name") : getString(R.string.me_login));
        // A null model makes Glide show the placeholder, so a logged-out header shows the default
        // avatar, cropped to a circle like real avatars.
        Glide.with(this).load(login ? KVUtils.getString("user_pic") : null)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.me_avatar_default))
                .into(avatar);
    }

    /**
     * Fetches the profile off the main thread and delivers it on the main thread. The binding
     * disposes the call when the view is destroyed, so a late answer cannot write to views that
     * are gone.
     */
    private void getUserData() {
        RetrofitManager.getInstance().createReq(LoginService.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<ResultCodeLogin.DataBean>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(response -> {
                    // Only a successful answer that has data is saved. Otherwise, including on
                    // errors, which are only printed, the stored values and the header stay as
                    // they were.
                    if (response.isSuccess() && response.getData() != null) {
                        KVUtils.putint("user_id", response.getData().id);
                        KVUtils.putString("user_phone", response.getData().phoneNumber);
                        KVUtils.putString("user_pic", response.getData().headImage);
                        KVUtils.putString("user_name", response.getData().nickName);
                        // Redraws from the values just stored rather than from the response.
                        showUser();
                    }
                }, Throwable::printStackTrace);
    }
}
