/*
 * Hide and show contract shared by the live player control overlays.
 */
package com.zenlatia.livelibrary;

public interface ControllerCallBack {
  // 隐藏
  void hide();

  // 显示
  void show();
}
