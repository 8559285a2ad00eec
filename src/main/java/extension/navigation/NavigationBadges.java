package extension.navigation;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import skeleton.util.ListenerContainer;
import skeleton.util.Listeners;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0018\u0010\f\u001a\u0004\u0018\u00010\u00072\u0006\u0010\r\u001a\u00020\u0006H\u0086\u0002\u00a2\u0006\u0002\u0010\u000eJ\u0016\u0010\u000f\u001a\u00020\u00102\u0006\u0010\r\u001a\u00020\u00062\u0006\u0010\u0011\u001a\u00020\u0007R\u001a\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00070\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00020\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0013", d2 = {"Lextension/navigation/NavigationBadges;", "Lskeleton/util/ListenerContainer;", "Lextension/navigation/NavigationBadges$Listener;", "()V", "badges", "", "", "", "listeners", "Lskeleton/util/Listeners;", "getListeners", "()Lskeleton/util/Listeners;", "get", "url", "(Ljava/lang/String;)Ljava/lang/Integer;", "updateBadge", "", "count", "Listener", "lib_release"}, mv = {1, 1, 15})
public final class NavigationBadges implements ListenerContainer<NavigationBadges.Listener> {
   public final Map<String, Integer> badges = new LinkedHashMap<>();
   public final Listeners<Listener> listeners = new Listeners<>(NavigationBadges.class);

   @Override
   public Listeners<Listener> getListeners() {
      return this.listeners;
   }

   @Override
   public void add(NavigationBadges.Listener it) {
      if (it != null) {
         this.getListeners().add(it);
      } else {
         Intrinsics.checkNotNullParameter(it, "it");
         throw null;
      }
   }

   @Override
   public void remove(NavigationBadges.Listener it) {
      if (it != null) {
         this.getListeners().remove(it);
      } else {
         Intrinsics.checkNotNullParameter(it, "it");
         throw null;
      }
   }

   public final Integer get(String url) {
      if (url != null) {
         return this.badges.get(url);
      } else {
         Intrinsics.checkNotNullParameter(url, "url");
         throw null;
      }
   }

   public static interface Listener {
   }
}
