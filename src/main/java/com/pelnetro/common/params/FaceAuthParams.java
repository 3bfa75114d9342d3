package com.pelnetro.common.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/** The photos of a face recognition. */
public class FaceAuthParams extends BaseParams {
    private List<String> picList;

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
