package main

import skeleton.lib.BuildConfig

/**
 * The application class that the manifest names.
 */
class App : optional.a4s.OptA4SMain(BuildConfig::class.java)
