/* Stand-in for the hybrid engine's presenter base: it holds its screen. */
package com.melverio.engine.ui.base;

public class BasePresenter<V> {
    protected V context;

    protected void setContext(V context) {
        this.context = context;
    }
}
