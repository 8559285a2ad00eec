package optional.sharing;

import android.graphics.Bitmap;

import java.io.File;

import javax.inject.Inject;

import common.di.Glue;

import skeleton.di.Component;
import skeleton.di.Dependencies;
import skeleton.shop.ShopUi;
import skeleton.system.Sharing;

/**
 * The shop view is the screenshot source; a screenshot request takes and stores one, and the stored
 * one is shared, with the page's title and link unless the screenshot mode is without link.
 */
@Glue(ScreenshotSharingLogic.class)
public class TakeShopScreenshotOnRequest implements Component, ScreenshotProvider.ScreenshotSource,
    ScreenshotSharingLogic.ScreenshotListener {

    @Inject
    public ShopUi shopUi;
    @Inject
    public ScreenshotProvider screenshotProvider;
    @Inject
    public ScreenshotSharingLogic screenshotSharingLogic;
    @Inject
    public OptSharingLogic sharingLogic;
    @Inject
    public Sharing sharing;

    @Override
    public void onCreate(Dependencies dependencies) {
        screenshotProvider.attach(this);
    }

    @Override
    public void onDestroy(Dependencies dependencies) {
        screenshotProvider.detach(this);
    }

    @Override
    public Bitmap grabScreenshot() {
        return shopUi.getScreenshot();
    }

    @Override
    public void onScreenshotRequested() {
        screenshotSharingLogic.takeScreenshot();
    }

    @Override
    public void onScreenshotSaved(File screenshotFile) {
        SharingData data = sharingLogic.getSharingData();
        if (data == null || screenshotSharingLogic.loadMode() == ScreenshotSharingLogic.Mode.WITHOUT_LINK)
            data = new SharingData();
        sharing.shareJpeg(data.title, data.link, screenshotFile);
    }

    @Override
    public void onScreenshotFailed() {
    }
}
