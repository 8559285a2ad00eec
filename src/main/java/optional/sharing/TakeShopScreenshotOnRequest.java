package optional.sharing;

import android.graphics.Bitmap;

import java.io.File;

import javax.inject.Inject;

import common.di.Glue;

import skeleton.di.Component;
import skeleton.di.Dependencies;
import skeleton.shop.ShopUi;

/**
 * The shop view is the screenshot source; a screenshot request takes and stores one.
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
    }

    @Override
    public void onScreenshotFailed() {
    }
}
