package extension.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import skeleton.misc.RestartApplication;
import skeleton.system.ActivityLifeCycle;
import skeleton.system.Scheduling;
import skeleton.util.Listeners;

@Metadata(d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\tH\u0016J\b\u0010\u000f\u001a\u00020\rH\u0002J\b\u0010\u0010\u001a\u00020\rH\u0016J\u0010\u0010\u0011\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\tH\u0016R\u0012\u0010\u0003\u001a\u00020\u00048\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0R\u0012\u0010\u0005\u001a\u00020\u00068\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\n\u001a\u00020\u000b8\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lextension/misc/ExtRestartApplication;", "Lskeleton/misc/RestartApplication;", "()V", "activityLifeCycle", "Lskeleton/system/ActivityLifeCycle;", "context", "Landroid/content/Context;", "listeners", "Lskeleton/util/Listeners;", "Lskeleton/misc/RestartApplication$Listener;", "scheduling", "Lskeleton/system/Scheduling;", "add", "", "listener", "finishAndRestart", "forceRestart", "remove", "lib_release"}, mv = {1, 1, 15})
public final class ExtRestartApplication implements RestartApplication {
   @Inject
   public Context context;
   @Inject
   public Scheduling scheduling;
   @Inject
   public ActivityLifeCycle activityLifeCycle;
   public final Listeners<RestartApplication.Listener> listeners = new Listeners<>(RestartApplication.class);

   @Override
   public void add(RestartApplication.Listener listener) {
      if (listener != null) {
         this.listeners.add(listener);
      } else {
         Intrinsics.checkNotNullParameter(listener, "listener");
         throw null;
      }
   }

   @Override
   public void remove(RestartApplication.Listener listener) {
      if (listener != null) {
         this.listeners.remove(listener);
      } else {
         Intrinsics.checkNotNullParameter(listener, "listener");
         throw null;
      }
   }

   @Override
   public void restart() {
      this.listeners.dispatch(RestartApplication.Listener::onRestart);
      Scheduling scheduling = this.scheduling;
      if (scheduling != null) {
         // listeners are told first, the restart itself runs after a short delay
         scheduling.postDelayed(400L, new RestartRunnable(this));
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("scheduling");
         throw null;
      }
   }

   /**
    * Finishes the current activity and starts the app's launcher activity in a fresh task.
    */
   void finishAndRestart() {
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      Activity activity = activityLifeCycle.getCurrentActivity();
      if (activity != null) {
         activity.finish();
      }
      context.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
   }
}
