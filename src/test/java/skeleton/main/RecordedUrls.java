package skeleton.main;

import java.util.ArrayList;

import skeleton.di.ComponentPriority;

/**
 * For tests: records every URL that ContentLogic dispatches, before the app's own dispatches can
 * consume it.
 */
@ComponentPriority(ComponentPriority.Value.BOOT)
public class RecordedUrls extends ArrayList<String> implements ContentLogic.Dispatch {

    @Override
    public void dispatch(Event<?> url) {
        add(String.valueOf(url.data));
    }
}
