package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric), which no registry here serves:
 * records the kits the app hands it and sends nothing anywhere.
 */
public class Fabric {
    /** the context and kits of the latest with(...) */
    public static Context context;
    public static Kit[] kits;

    public static Fabric with(Context context, Kit... kits) {
        Fabric.context = context;
        Fabric.kits = kits;
        return new Fabric();
    }
}
