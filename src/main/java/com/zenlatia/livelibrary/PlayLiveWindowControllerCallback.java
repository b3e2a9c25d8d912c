/*
 * Called when the small-window overlay's bottom bar is tapped.
 */
package com.zenlatia.livelibrary;

public interface PlayLiveWindowControllerCallback {
  void onStartFullScreenPlay();
}
