package com.pelnetro.bigapp.component.accomponentcategory.dto;

/**
 * The configuration of a category tab instance from the page design.
 */
public class ModuleOptionsDTO {
    private String instanceId;
    private Options options;

    public String getInstanceId() {
        return instanceId;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        /** "2" shows the second page style (categories as a row of tabs over the services). */
        private String style;
        private ComponentNavigationDTO navigationBar;

        public String getStyle() {
            return style;
        }

        public ComponentNavigationDTO getNavigationBar() {
            return navigationBar;
        }
    }
}
