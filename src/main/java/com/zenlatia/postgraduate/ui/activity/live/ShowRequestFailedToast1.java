/*
 * Runnable that shows a text-only toast on the given activity saying the data request failed and
 * the user should exit and retry.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import com.zenlatia.postgraduate.util.jxa.ToastUtils;

class ShowRequestFailedToast1 implements Runnable {
    final TICClassMainActivity activity;

    ShowRequestFailedToast1(final TICClassMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.OnlyTextToast(activity, "数据请求失败，请退出重试");
    }
}
