package com.pelnetro.licence.di;

/**
 * Injects each screen of the licence module with its presenter, made by its factory (each built once here).
 */
public final class ActivityComponent {
    private final AppComponent app;

    ActivityComponent(AppComponent app) {
        this.app = app;
    }
}
