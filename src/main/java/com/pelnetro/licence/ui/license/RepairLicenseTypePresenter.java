/*
 * Loads a catalogue of grant units for SelectRepairLicenseTypeActivity. When the response is
 * marked multi-city, it splits the catalogue into one radio-button tab per city. onCreate reads
 * the intent extras and calls loadCatalog with no keyword. handleCatalog resets the tabs,
 * catalogByArea and excludedAreas, then either shows the flat list or calls buildCityTabs.
 * buildCityTabs groups units by area code and shows the selected tab's units. During a keyword
 * search, cities with no matching unit get no tab.
 */
package com.pelnetro.licence.ui.license;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.CatalogList;
import com.pelnetro.licence.entity.GrantUnitEntity;
import com.pelnetro.licence.http.MyException;

import api.LicenseApi;

import com.pelnetro.licence.util.DensityUtil;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.StringUtil2;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;

public class RepairLicenseTypePresenter extends BasePresenter2<SelectRepairLicenseTypeActivity> {
    private LicenseApi licenseService;
    private CachConfigDataUtil cacheUtil;
    private String areaCode;
    private int licenseType;
    private String defaultAreaCode;//默认城市
    /**
     * Set by buildCityTabs to the first tab it checks, and used as the key into catalogByArea for
     * the shown units.
     */
    private String selectedAreaCode;//选中的城市
    /**
     * Saved by loadCatalog so that buildCityTabs can tell a search from a plain load.
     */
    private String keyword;
    /**
     * Units of the last multi-city response grouped by area code. It is cleared on each successful
     * response.
     */
    private HashMap<String,List<GrantUnitEntity>> catalogByArea = new HashMap<>();
    /**
     * Area codes that received no tab during a keyword search because no unit matched them.
     */
    private List<String> excludedAreas = new ArrayList<>();


    @Inject
    public RepairLicenseTypePresenter(LicenseApi licenseService, CachConfigDataUtil cacheUtil){
        this.licenseService = licenseService;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        licenseType = view.getIntent().getIntExtra("Type",1);
        areaCode = view.getIntent().getStringExtra("id");
        defaultAreaCode = view.getIntent().getStringExtra("areaCode");
        loadCatalog("","","1");

    }

    public void loadCatalog(String keyword, String catalogCode,String orderBy) {
        // Nothing is requested when location info is empty, even if the intent supplied an area
        // code.
        if(!cacheUtil.getLocationInfo().equals("")){
            this.keyword = keyword;
            // The intent's areaCode takes precedence. Otherwise the third comma field of the
            // location info is used, so "a,b,c" gives "c".
            addSubscription(licenseService.getCatalog(StringUtil2.isEmpty(defaultAreaCode)?cacheUtil.getLocationInfo().split(",")[2]:defaultAreaCode, keyword, catalogCode, orderBy).subscribe(new Observer<CatalogList>() {
                @Override
                public void onNext(CatalogList catalogList) {
                    handleCatalog(catalogList);
                }

                @Override
                public void onError(Throwable e) {
                    // The adapter is emptied first so entries from an earlier load do not stay on
                    // screen. Only a MyException produces a toast.
                    view.getAdapter().setData(new ArrayList());
                    if(e instanceof MyException){
                        ToastUtil.show(((MyException) e).getErrorMessage());
                    }
                    view.hideRadioGroup();
                    LogUtil.log("sssssssssssssssssssssssssssss3"+e.getMessage());
                    view.showEmpty();
                }

                @Override
                public void onCompleted() {

                }

                public void handleCatalog(CatalogList catalogList) {
                    view.getAdapter().setState(2);
                    view.clearRadioButtons();
                    catalogByArea.clear();
                    excludedAreas.clear();
                    // An empty list hides the radio group. A non-empty one shows it, but the
                    // secondaryCity check below can hide it again.
                    if(catalogList.catalogList.size()<=0){
                        view.hideRadioGroup();
                        view.showEmpty();
                    } else {
                        view.showRadioGroup();
                        view.showList();
                    }
                    // "1" builds city tabs. Any other value hides the tabs and shows the whole
                    // catalogue as one flat list.
                    if(catalogList.secondaryCity.equals("1")){//多级返回
                        buildCityTabs(catalogList);
                    }else {
                        view.hideRadioGroup();
                        view.getAdapter().setData(catalogList.catalogList);
                    }
                }
            }));
        }
    }

    public void buildCityTabs(CatalogList catalogList) {
        // Needs both a non-empty unit list and a non-empty city list. Otherwise no tab is built
        // and the adapter keeps its previous data.
        if(catalogList!=null&&catalogList.catalogList!=null
                &&catalogList.catalogList.size()>0
                &&catalogList!=null&&catalogList.cityCodes!=null
                &&catalogList.cityCodes.size()>0){
            List<GrantUnitEntity> units;
            // Scans the whole unit list once per city, so 3 cities and 40 units means 120
            // comparisons. A unit whose area code matches no city appears in no tab.
            for (int k = 0; k < catalogList.cityCodes.size(); k++) {//k为列，i为行
                units = new ArrayList<>();
                for (int i = 0; i < catalogList.catalogList.size(); i++) {
                    if(catalogList.cityCodes.get(k).areaCode.equals(catalogList.catalogList.get(i).areaCode))
                        units.add(catalogList.catalogList.get(i));
                }
                // During a search, empty cities are recorded as excluded instead of mapped.
                // Without a keyword, every city gets an entry, even an empty list.
                if(!TextUtils.isEmpty(keyword)){
                    if(units.size()>0) catalogByArea.put(catalogList.cityCodes.get(k).areaCode,units);
                    else excludedAreas.add(catalogList.cityCodes.get(k).areaCode);
                }else {
                    catalogByArea.put(catalogList.cityCodes.get(k).areaCode,units);
                }
            }
            RadioButton radioButton;
            boolean checkedFlag = false;
            for (int i = 0; i < catalogList.cityCodes.size(); i++) {
                if (TextUtils.isEmpty(keyword)) {
                    radioButton = (RadioButton) LayoutInflater.from(view).inflate(R.layout.replicetype_radio_btn, null);
                    if(i==0) {
                        selectedAreaCode = catalogList.cityCodes.get(i).areaCode;
                        radioButton.setChecked(true);
                    }
                    // The button id is the area code parsed as an int, or the loop index when the
                    // code is empty. A non-numeric code throws NumberFormatException.
                    radioButton.setId(TextUtils.isEmpty(catalogList.cityCodes.get(i).areaCode)?i:Integer.parseInt(catalogList.cityCodes.get(i).areaCode));
                    // Fixed at 110 by 54 dp, converted to pixels for the activity's screen
                    // density.
                    radioButton.setWidth(DensityUtil.dp2px(view,110.0F));
                    radioButton.setHeight(DensityUtil.dp2px(view,54.0F));
                    radioButton.setText(catalogList.cityCodes.get(i).cityName);
                    view.addRadioButton(radioButton);
                }else {
                    if (!excludedAreas.contains(catalogList.cityCodes.get(i).areaCode)) {
                         radioButton = (RadioButton) LayoutInflater.from(view).inflate(R.layout.replicetype_radio_btn, null);
                         // checkedFlag makes the first city that passes the exclusion check the
                         // selected one, because index 0 may have been excluded.
                         if(!checkedFlag) {
                            selectedAreaCode = catalogList.cityCodes.get(i).areaCode;
                            radioButton.setChecked(true);
                            checkedFlag = true;
                         }
                        radioButton.setId(TextUtils.isEmpty(catalogList.cityCodes.get(i).areaCode)?i:Integer.parseInt(catalogList.cityCodes.get(i).areaCode));
                        radioButton.setWidth(DensityUtil.dp2px(view,110.0F));
                        radioButton.setHeight(DensityUtil.dp2px(view,54.0F));
                        radioButton.setText(catalogList.cityCodes.get(i).cityName);
                        view.addRadioButton(radioButton);

                    }
               }
            }

            // Shows the units of the city selected in the loop above, looked up through the same
            // map the tabs were built from.
            view.getAdapter().setData(getCatalogByArea().get(selectedAreaCode));
        }
    }

    public HashMap<String, List<GrantUnitEntity>> getCatalogByArea() {
        return catalogByArea;
    }
}
