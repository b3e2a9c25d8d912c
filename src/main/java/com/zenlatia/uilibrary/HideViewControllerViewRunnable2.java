package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayRtmpUIControllerWindow when its auto-hide delay runs out.
 */
class HideViewControllerViewRunnable2 implements Runnable {
    private final PlayRtmpUIControllerWindow controller;

    HideViewControllerViewRunnable2(PlayRtmpUIControllerWindow controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
