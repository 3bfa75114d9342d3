package com.pelnetro.licence.base;

/**
 * Hands a fragment its presenter (what the injectors call).
 */
public final class BaseFragmentInjector {
    private BaseFragmentInjector() {
    }

    public static <P extends BasePresenter2> void inject(BaseFragment<P> fragment, P presenter) {
        fragment.presenter = presenter;
    }
}
