/*
 * Delayed task that hides a controller, held by weak reference so a pending post does not keep it
 * alive; once collected, run does nothing.
 */
package com.zenlatia.livelibrary;

import java.lang.ref.WeakReference;

/**
 * 控制 Controller View 隐藏 Runnable
 */
public class HideViewControllerViewRunnable implements Runnable {
  public WeakReference<ControllerCallBack> mWefController;

  public HideViewControllerViewRunnable(ControllerCallBack controller) {
    mWefController = new WeakReference<>(controller);
  }

  @Override
  public void run() {
    if (mWefController != null && mWefController.get() != null) {
      mWefController.get().hide();
    }
  }
}
