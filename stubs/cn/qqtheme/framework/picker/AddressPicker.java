/*
 * Stand-in for AndroidPicker's AddressPicker (not served): province, city and county linked as in LinkagePicker;
 * the province level can be hidden (the first province's cities are listed then).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends LinkagePicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public static class Area {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class Province extends Area {
        private ArrayList<City> cities = new ArrayList<>();

        public ArrayList<City> getCities() {
            return cities;
        }

        public void setCities(ArrayList<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        private ArrayList<County> counties = new ArrayList<>();

        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }

    private final ArrayList<Province> provinces;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, new ArrayList<String>(), new ArrayList<ArrayList<String>>(),
                new ArrayList<ArrayList<ArrayList<String>>>());
        this.provinces = provinces;
        for (Province province : provinces) {
            firstList.add(province.getAreaName());
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> countyNames = new ArrayList<>();
            for (City city : province.getCities()) {
                cityNames.add(city.getAreaName());
                countyNames.add(names(city.getCounties()));
            }
            secondList.add(cityNames);
            thirdList.add(countyNames);
        }
    }

    private static ArrayList<String> names(List<? extends Area> areas) {
        ArrayList<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    public void setHideProvince(boolean hideProvince) {
        firstLevel = hideProvince ? 1 : 0;
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    @Override
    public void onSubmit() {
        super.onSubmit();
        if (onAddressPickListener != null) {
            Province province = provinces.get(picked.get(0));
            City city = province.getCities().get(picked.get(1));
            County county = picked.size() > 2 ? city.getCounties().get(picked.get(2)) : null;
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }
}
