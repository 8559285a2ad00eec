package optional.a4s;

import android.content.Context;
import android.content.res.Configuration;

import com.ad4screen.sdk.A4S;

import a4s.support.A4SBinding;
import a4s.support.A4SIntegration;
import a4s.support.A4SSupport;

import core.depot.Depot;

import main.Main;

import setup.support.depot.util.DepotUtil;

/**
 * Main for builds with A4S. Inside the Accengage process, each lifecycle override returns without
 * calling super, so none of the app's setup runs there.
 */
public abstract class OptA4SMain extends Main {

    public OptA4SMain(Class<?> mainStaticClass) {
        super(mainStaticClass);
    }

    @Override
    public Depot createDepot() {

        // The A4S integration, push provider, support, country handler and binding are added to
        // the base depot.
        Depot baseDepo = super.createDepot();

        DepotUtil.addAll(baseDepo, A4SIntegration.class, OptA4SPushProvider.class, A4SSupport.class, SetCountryAsCustomValue.class);
        baseDepo.add(A4SBinding.class);

        return baseDepo;
    }

    @Override
    public void onCreate() {

        // nothing to set up inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // nothing to set up inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {

        // nothing to set up inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onLowMemory();
    }

    @Override
    public void onTerminate() {

        // nothing to set up inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        super.onTerminate();
    }

    @Override
    public void attachBaseContext(Context context) {

        // nothing to set up inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            // super is skipped here too, so no base context is attached in that process.
            return;
        }

        super.attachBaseContext(context);
    }
}
