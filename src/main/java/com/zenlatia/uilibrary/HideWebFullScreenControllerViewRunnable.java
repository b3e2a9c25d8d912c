package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayWebUIControllerFullScreen when its auto-hide delay runs out.
 */
class HideWebFullScreenControllerViewRunnable implements Runnable {
    private final PlayWebUIControllerFullScreen controller;

    HideWebFullScreenControllerViewRunnable(PlayWebUIControllerFullScreen controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
