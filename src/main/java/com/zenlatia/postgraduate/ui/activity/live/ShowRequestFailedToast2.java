/*
 * Runnable that shows a text-only toast on the given activity telling the user the data request
 * failed and to exit and try again.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import com.zenlatia.postgraduate.util.jxa.ToastUtils;

class ShowRequestFailedToast2 implements Runnable {
    final TICClassMainActivity activity;

    ShowRequestFailedToast2(final TICClassMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.OnlyTextToast(activity, "数据请求失败，请退出重试");
    }
}
