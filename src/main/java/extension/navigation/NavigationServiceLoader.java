package extension.navigation;

import extension.io.MixedLoader;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import skeleton.config.AppConfig;
import skeleton.navigation.NavigationEntry;
import skeleton.navigation.NavigationModelConverter;
import skeleton.network.Retrieval;

@Metadata(d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u001a\u0010\t\u001a\u00020\n2\u0012\u0010\u000b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\fR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lextension/navigation/NavigationServiceLoader;", "", "appConfig", "Lskeleton/config/AppConfig;", "mixedLoader", "Lextension/io/MixedLoader;", "converter", "Lskeleton/navigation/NavigationModelConverter;", "(Lskeleton/config/AppConfig;Lextension/io/MixedLoader;Lskeleton/navigation/NavigationModelConverter;)V", "retrieve", "", "callback", "Lskeleton/network/Retrieval$Callback;", "", "Lskeleton/navigation/NavigationEntry;", "lib_release"}, mv = {1, 1, 15})
public final class NavigationServiceLoader {
   public final AppConfig appConfig;
   public final MixedLoader mixedLoader;
   public final NavigationModelConverter converter;

   public final void retrieve(Retrieval.Callback<List<NavigationEntry>> callback) {
      if (callback != null) {
         String url = this.appConfig.getValue("url.api_navigation.service", null);
         if (url != null) {
            this.mixedLoader.retrieve(url, ServiceNavigationData.class, new ServiceNavigationCallback(this, callback));
         }

      } else {
         Intrinsics.checkNotNullParameter(callback, "callback");
         throw null;
      }
   }

   public NavigationServiceLoader(AppConfig appConfig, MixedLoader mixedLoader, NavigationModelConverter converter) {
      if (appConfig != null) {
         if (mixedLoader != null) {
            if (converter != null) {
               this.appConfig = appConfig;
               this.mixedLoader = mixedLoader;
               this.converter = converter;
            } else {
               Intrinsics.checkNotNullParameter(converter, "converter");
               throw null;
            }
         } else {
            Intrinsics.checkNotNullParameter(mixedLoader, "mixedLoader");
            throw null;
         }
      } else {
         Intrinsics.checkNotNullParameter(appConfig, "appConfig");
         throw null;
      }
   }
}
