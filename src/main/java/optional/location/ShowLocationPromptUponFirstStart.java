/*
 * On each resume of the main activity, asks LocationPromptLogic whether a prompt is due and, if
 * so, posts a RequestLocationAction carrying this object to the MainLifeCycle. When a permission
 * grant arrives later, location is enabled through the same logic, but only while triggered is
 * true.
 */
package optional.location;

import main.MainActivity;

import common.di.Glue;
import skeleton.log.Log;
import skeleton.main.MainLifeCycle;
import skeleton.main.Permissions;

@Glue({MainLifeCycle.class, Permissions.class})
public final class ShowLocationPromptUponFirstStart implements MainLifeCycle.Listener, Permissions.PermissionListener {

    public boolean triggered;

    public final LocationPromptLogic locationPromptLogic;

    @Override
    public void onEvent(MainActivity activity, MainLifeCycle.Event event, Object... data) {
        // Every event other than ON_RESUME returns before the prompt logic is consulted.
        switch (event) {
            case ON_RESUME:
                break;
            default:
                return;
        }
        if (!locationPromptLogic.shouldTriggerPrompt()) {
            return;
        }
        mainLifeCycle.post(new RequestLocationAction(this));
    }

    @Override
    public void onPermissionGranted(String permission) {
        if (!triggered) {
            return;
        }
        Log.debug("onPermissionGranted %s", permission);
        locationPromptLogic.enableLocation();
    }

    @Override
    public void onPermissionDenied(String permission) {

    }

    public final MainLifeCycle mainLifeCycle;

    public ShowLocationPromptUponFirstStart(LocationPromptLogic locationPromptLogic, MainLifeCycle mainLifeCycle) {
        this.locationPromptLogic = locationPromptLogic;
        this.mainLifeCycle = mainLifeCycle;
    }
}
