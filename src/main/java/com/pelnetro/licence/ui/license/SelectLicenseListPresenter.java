package com.pelnetro.licence.ui.license;

import com.google.gson.Gson;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;

import javax.inject.Inject;

/**
 * Presenter of the licence selection screen: the tab configuration the host set and the Gson that writes the
 * picked licences.
 */
public class SelectLicenseListPresenter extends BasePresenter2<SelectLicenseListActivity> {
    private final CachConfigDataUtil config;
    private final Gson gson;

    @Inject
    public SelectLicenseListPresenter(CachConfigDataUtil config, Gson gson) {
        this.config = config;
        this.gson = gson;
    }

    public CachConfigDataUtil getConfig() {
        return config;
    }

    public Gson getGson() {
        return gson;
    }
}
