// Stand-in for Android's activity task manager's startActivityIfNeeded (Robolectric records no such start), for the tests.
package com.obteria.tvfellow.player;

import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.content.Intent;
import java.lang.reflect.Proxy;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part that Robolectric lacks: Activity.startActivityIfNeeded (MainActivity opens the
 * player with it) goes straight to the activity task manager, which Robolectric answers without
 * starting anything. Here the task manager starts the intent as Android would, so the run sees it.
 */
@Implements(value = ActivityTaskManager.class, isInAndroidSdk = false)
public class StartingActivityTaskManager {
  @Implementation
  protected static IActivityTaskManager getService() {
    IActivityTaskManager fallback = ReflectionHelpers.createDeepProxy(IActivityTaskManager.class);
    return (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
        new Class<?>[] {IActivityTaskManager.class}, (proxy, method, args) -> {
          // startActivityIfNeeded passes START_FLAG_ONLY_IF_NEEDED (1) as its start flags;
          // Instrumentation (every other start, which Robolectric records) passes 0.
          if (method.getName().equals("startActivity") && args != null && args.length == 11
              && args[3] instanceof Intent && Integer.valueOf(1).equals(args[8])) {
            RuntimeEnvironment.getApplication().startActivity(new Intent((Intent) args[3]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 0;
          }
          return method.invoke(fallback, args);
        });
  }
}
