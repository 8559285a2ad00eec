package main

import skeleton.lib.BuildConfig

/**
 * The application class that the manifest names.
 */
class App : Main(BuildConfig::class.java)
