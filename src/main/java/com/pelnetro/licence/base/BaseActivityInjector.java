package com.pelnetro.licence.base;

/**
 * Hands a screen its presenter (what the injectors call).
 */
public final class BaseActivityInjector {
    private BaseActivityInjector() {
    }

    public static <P extends BasePresenter2> void inject(BaseActivity<P> activity, P presenter) {
        activity.presenter = presenter;
    }
}
