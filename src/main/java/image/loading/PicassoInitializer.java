/*
 * Each invoke builds a new Picasso from the loader's context, with an OkHttp3Downloader over the
 * client the loader returns, so image downloads run through that client.
 */
package image.loading;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import extension.main.ImageLoader;

import kotlin.jvm.functions.Function0;

/**
 * Builds the ImageLoader's Picasso, downloading through the loader's OkHttp client.
 */
public final class PicassoInitializer implements Function0<Picasso> {

    private final ImageLoader loader;

    public PicassoInitializer(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public Picasso invoke() {
        return new Picasso.Builder(loader.getContext()).downloader(new OkHttp3Downloader(loader.getClient())).build();
    }
}
