/* Stand-in for the hybrid engine's mark of a plug-in method that pages may call. */
package com.melverio.engine.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CorWeEngineAPI {
}
