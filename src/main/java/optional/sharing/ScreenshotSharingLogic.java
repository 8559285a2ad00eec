/*
 * Coordinates screenshot sharing. takeScreenshot grabs a bitmap from the provider, and
 * storeScreenshot saves it to a file through an Asynchronicity task, after which listeners hear
 * onScreenshotSaved or onScreenshotFailed. notifyScreenshotRequested only broadcasts a request,
 * and loadMode reads the screenshot mode from app config.
 */
package optional.sharing;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;

import skeleton.config.AppConfig;
import skeleton.log.Log;
import skeleton.shop.ShopUi;
import skeleton.system.Asynchronicity;
import skeleton.util.Listeners;

/**
 * Public access to screenshot sharing.
 * After successfully storing a screenshot a file is passed to listeners.
 */
public class ScreenshotSharingLogic {

    @Inject
    public ScreenshotProvider screenshotProvider;

    @Inject
    public ScreenshotStorage screenshotStorage;

    @Inject
    public Asynchronicity asynchronicity;

    @Inject
    public AppConfig appConfig;

    @Inject
    public ShopUi shopUi;

    public enum Mode {WITH_LINK, WITHOUT_LINK}

    public interface ScreenshotListener {
        void onScreenshotSaved(File screenshotFile);
        void onScreenshotFailed();
        void onScreenshotRequested();
    }

    public final Listeners<ScreenshotListener> listeners = new Listeners<>(ScreenshotSharingLogic.class);

    public Mode loadMode() {
        Mode mode;
        try {
            // The config value is upper-cased with Locale.ROOT to match the enum names, so
            // without_link gives WITHOUT_LINK. An unknown value makes valueOf throw, and the catch
            // falls back to WITH_LINK.
            mode = Mode.valueOf(appConfig.getString("sharing.screenshot_mode", "with_link").toUpperCase(Locale.ROOT));
        } catch (Throwable t) {
            Log.error(t, "failed reading sharing screenshot mode - using default");
            mode = Mode.WITH_LINK;
        }
        return mode;
    }

    public void add(final ScreenshotListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Takes a screenshot and invokes listener.
     */
    public void takeScreenshot() {
        storeScreenshot(this.screenshotProvider.grabScreenshot());
    }

    public void notifyScreenshotRequested() {
        this.listeners.fire(ScreenshotListener::onScreenshotRequested);
    }

    public void remove(final ScreenshotListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Stores a bitmap and notifies listeners.
     */
    public void storeScreenshot(final Bitmap bitmap) {
        // A null bitmap, as the provider returns when no source is attached, fails synchronously
        // without submitting a task.
        if (bitmap == null) {
            this.listeners.fire(ScreenshotListener::onScreenshotFailed);
        } else {
            this.asynchronicity.submit(new ScreenshotStoreTask(bitmap));
        }
    }

    /**
     * Carries the bitmap into the Asynchronicity task; compute returns the saved file, which
     * onResult hands to each listener.
     */
    private class ScreenshotStoreTask implements Asynchronicity.Task<File> {
        public final Bitmap bitmap;

        public ScreenshotStoreTask(final Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public File compute() throws Exception {
            final File screenshotFile = screenshotStorage.saveScreenshot(bitmap);
            // Recycled here once saved, so the bitmap belongs to this task after storeScreenshot.
            bitmap.recycle();
            return screenshotFile;
        }

        /**
         * A failure is logged, and listeners get onScreenshotFailed on the main thread.
         */
        @Override
        public void onFailure(Throwable t) {
            Log.error(t, "failed storing screenshot");
            asynchronicity.handler.post(() -> listeners.fire(ScreenshotListener::onScreenshotFailed));
        }

        @Override
        public void onSuccess(File screenshotFile) {
        }

        @Override
        public void onResult(File screenshotFile){
            listeners.fire(listener -> listener.onScreenshotSaved(screenshotFile));
        }
    }

}
