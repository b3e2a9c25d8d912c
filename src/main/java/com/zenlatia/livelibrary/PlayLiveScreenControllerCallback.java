/*
 * Called when the full-screen overlay's top bar is tapped.
 */
package com.zenlatia.livelibrary;

public interface PlayLiveScreenControllerCallback {
    public abstract void onStopFullScreenPlay();
}
