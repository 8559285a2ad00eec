/*
 * Decides whether to offer the pre-push permission dialog. On the main activity's creation and on
 * every shop bridge event it works out a show or don't-show flag and passes it, with a tracking
 * kind, to the showPrePushDialog action. The push feature flag is computed lazily once and then
 * reused. The push toggle and the never-show flag are stored properties, and the toggle uses the
 * same storage key and default that TogglePushEnabledState reads. The four actions are built last
 * in the constructor and each is given this instance.
 */
package optional.push;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import main.MainActivity;

import skeleton.config.AppConfig;
import common.di.Glue;
import skeleton.main.ContentLogic;
import skeleton.main.MainLifeCycle;
import skeleton.shop.ShopEvents;
import skeleton.system.Notifications;
import skeleton.system.Storage;
import skeleton.system.StorageProperty;

@Glue({ShopEvents.class, MainLifeCycle.class})
public final class ShowPrePushDialog implements ShopEvents.BridgeEventListener, MainLifeCycle.Listener {

    // The accessors reach these descriptors by position: index 1 is pushToggleEnabled and index 2
    // is neverShowPrePushDialog, so reordering the array would make them read and write the wrong
    // property.
    public static final KProperty[] $$delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShowPrePushDialog.class),
                    "isPushFeatureEnabled", "isPushFeatureEnabled()Z")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShowPrePushDialog.class),
                    "pushToggleEnabled", "getPushToggleEnabled()Z")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShowPrePushDialog.class),
                    "neverShowPrePushDialog", "getNeverShowPrePushDialog()Z"))};

    public final Notifications notifications;
    public final AppConfig appConfig;
    public final ContentLogic contentLogic;
    public final PrePushDialogs prePushDialogs;
    public final PrePushAppStart prePushAppStart;
    // A Kotlin Lazy runs its initializer on the first getValue and returns that same value
    // afterwards, so later changes to the underlying source are not seen here.
    public final Lazy isPushFeatureEnabled$delegate;
    public final Function0<Unit> actionOpenNotificationSettings;
    public final Function2<Boolean, PrePushTracking, Unit> showPrePushDialog;
    public final Function0<Unit> settingsAction;
    public final StorageProperty pushToggleEnabled$delegate;
    public final StorageProperty neverShowPrePushDialog$delegate;
    public final Function0<Unit> actionDontAskAgain;

    public ShowPrePushDialog(Notifications notifications, AppConfig appConfig,
            ContentLogic contentLogic, PrePushDialogs prePushDialogs,
            PrePushAppStart prePushAppStart, Storage storage) {
        Intrinsics.checkParameterIsNotNull(notifications, "notifications");
        Intrinsics.checkParameterIsNotNull(appConfig, "appConfig");
        Intrinsics.checkParameterIsNotNull(contentLogic, "contentLogic");
        Intrinsics.checkParameterIsNotNull(prePushDialogs, "prePushDialogs");
        Intrinsics.checkParameterIsNotNull(prePushAppStart, "prePushAppStart");
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        this.notifications = notifications;
        this.appConfig = appConfig;
        this.contentLogic = contentLogic;
        this.prePushDialogs = prePushDialogs;
        this.prePushAppStart = prePushAppStart;
        // Creating the Lazy does not run its initializer; that first happens when an ON_CREATE or
        // bridge event reads it.
        this.isPushFeatureEnabled$delegate = LazyKt.lazy(new PushFeatureLazy(this));
        // With no stored value the toggle counts as on (true), which matches the default
        // TogglePushEnabledState uses for the same key.
        this.pushToggleEnabled$delegate = StorageProperty.of(storage,
                "key_settings_push_notification", true);
        // With no stored value this is false, so the dialog stays eligible until something writes
        // true.
        this.neverShowPrePushDialog$delegate = StorageProperty.of(storage,
                "optional.push.DIALOG_PRE_PUSH", false);
        // Each action receives this and can therefore reach the fields assigned above.
        this.showPrePushDialog = new ShowDialogAction(this);
        this.actionOpenNotificationSettings = new OpenSettingsAction(this);
        this.actionDontAskAgain = new DontAskAgainAction(this);
        this.settingsAction = new SettingsAction(this);
    }

    // Queried on every call rather than cached, so it reflects the notification state at the
    // moment of the call.
    public final boolean getAreNotificationsEnabled() {
        return this.notifications.getEnabled();
    }

    public final boolean getPushToggleEnabled() {
        return this.pushToggleEnabled$delegate.getValue(this, $$delegatedProperties[1]);
    }

    public final void setPushToggleEnabled(boolean enabled) {
        this.pushToggleEnabled$delegate.setValue(this, $$delegatedProperties[1], enabled);
    }

    public final boolean getNeverShowPrePushDialog() {
        return this.neverShowPrePushDialog$delegate.getValue(this, $$delegatedProperties[2]);
    }

    public final void setNeverShowPrePushDialog(boolean neverShow) {
        this.neverShowPrePushDialog$delegate.setValue(this, $$delegatedProperties[2], neverShow);
    }

    @Override
    public void onEvent(MainActivity activity, MainLifeCycle.Event event, Object... data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (event == MainLifeCycle.Event.ON_CREATE) {
            // The action is invoked on every ON_CREATE, with the decision as its flag, rather than
            // being skipped. The flag is true only when the feature is enabled and
            // prePushAppStart.shouldTrigger() agrees, and && skips shouldTrigger when the feature
            // is off. All other lifecycle events are ignored.
            this.showPrePushDialog.invoke((Boolean) this.isPushFeatureEnabled$delegate.getValue() && this.prePushAppStart.shouldTrigger(), PrePushTracking.StartDialogue.INSTANCE);
        }
    }

    @Override
    public void onBridgeEvent(String url, String event, String value) {
        // The event name is compared to "purchase" ignoring case, so "PURCHASE" qualifies while
        // "purchased" does not, and url and value do not affect the result. Any other event still
        // invokes the action, with false.
        this.showPrePushDialog.invoke(((Boolean) this.isPushFeatureEnabled$delegate.getValue()).booleanValue() && StringsKt.equals("purchase", event, true), PrePushTracking.PurchaseDialogue.INSTANCE);
    }
}
