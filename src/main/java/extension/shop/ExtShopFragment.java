/*
 * Hosts the shop's web view and an error state view, and is the presentation and listener of the
 * shop components only between onViewCreated and onDestroyView. Loading runs from ShopLogic into
 * the LogicListener callbacks, and each of them ends in load, which builds the user agent and the
 * headers again for every request. Page events come back from ShopEvents into onPageEvent, which
 * drives the progress, the title, the error state and ShopLogic's record of the loaded page.
 */
package extension.shop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Map;

import kotlin.Unit;

import main.Main;

import skeleton.lib.R;
import skeleton.shop.CustomShopHeaders;
import skeleton.shop.ShopAuthorization;
import skeleton.shop.ShopEvents;
import skeleton.shop.ShopLogic;
import skeleton.shop.ShopProgress;
import skeleton.shop.ShopTitle;
import skeleton.shop.ShopUi;
import skeleton.shop.ShopUserAgent;
import skeleton.ui.StateView;

/**
 * Shows the shop in an ExtShopView: loads what ShopLogic asks for, with ShopUserAgent's user agent
 * and CustomShopHeaders' headers (and ShopAuthorization's on the shop's host), and turns the page
 * events into progress, title and the error state.
 */
public class ExtShopFragment extends Fragment implements ShopLogic.Presentation, ShopLogic.LogicListener,
    ShopUi.Presentation, ShopEvents.PageEventListener {

    /**
     * Looked up from Main's container when the fragment is constructed, so Main.onCreate must have
     * run before any instance is made.
     */
    public final ShopLogic shopLogic = Main.get(ShopLogic.class);
    public final ShopEvents shopEvents = Main.get(ShopEvents.class);
    public final ShopTitle shopTitle = Main.get(ShopTitle.class);
    public final ShopProgress shopProgress = Main.get(ShopProgress.class);
    public final ShopUi shopUi = Main.get(ShopUi.class);
    public final ShopUserAgent shopUserAgent = Main.get(ShopUserAgent.class);
    public final CustomShopHeaders customShopHeaders = Main.get(CustomShopHeaders.class);
    public final ShopAuthorization shopAuthorization = Main.get(ShopAuthorization.class);

    /**
     * Set in onViewCreated and nulled in onDestroyView. show, hide and captureScreenshot use
     * shopView without a null check, so they depend on ShopUi calling them only between
     * attachPresentation and detachPresentation.
     */
    public ExtShopView shopView;
    public StateView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopView = view.findViewById(R.id.shop_view);
        stateView = view.findViewById(R.id.shop_state_view);
        // The retry button asks ShopLogic to reload, and that comes back through onReload into
        // load. The lambda returns Unit.INSTANCE because the action is a Kotlin function type.
        stateView.setButtonAction(() -> {
            shopLogic.reload();
            return Unit.INSTANCE;
        });
        shopLogic.attachPresentation(this);
        shopLogic.add(this);
        shopEvents.add(this);
        shopUi.attachPresentation(this);
        // When the view is created again while ShopLogic already has a loaded URL, that page is
        // loaded into the new web view.
        if (shopLogic.loadedUrl != null)
            load(shopLogic.loadedUrl);
    }

    @Override
    public void onDestroyView() {
        // This undoes the attach order in reverse, all before destroy, so no callback reaches a
        // destroyed web view.
        shopUi.detachPresentation(this);
        shopEvents.remove(this);
        shopLogic.remove(this);
        shopLogic.detachPresentation(this);
        shopView.destroy();
        shopView = null;
        stateView = null;
        super.onDestroyView();
    }

    public void load(String url) {
        shopView.setUserAgent(shopUserAgent.getUserAgent(shopView.getDefaultUserAgent()));
        Map<String, String> headers = customShopHeaders.collectHeaders();
        // The credentials are added only when the URL's host is the shop's host, so other hosts
        // never get them. With a blank user or password, getHeaders returns an empty map and
        // nothing is added.
        if (shopView.isShopHost(Uri.parse(url).getHost()))
            headers.putAll(shopAuthorization.getHeaders());
        shopView.loadUrl(url, headers);
    }

    @Override
    public String getUrl() {
        return shopView != null ? shopView.getUrl() : null;
    }

    @Override
    public void requestLoadedUrl(ShopLogic.LoadedUrlConsumer consumer) {
        consumer.accept(shopView != null ? shopView.getLoadedUrl() : null);
    }

    @Override
    public void onLoadStarted(String url) {
    }

    /**
     * New page, reload and start page all go through load, so each of them sends the current user
     * agent and headers.
     */
    @Override
    public void onNewPageLoaded(String url) {
        load(url);
    }

    @Override
    public void onReload(String url) {
        load(url);
    }

    @Override
    public void onStartPageLoaded(String url) {
        load(url);
    }

    @Override
    public void onPageEvent(String url, ShopEvents.PageEvent event) {
        // A page event that arrives after onDestroyView has no views to update, so it is dropped.
        if (shopView == null)
            return;
        switch (event) {
            case STARTED:
                // A page start clears an earlier error and tells ShopLogic which page is now
                // loaded.
                stateView.setVisibility(View.GONE);
                shopProgress.show();
                shopLogic.onLoadedPageChanged(url);
                break;
            case FINISHED:
                shopProgress.hide();
                shopTitle.setTitle(shopView.getTitle());
                break;
            case MAY_HAVE_FINISHED:
                shopProgress.hide();
                break;
            case FINISHED_WITH_ERROR:
                shopProgress.hide();
                // The error state covers the page until the next STARTED hides it, for example
                // after the retry button reloads.
                stateView.setState(StateView.State.CONNECTION_ERROR);
                stateView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void show() {
        shopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        shopView.setVisibility(View.INVISIBLE);
    }

    @Override
    public Bitmap captureScreenshot() {
        // Before layout the view has zero width or height, and Bitmap.createBitmap throws on a
        // zero size, so no screenshot is taken.
        if (shopView.getWidth() == 0 || shopView.getHeight() == 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(shopView.getWidth(), shopView.getHeight(), Bitmap.Config.ARGB_8888);
        shopView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
