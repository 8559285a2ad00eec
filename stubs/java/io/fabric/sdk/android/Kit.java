package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), which no registry here serves: the type
 * of what the app hands Fabric.with.
 */
public abstract class Kit {
}
