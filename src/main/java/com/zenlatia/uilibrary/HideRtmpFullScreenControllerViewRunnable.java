package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayRtmpUIControllerFullScreen when its auto-hide delay runs out.
 */
class HideRtmpFullScreenControllerViewRunnable implements Runnable {
    private final PlayRtmpUIControllerFullScreen controller;

    HideRtmpFullScreenControllerViewRunnable(PlayRtmpUIControllerFullScreen controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
