/*
 * Static entry point forwarding to one shared InitializerImpl, always passing the application
 * context instead of the given one.
 */
package core.init;

import android.content.Context;

public final class AppInitializer {

  private static InitializerImpl impl = new InitializerImpl();

  public static void initialize(Context context) {
    impl.initialize(context.getApplicationContext());
  }

  public static boolean isInitialized() {
    return impl.isInitialized();
  }
}
