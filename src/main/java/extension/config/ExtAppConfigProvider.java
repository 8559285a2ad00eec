package extension.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skeleton.config.AppConfigProvider;
import skeleton.config.AppConfigStorage;
import skeleton.di.ComponentPriority;
import skeleton.di.Dependencies;
import skeleton.di.Lifecycle;
import skeleton.lib.R;
import skeleton.log.Log;

/**
 * The app configuration: the stored config (on a first start the bundled one), with overrides on
 * top. Every change is told to the listeners, and a listener added later hears the current config
 * at once.
 */
@ComponentPriority(ComponentPriority.Value.BOOT)
public class ExtAppConfigProvider extends HashMapAppConfig implements AppConfigProvider, Lifecycle {

    public final AppConfigStorage storage;

    public final Map<String, Object> config = new HashMap<>();

    public final Map<String, Object> overrides = new HashMap<>();

    public final List<ConfigListener> listeners = new ArrayList<>();

    public ExtAppConfigProvider(AppConfigStorage storage) {
        this.storage = storage;
    }

    @Override
    public void start(Dependencies dependencies) {
        HashMapAppConfig stored = storage.isStoredConfigAvailable() ? storage.restore() : null;
        if (stored == null) {
            try {
                storage.set(R.raw.app_config);
            } catch (IOException err) {
                Log.error(err, "failed reading the bundled app config");
            }
            stored = storage.restore();
        }
        if (stored != null)
            apply(stored);
    }

    @Override
    public void stop(Dependencies dependencies) {
    }

    /**
     * Replaces the config with the given values and tells the listeners.
     */
    public void apply(Map<String, Object> values) {
        config.clear();
        config.putAll(values);
        update();
    }

    @Override
    public void setOverrides(Map<String, Object> values) {
        overrides.clear();
        overrides.putAll(values);
        update();
    }

    private void update() {
        clear();
        putAll(config);
        putAll(overrides);
        for (ConfigListener listener : new ArrayList<>(listeners))
            listener.onConfigChanged(this);
    }

    @Override
    public void add(ConfigListener configListener) {
        listeners.add(configListener);
        if (isActive())
            configListener.onConfigChanged(this);
    }

    @Override
    public void remove(ConfigListener configListener) {
        listeners.remove(configListener);
    }
}
