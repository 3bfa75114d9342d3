package com.pelnetro.bigapp.component.accomponentitemsnapshot.dto;

import java.util.List;

/** An area (its configuration) with the areas below it. */
public class AreaTreeDTO {
    private Config config;
    private List<AreaTreeDTO> children;

    public Config getConfig() {
        return config;
    }

    public List<AreaTreeDTO> getChildren() {
        return children;
    }

    /** An area's name and its region code (e.g. 410000 a province, 410100 a city, 410102 a county). */
    public static class Config {
        private String name;
        private String regionInfoId;

        public String getName() {
            return name;
        }

        public String getRegionInfoId() {
            return regionInfoId;
        }
    }
}
