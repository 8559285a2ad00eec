/*
 * Ties the enabled state of the sharing logic to MainActivity through its life-cycle events:
 * enable on ON_CREATE, disable on ON_DESTROY.
 */
package optional.sharing;

import javax.inject.Inject;

import common.di.Glue;

import main.MainActivity;
import skeleton.main.MainLifeCycle;

/**
 * Sharing is enabled while MainActivity, which holds the share button, lives.
 */
@Glue(MainLifeCycle.class)
public class EnableSharingWithMainActivity implements MainLifeCycle.Listener {

    @Inject
    public OptSharingLogic sharingLogic;

    @Override
    public void onEvent(MainActivity activity, MainLifeCycle.Event event, Object... data) {
        // Other events, such as ON_PAUSE or ON_STOP, leave the sharing state as it is.
        if (event == MainLifeCycle.Event.ON_CREATE) {
            sharingLogic.enable();
        } else if (event == MainLifeCycle.Event.ON_DESTROY) {
            sharingLogic.disable();
        }
    }
}
