package com.melverio.router;

/**
 * Marker for a component's bridge interface, whose annotated methods the router dispatches to.
 */
public interface RouterService {
}
