package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayWebUIControllerFullScreen when its auto-hide delay runs out.
 */
class HideViewControllerViewRunnable4 implements Runnable {
    private final PlayWebUIControllerFullScreen controller;

    HideViewControllerViewRunnable4(PlayWebUIControllerFullScreen controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
