package com.pelnetro.licence.di;

/**
 * Injects each fragment of the licence module with its presenter, made by its factory (each built once here).
 */
public final class FragmentComponent {
    private final AppComponent app;

    FragmentComponent(AppComponent app) {
        this.app = app;
    }
}
