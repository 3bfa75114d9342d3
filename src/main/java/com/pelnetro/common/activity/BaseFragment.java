package com.pelnetro.common.activity;

import com.google.gson.JsonObject;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

/**
 * A fragment that a component gives for one instance of the page design: its configuration (read by the
 * component as T) comes from {@link ModuleManager} under the instance id of its arguments.
 */
public class BaseFragment<T> extends CommonFragment {
    protected String getInstanceId() {
        return getArguments() == null ? null : getArguments().getString(ModuleManager.KEY_INSTANCE_ID);
    }

    @SuppressWarnings("unchecked")
    public T getConfigDto() {
        return (T) ModuleManager.getConfig(getInstanceId());
    }

    public void setConfigDto(T config) {
        ModuleManager.setConfig(getInstanceId(), config);
    }

    /** Extra parameters of the page that shows this instance (e.g. the tab to show); used by the fragments that take some. */
    public void setExtraParams(String extraParams) {
    }

    /** The title that the page design gives this instance. */
    public String getTopTitle() {
        JsonObject config = GsonUtil.getJsonObject(ModuleManager.getConfigStr(getInstanceId()));
        return config.has("title") ? config.get("title").getAsString() : null;
    }

    /** Whether the page design shows this instance's title bar ("options": {"showTitle"}, shown by default). */
    public boolean isShowTitle() {
        JsonObject config = GsonUtil.getJsonObject(ModuleManager.getConfigStr(getInstanceId()));
        JsonObject options = config.has("options") && config.get("options").isJsonObject()
                ? config.getAsJsonObject("options") : new JsonObject();
        return !options.has("showTitle") || options.get("showTitle").getAsBoolean();
    }

    /** Shows or hides the instance's title bar: the fragments that have one do it. */
    public void setShowTitle(boolean showTitle) {
    }
}
