/*
 * Decides when the search box above shop pages is shown and what hint it carries, and passes taps
 * on it on to listeners. Back-stack fragment changes reach onFragmentChanged, which asks
 * SearchBoxPages whether the current shop URL gets a box and stores the answer through setVisible.
 * updateVisibility then pushes that answer to the attached Presentation and fades the toolbar
 * search action the opposite way. Session user-data changes rebuild the hint. The visible flag
 * outlives the presentation, so a presentation attached later is handed the current visibility and
 * hint on attach.
 */
package extension.search.searchbox;

import androidx.fragment.app.Fragment;

import extension.search.VoiceSearch;
import extension.shop.ExtShopFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import common.di.Glue;

import skeleton.lib.R;
import skeleton.main.BackStackLogic;
import skeleton.search.SearchLogic;
import skeleton.system.ResourceData;
import skeleton.ui.AppBarLogic;
import skeleton.ui.ToolbarActions;
import skeleton.user.SessionDataLogic;
import skeleton.user.UserInfo;
import skeleton.util.Listeners;

/**
 * Shows search box on search pages.
 */
@Glue({BackStackLogic.class, SearchLogic.class, SessionDataLogic.class, AppBarLogic.class})
public final class SearchBoxLogic implements BackStackLogic.BackStackListener, SearchLogic.Listener, SessionDataLogic.Listener, AppBarLogic.Listener {
    public final ResourceData resourceData;
    public final ToolbarActions toolbarActions;
    public final VoiceSearch voiceSearch;
    public final SessionDataLogic sessionDataLogic;
    public final AppBarLogic appBarLogic;
    public final Listeners<Listener> listeners;
    // The one attached UI, or null; every push to the UI checks for null, so changes made before
    // attach survive only in the visible flag.
    public Presentation presentation;

    public SearchBoxLogic(ResourceData resourceData, ToolbarActions toolbarActions, VoiceSearch voiceSearch, SessionDataLogic sessionDataLogic, AppBarLogic appBarLogic) {
        if (resourceData == null) {
            Intrinsics.checkNotNullParameter(resourceData, "resourceData");
            throw null;
        }
        if (toolbarActions == null) {
            Intrinsics.checkNotNullParameter(toolbarActions, "toolbarActions");
            throw null;
        }
        if (voiceSearch == null) {
            Intrinsics.checkNotNullParameter(voiceSearch, "voiceSearch");
            throw null;
        }
        if (sessionDataLogic == null) {
            Intrinsics.checkNotNullParameter(sessionDataLogic, "sessionDataLogic");
            throw null;
        }
        if (appBarLogic == null) {
            Intrinsics.checkNotNullParameter(appBarLogic, "appBarLogic");
            throw null;
        }

        this.resourceData = resourceData;
        this.toolbarActions = toolbarActions;
        this.voiceSearch = voiceSearch;
        this.sessionDataLogic = sessionDataLogic;
        this.appBarLogic = appBarLogic;
        listeners = new Listeners<>(SearchBoxLogic.class);
    }

    // Injected after construction; onFragmentChanged throws if this is still unset when a shop
    // fragment appears.
    @javax.inject.Inject
    public SearchBoxPages searchBoxPages;

    @javax.inject.Inject
    public BackStackLogic backStackLogic;

    // Turns the ratio into an alpha that falls as the ratio rises: 0 gives 255, 0.5 gives (int)
    // 127.5 = 127, and 1 gives 0.
    @Override
    public void onExpandedRatioChanged(float ratio) {
        // Hide the search icon while the toolbar is expanded.
        toolbarActions.alpha(R.id.action_search, (int) ((1-ratio) * 255));
    }

    /** Adds a listener. */
    public final void add(Listener listener) {
        if (listener == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
        listeners.add(listener);
    }

    // Last decided visibility, kept even with no presentation so attach can replay it.
    public boolean visible;

    public final void setVisible(boolean visible) {
        this.visible = visible;
        updateVisibility();
    }

    /** @see [VoiceSearch.isVoiceEnabled]. */
    public final boolean isVoiceEnabled() {
        return voiceSearch.isVoiceEnabled();
    }

    /** Invoked when the user touches the search box. */
    public final void onSearchBoxClick() {
        // The app bar and the search action are expanded first, and only then are listeners told
        // of the tap.
        appBarLogic.expand();
        toolbarActions.expand(R.id.action_search);
        listeners.dispatch(listener -> listener.onSearchBoxClick());
    }

    /** Invoked when the user touches the voice search icon. */
    public final void onVoiceSearchClick() {
        // The voice request is started before listeners are told of the tap.
        voiceSearch.request();
        listeners.dispatch(listener -> listener.onVoiceSearchClick());
    }

    public final void updateVisibility() {
        if (presentation != null) {
            presentation.setVisible(visible);
        }
        // Ties the search icon's alpha to the box instead of to scrolling: a visible box passes
        // ratio 1, which gives alpha 0 and hides the icon, while no box gives alpha 255.
        onExpandedRatioChanged(visible ? 1 : 0);
    }

    /** Removes a listener. */
    public final void remove(Listener listener) {
        if (listener == null) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            throw null;
        }
        listeners.remove(listener);
    }

    /** Attaches a [presentation] to the business logic. */
    public final void attach(Presentation presentation) {
        if (presentation == null) {
            Intrinsics.checkNotNullParameter(presentation, "presentation");
            throw null;
        }

        // Attaching the presentation that is already attached does nothing, so its state is not
        // sent again.
        if (this.presentation == presentation) {
            return;
        }
        this.presentation = presentation;

        // A new presentation missed earlier updates, so it gets the current visibility and a hint
        // built from the session's current user info.
        updateVisibility();
        onUserDataChanged(sessionDataLogic.getUserInfo());
    }

    /** Detaches a [presentation] from the business logic. */
    public final void detach(Presentation presentation) {
        if (presentation == null) {
            Intrinsics.checkNotNullParameter(presentation, "presentation");
            throw null;
        }

        // Only the attached presentation can clear the slot; a late detach from a replaced
        // presentation leaves the newer one in place.
        if (this.presentation != presentation) {
            return;
        }
        this.presentation = null;
    }


    //
    // Switch Visibility
    //

    @Override
    public void onSearchClick() {
        // Ignore
    }

    @Override
    public void onBackStackChanged() {
        // Once the back stack is empty the app bar is expanded again.
        if (backStackLogic.isStackEmpty()) {
            appBarLogic.expand();
        }
    }

    @Override
    public void onFragmentChanged(int index, Fragment currentFragment) {
        boolean visible;
        // Only ExtShopFragment pages have a URL to check; any other fragment hides the box.
        if (currentFragment instanceof ExtShopFragment) {
            if (searchBoxPages == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchBoxPages");
                throw null;
            }
            visible = searchBoxPages.hasSearchBox(((ExtShopFragment) currentFragment).getUrl());
        } else {
            visible = false;
        }

        setVisible(visible);
    }

    //
    // Change hint on current visible fragment
    //

    @Override
    public void onUserDataChanged(UserInfo userInfo) {
        // With no presentation there is nothing to update; attach calls this again with the
        // current user info.
        if (presentation != null) {
            String hint;
            // Three hints: logged out when userInfo is null, logged in with a null or blank name
            // such as "  ", or logged in with the name put into the format string.
            if (userInfo != null) {
                String userName = userInfo.getUserName();
                if (userName == null || StringsKt.isBlank(userName)) {
                    hint = resourceData.getString(R.string.top_search_input_message_logged_in_empty_user_name);
                } else {
                    hint = resourceData.getString2(R.string.top_search_input_message_logged_in, userName);
                }
            } else {
                hint = resourceData.getString(R.string.top_search_input_message_logged_out);
            }

            presentation.setHint(hint);
        }
    }

    @Override
    public void onSearchTriggered(String term, SearchLogic.SearchType searchType) {
        if (term == null) {
            Intrinsics.checkNotNullParameter(term, "term");
            throw null;
        }
        if (searchType == null) {
            Intrinsics.checkNotNullParameter(searchType, "searchType");
            throw null;
        }


    }

    @Override
    public void  onLoginChange(boolean loggedIn) {
    }

    /** Represents the UI of the layout of the logic. */
    public interface  Presentation {

        /** Sets whether the presentation is visible. */
        public abstract void setVisible(boolean visible);

        /** Sets the hint of the input field. */
        public abstract void setHint(CharSequence hint);
    }

    /** Allows the parent container to be notified about user actions. */
    public interface  Listener {

        /** Invoked when the user touches the search box. */
        public abstract void onSearchBoxClick();

        /** Invoked when the user touches the voice search icon. */
        public abstract void onVoiceSearchClick();
    }
}
