package com.melverio.router;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Registers a component: {@link #initModule()} gives its id, the type argument its bridge interface.
 */
public abstract class ServiceStub<T extends RouterService> {

    public abstract String initModule();

    Class<?> getBridge() {
        Type type = getClass().getGenericSuperclass();
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
