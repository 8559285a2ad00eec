package extension.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import common.util.Strings;

import skeleton.config.AppConfigProvider;
import skeleton.config.AppConfigStorage;
import skeleton.config.Configurations;
import skeleton.di.ComponentPriority;
import skeleton.di.Dependencies;
import skeleton.di.Lifecycle;
import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.network.Retrieval;
import skeleton.system.Scheduling;

/**
 * The app configuration: the stored config (on a first start the bundled one), with overrides on
 * top, then the config fetched from Configurations.appConfigUrl(). Every change is told to the
 * listeners, and a listener added later hears the current config at once.
 */
@ComponentPriority(ComponentPriority.Value.BOOT)
public class ExtAppConfigProvider extends HashMapAppConfig implements AppConfigProvider, Lifecycle {

    public final AppConfigStorage storage;

    public final Map<String, Object> config = new HashMap<>();

    public final Map<String, Object> overrides = new HashMap<>();

    public final List<ConfigListener> listeners = new ArrayList<>();

    @Inject public Configurations configurations;
    @Inject public Retrieval retrieval;
    @Inject public Scheduling scheduling;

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
        // once every component has started and the listeners (ExtConfigurations) heard the config
        scheduling.post(this::fetch);
    }

    /**
     * Fetches the config from appConfigUrl() (nothing when that is blank), stores and applies it;
     * a failure is logged and the config stays.
     */
    public void fetch() {
        final String url = configurations.appConfigUrl();
        if (Strings.isBlank(url))
            return;
        retrieval.newRequest(url).fetch(HashMapAppConfig.class, new Retrieval.Callback<HashMapAppConfig>() {
            @Override
            public void onSuccess(HashMapAppConfig fetched) {
                storage.store(fetched);
                apply(fetched);
            }

            @Override
            public void onError(Throwable error) {
                Log.warn(error, "failed fetching the app config from %s", url);
            }
        });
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
