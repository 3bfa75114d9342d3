package com.pelnetro.licence.base;

/**
 * Presenter of a fragment: created with the fragment's arguments as its bundle.
 */
public class BaseFragmentPresenter<V> extends BasePresenter2<V> {
}
