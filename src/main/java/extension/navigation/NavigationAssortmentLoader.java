package extension.navigation;

import extension.io.MixedLoader;

import javax.inject.Inject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import skeleton.config.AppConfig;
import skeleton.log.Log;
import skeleton.navigation.NavigationEntry;
import skeleton.navigation.NavigationModelConverter;
import skeleton.navigation.NavigationVersion;
import skeleton.network.Retrieval;

@Metadata(d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0014\u001a\u00020\u00152\u0012\u0010\u0016\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00190\u00180\u0017J\b\u0010\u001a\u001a\u00020\u001bH\u0002J\b\u0010\u001c\u001a\u00020\u0015H\u0002R\u0012\u0010\u0003\u001a\u00020\u00048\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0R\u0012\u0010\u0007\u001a\u00020\b8\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0R\u0012\u0010\n\u001a\u00020\u000b8\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0R\u001c\u0010\f\u001a\n \r*\u0004\u0018\u00010\u00060\u00068BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0010\u001a\u00020\u00068BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0011\u0010\u000fR\u0012\u0010\u0012\u001a\u00020\u00138\u0002@\u0002X\u0083.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", d2 = {"Lextension/navigation/NavigationAssortmentLoader;", "", "()V", "appConfig", "Lskeleton/config/AppConfig;", "assortmentNavigationKey", "", "converter", "Lskeleton/navigation/NavigationModelConverter;", "legacyNavigationKey", "mixedLoader", "Lextension/io/MixedLoader;", "navigationUrl", "kotlin.jvm.PlatformType", "getNavigationUrl", "()Ljava/lang/String;", "navigationUrlKey", "getNavigationUrlKey", "navigationVersion", "Lskeleton/navigation/NavigationVersion;", "retrieve", "", "callback", "Lskeleton/network/Retrieval$Callback;", "", "Lskeleton/navigation/NavigationEntry;", "shouldFlattenTopLevel", "", "showInconsistentConfigError", "lib_release"}, mv = {1, 1, 15})
public final class NavigationAssortmentLoader {
   @Inject
   public AppConfig appConfig;
   @Inject
   public MixedLoader mixedLoader;
   @Inject
   public NavigationModelConverter converter;
   @Inject
   public NavigationVersion navigationVersion;
   public final String assortmentNavigationKey = "url.api_navigation.assortment";
   public final String legacyNavigationKey = "url.api_navigation";

   public final String getNavigationUrlKey() {
      NavigationVersion navigationVersion = this.navigationVersion;
      if (navigationVersion != null) {
         return navigationVersion.isLegacy()?this.legacyNavigationKey:this.assortmentNavigationKey;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("navigationVersion");
         throw null;
      }
   }

   public final void showInconsistentConfigError() {
      Log.error(new Throwable("Legacy navigation disabled but assortment navigation url not present. Falling back to legacy navigation url."));
   }

   public final void retrieve(Retrieval.Callback<List<NavigationEntry>> callback) {
      if (callback != null) {
         AppConfig appConfig = this.appConfig;
         if (appConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appConfig");
            throw null;
         }

         String url = appConfig.getValue(this.getNavigationUrlKey(), null);
         if (url == null) {
            // no url configured under the current key
            url = new FallbackNavigationUrl(this).get();
         }

         if (url != null) {
            MixedLoader mixedLoader = this.mixedLoader;
            if (mixedLoader != null) {
               mixedLoader.retrieve(url, AssortmentNavigationData.class, new AssortmentNavigationCallback(this, callback));
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("mixedLoader");
               throw null;
            }
         }
      } else {
         Intrinsics.checkNotNullParameter(callback, "callback");
         throw null;
      }
   }
}
