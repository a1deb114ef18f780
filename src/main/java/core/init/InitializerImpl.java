/*
 * Runs one-time startup of the app's shared services. The first initialize call, after a non-null
 * check on the context, sets the flag and then initializes the event bus, activity monitor,
 * device, screen and app info, session store, app state and lifecycle monitor in that order; later
 * calls do nothing.
 */
package core.init;

import android.content.Context;

import state.ActivityMonitor;
import state.AppState;
import state.EventBus;
import state.LifecycleMonitor;
import state.SessionStore;

import util.AppInfo;
import util.Checks;
import util.DeviceInfo;
import util.ScreenInfo;

public class InitializerImpl {

  private boolean initialized;

  private void checkContext(Context context) {
    Checks.checkNotNull(context, "Application Context cannot be null");
  }

  void initialize(Context context) {
    checkContext(context);
    if (!isInitialized()) {
      // The flag is set before the init calls, so an initialize reached from within them, or made
      // after one of them fails, does nothing.
      setInitialized(true);
      EventBus.getInstance().init(context);
      ActivityMonitor.getInstance().init(context);
      DeviceInfo.init(context);
      ScreenInfo.init(context);
      AppInfo.init(context);
      SessionStore.getInstance().init(context);
      AppState.getInstance().init(context);
      LifecycleMonitor.getInstance().init(context);
    }
  }

  void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  boolean isInitialized() {
    return this.initialized;
  }
}
