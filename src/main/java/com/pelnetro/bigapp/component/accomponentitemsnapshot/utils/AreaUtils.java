package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.AreaTreeDTO;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.picker.AddressPicker;

/**
 * The level of an area by its six-digit region code (a province ends in 0000, a city in 00), and its sub-areas as
 * the pickers list them.
 */
public class AreaUtils {

    public static boolean isProvince(AreaTreeDTO area) {
        return code(area).endsWith("0000");
    }

    public static boolean isCounty(AreaTreeDTO area) {
        return !code(area).endsWith("00");
    }

    private static String code(AreaTreeDTO area) {
        return area.getConfig() == null || area.getConfig().getRegionInfoId() == null ? ""
                : area.getConfig().getRegionInfoId();
    }

    /** @return the province with its cities and their counties, for the address picker */
    public static ArrayList<AddressPicker.Province> getAreaData(AreaTreeDTO province) {
        AddressPicker.Province picked = new AddressPicker.Province();
        fill(picked, province);
        for (AreaTreeDTO city : children(province)) {
            AddressPicker.City cityArea = new AddressPicker.City();
            fill(cityArea, city);
            for (AreaTreeDTO county : children(city)) {
                AddressPicker.County countyArea = new AddressPicker.County();
                fill(countyArea, county);
                cityArea.getCounties().add(countyArea);
            }
            picked.getCities().add(cityArea);
        }
        ArrayList<AddressPicker.Province> provinces = new ArrayList<>();
        provinces.add(picked);
        return provinces;
    }

    /** @return the names of the sub-areas, in their order */
    public static ArrayList<String> getAreaDataStr(AreaTreeDTO area) {
        ArrayList<String> names = new ArrayList<>();
        for (AreaTreeDTO child : children(area)) {
            names.add(child.getConfig().getName());
        }
        return names;
    }

    private static void fill(AddressPicker.Area area, AreaTreeDTO dto) {
        area.setAreaId(dto.getConfig().getRegionInfoId());
        area.setAreaName(dto.getConfig().getName());
    }

    private static List<AreaTreeDTO> children(AreaTreeDTO area) {
        return area.getChildren() == null ? new ArrayList<AreaTreeDTO>() : area.getChildren();
    }
}
