package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayRtmpUIControllerWindow when its auto-hide delay runs out.
 */
class HideRtmpWindowControllerViewRunnable implements Runnable {
    private final PlayRtmpUIControllerWindow controller;

    HideRtmpWindowControllerViewRunnable(PlayRtmpUIControllerWindow controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
