/*
 * Keeps OptPushManager enabled or disabled according to three inputs: an allowed flag, the "push"
 * feature from the app config, and the stored push toggle. A config change, or a change to the
 * toggle's storage key, recomputes the state at once. On resume, a ToggleResumeAction is posted
 * through mainLifeCycle instead of running directly. Both flags start false, so push stays
 * disabled until both become true.
 */
package optional.push;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import main.MainActivity;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import common.di.Glue;
import skeleton.main.MainLifeCycle;
import skeleton.system.Storage;

/**
 * Checks the current situation w/r to showing push notifications, which depends on:
 * <ol>
 *     <li>Whether we're allowed to provide push notifications</li>
 *     <li>Whether the feature is enabled or not in the app config</li>
 *     <li>Whether the user has toggled the push state in the settings</li>
 * </ol>
 */
@Glue({MainLifeCycle.class, AppConfigProvider.class, Storage.class})
public final class TogglePushEnabledState implements MainLifeCycle.Listener, AppConfigProvider.ConfigListener, Storage.Listener {
    @Inject public MainLifeCycle mainLifeCycle;
    @Inject public OptPushManager pushManager;
    @Inject public Storage storage;

    public boolean pushEnableAllowed = false;
    public boolean featurePushEnabled = false;

    public TogglePushEnabledState() {
    }

    // Push is enabled only when both flags and the stored toggle are true, and the toggle defaults
    // to true when absent. For example, allowed=true, feature=true and stored=false gives
    // disable(). Because enable and disable return early when nothing changes, repeated calls do
    // not dispatch events again.
    public final void updatePushManager() {
        boolean enabled = false;
        if (pushEnableAllowed && featurePushEnabled) {
            // Storage is read only when both flags are true, and use before injection throws
            // instead of dereferencing null.
            if (storage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storage");
                throw null;
            }
            enabled = storage.getBoolean("key_settings_push_notification", true);
        }
        if (pushManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushManager");
            throw null;
        }
        if (enabled) {
            pushManager.enable();
        } else {
            pushManager.disable();
        }
    }

    @Override
    public void onEvent(MainActivity activity, MainLifeCycle.Event event, Object... data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(data, "data");
        switch(event) {
        case ON_RESUME:
            if (mainLifeCycle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainLifeCycle");
                throw null;
            }
            mainLifeCycle.post(new ToggleResumeAction(this));
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        Intrinsics.checkParameterIsNotNull(appConfig, "appConfig");
        // Each config update replaces the flag outright and recomputes straight away.
        featurePushEnabled = appConfig.getFeature("push");
        updatePushManager();
    }

    @Override
    public void onChanged(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Changes to other keys are ignored, so only writes to the shared push toggle key cause a
        // recompute.
        if (!key.equals("key_settings_push_notification")) return;
        updatePushManager();
    }
}
