package com.pelnetro.common.dto;

/**
 * The configuration of a component instance from the page design: its instance id and its options, of type T.
 */
public class CommonModuleDTO<T> {
    private String instanceId;
    private T options;

    public String getInstanceId() {
        return instanceId;
    }
}
