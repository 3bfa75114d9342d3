/* Stand-in for the hybrid engine's listener of the browser's life (1 resumed, 2 paused). */
package com.melverio.engine.plugin;

public interface CorEventListener {
    void onEvent(int event);
}
