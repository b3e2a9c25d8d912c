package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayRtmpUIControllerFullScreen when its auto-hide delay runs out.
 */
class HideViewControllerViewRunnable3 implements Runnable {
    private final PlayRtmpUIControllerFullScreen controller;

    HideViewControllerViewRunnable3(PlayRtmpUIControllerFullScreen controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
