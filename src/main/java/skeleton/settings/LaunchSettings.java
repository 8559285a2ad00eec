/*
 * Serves as one of ContentLogic's dispatchers and takes only an event whose string is exactly the
 * settings URL.
 */
package skeleton.settings;

import common.di.Glue;

import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.main.MainLifeCycle;

/**
 * Opens SettingsActivity for "app://openSettings", the settings navigation entry's URL.
 */
@Glue(ContentLogic.class)
public final class LaunchSettings implements ContentLogic.Dispatch {

    public final MainLifeCycle mainLifeCycle;

    public LaunchSettings(MainLifeCycle mainLifeCycle) {
        this.mainLifeCycle = mainLifeCycle;
    }

    @Override
    public void dispatch(Event<?> event) {
        // Other events leave the result empty, so ifPresent starts nothing for them.
        event.matchString(Event.Data.IS_EQUAL_TO, "app://openSettings")
            .consume()
            .ifPresent(url -> mainLifeCycle.start(SettingsActivity.class));
    }
}
