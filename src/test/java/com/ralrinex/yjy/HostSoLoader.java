package com.ralrinex.yjy;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's side of native libraries: a device's installer gives the application a
 * nativeLibraryDir, Robolectric's host does not, so SoLoader (which Fresco.initialize starts in
 * YueApplication.onCreate) is put in its test mode before the application is created.
 */
public class HostSoLoader implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
