package com.zenlatia.uilibrary;

/**
 * Hides the bars of a PlayUIControllerWindow when its auto-hide delay runs out.
 */
class HideViewControllerViewRunnable implements Runnable {
    private final PlayUIControllerWindow controller;

    HideViewControllerViewRunnable(PlayUIControllerWindow controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
