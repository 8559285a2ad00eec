package optional.sharing;

import android.graphics.Bitmap;

/**
 * Simple second level indirection for screenshot provision.
 */
public final class ScreenshotProvider {

    public ScreenshotSource screenshotSource;

    /**
     * Returns null when no source is attached.
     */
    public final Bitmap grabScreenshot() {
        return screenshotSource != null ? screenshotSource.grabScreenshot() : null;
    }

    /**
     * Clears only if the given source is still attached, so a late detach from a replaced source
     * keeps its successor.
     */
    public final void detach(final ScreenshotSource screenshotSource) {
        if (this.screenshotSource != screenshotSource) return;
        this.screenshotSource = null;
    }

    public final void attach(final ScreenshotSource screenshotSource) {
        this.screenshotSource = screenshotSource;
    }

    /**
     * Public ui components may provide screenshots by implementing this interface and by registering
     * themselves at the ScreenshotProvider.
     */
    public interface ScreenshotSource {
        Bitmap grabScreenshot();
    }

}
