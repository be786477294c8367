/*
 * Builds the CoreComponent from the Application and keeps it in a static field for app-wide
 * lookup.
 */
package com.obteria.com.vanek_core.dependency_injection;

import android.app.Application;

public class DaggerWrapper {

    private static CoreComponent coreComponent;

    public static void initDaggerWrapper(Application app) {
        coreComponent = DaggerCoreComponent
                .builder()
                .applicationModule(new ApplicationModule(app))
                .networkModule(new NetworkModule(app))
                .build();
    }

    /**
     * Returns null until initDaggerWrapper has run; a second init replaces the stored component.
     */
    public static CoreComponent getCoreComponent() {
        return coreComponent;
    }


}
