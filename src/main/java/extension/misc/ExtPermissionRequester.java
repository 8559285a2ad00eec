package extension.misc;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import skeleton.main.Permissions;
import skeleton.misc.PermissionRequester;
import skeleton.system.ActivityLifeCycle;
import skeleton.system.ResourceData;

@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\0\u0018\u00002\u00020\u0001:\u0001\u0012B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ)\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\n\b\u0001\u0010\r\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016\u00a2\u0006\u0002\u0010\u0011R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lextension/misc/ExtPermissionRequester;", "Lskeleton/misc/PermissionRequester;", "permissions", "Lskeleton/main/Permissions;", "activityLifeCycle", "Lskeleton/system/ActivityLifeCycle;", "resourceData", "Lskeleton/system/ResourceData;", "(Lskeleton/main/Permissions;Lskeleton/system/ActivityLifeCycle;Lskeleton/system/ResourceData;)V", "request", "Lskeleton/io/Disposable;", "permission", "", "rationaleId", "", "listener", "Lskeleton/misc/PermissionRequester$Listener;", "(Ljava/lang/String;Ljava/lang/Integer;Lskeleton/misc/PermissionRequester$Listener;)Lskeleton/io/Disposable;", "PendingRequest", "lib_release"}, mv = {1, 1, 15})
public final class ExtPermissionRequester implements PermissionRequester {
   public final Permissions permissions;
   public final ActivityLifeCycle activityLifeCycle;
   public final ResourceData resourceData;

   public ExtPermissionRequester(Permissions permissions, ActivityLifeCycle activityLifeCycle, ResourceData resourceData) {
      if (permissions != null) {
         this.permissions = permissions;
         if (activityLifeCycle != null) {
            this.activityLifeCycle = activityLifeCycle;
            if (resourceData != null) {
               this.resourceData = resourceData;
               return;
            }

            Intrinsics.checkNotNullParameter(resourceData, "resourceData");
         } else {
            Intrinsics.checkNotNullParameter(activityLifeCycle, "activityLifeCycle");
         }
      } else {
         Intrinsics.checkNotNullParameter(permissions, "permissions");
      }

      throw null;
   }
}
