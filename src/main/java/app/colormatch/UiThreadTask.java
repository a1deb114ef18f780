/*
 * Timer task that locks the host platform, calling setLocked(true) on the Android UI thread
 * through runOnUiThread.
 */
package app.colormatch;

import com.badlogic.gdx.utils.Timer;

import host.GameHostImpl;

class UiThreadTask extends Timer.Task {
  final SelleLorScreen screen;

  UiThreadTask(SelleLorScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.host.getPlatform().getActivity().runOnUiThread(() -> ((GameHostImpl) screen.host).getPlatform().setLocked(true));
  }
}
