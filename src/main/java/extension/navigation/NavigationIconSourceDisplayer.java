package extension.navigation;

import android.view.View;
import android.widget.ImageView;

import extension.main.ImageLoader;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import skeleton.navigation.IconSource;
import skeleton.navigation.ResourceIconSource;
import skeleton.navigation.UrlIconSource;

@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lextension/navigation/NavigationIconSourceDisplayer;", "", "imageLoader", "Lextension/main/ImageLoader;", "(Lextension/main/ImageLoader;)V", "showIcon", "", "imageView", "Landroid/widget/ImageView;", "iconSource", "Lskeleton/navigation/IconSource;", "lib_release"}, mv = {1, 1, 15})
public final class NavigationIconSourceDisplayer {
   public final ImageLoader imageLoader;

   public final void showIcon(ImageView imageView, IconSource iconSource) {
      if (imageView != null) {
         if (iconSource instanceof ResourceIconSource) {
            imageView.setImageResource(((ResourceIconSource)iconSource).getResourceId());
            imageView.setVisibility(View.VISIBLE);
         } else if (iconSource instanceof UrlIconSource) {
            this.imageLoader.load(((UrlIconSource)iconSource).getUrl()).width(ImageLoader.widthOf(imageView)).into(imageView);
            imageView.setVisibility(View.VISIBLE);
         } else if (iconSource == null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
         }

      } else {
         Intrinsics.checkNotNullParameter(imageView, "imageView");
         throw null;
      }
   }

   public NavigationIconSourceDisplayer(ImageLoader imageLoader) {
      if (imageLoader != null) {
         this.imageLoader = imageLoader;
      } else {
         Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
         throw null;
      }
   }
}
