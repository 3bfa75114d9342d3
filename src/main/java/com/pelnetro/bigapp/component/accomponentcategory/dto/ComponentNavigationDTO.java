package com.pelnetro.bigapp.component.accomponentcategory.dto;

/**
 * The component shown in the tab's top bar (e.g. a search bar): its component id and instance id.
 */
public class ComponentNavigationDTO {
    public String moduleId;
    public String instanceId;

    public String getModuleId() {
        return moduleId;
    }
}
