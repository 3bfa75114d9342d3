package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftBean;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.AppSnapShotParams;
import com.pelnetro.common.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A draft's snapshot as the lists show it and as the publish form reopens it.
 */
public class SnapshotBeanUtils {

    public static SnapShotListDTO getSnapshotListDTO(DraftBean draft) {
        AppSnapShotParams params = GsonUtil.jsonToBean(draft.getContent(), AppSnapShotParams.class);
        SnapShotListDTO dto = new SnapShotListDTO();
        dto.setId(draft.getId());
        dto.setStatus(draft.getStatus());
        dto.setDetails(params.getDetails());
        dto.setTopicName(params.getTopicName());
        dto.setPoiName(params.getPoiName());
        dto.setAddress(params.getAddress());
        dto.setFileList(params.getLocalPicList());
        dto.setPublishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(draft.getUpdateTime())));
        return dto;
    }

    public static SnapShotDetailDTO getSnapshotDetailDTO(DraftBean draft) {
        AppSnapShotParams params = GsonUtil.jsonToBean(draft.getContent(), AppSnapShotParams.class);
        SnapShotDetailDTO dto = new SnapShotDetailDTO();
        dto.setDetails(params.getDetails());
        dto.setTopicId(params.getTopicId());
        dto.setTopicName(params.getTopicName());
        dto.setPoiName(params.getPoiName());
        dto.setLatitude(params.getLatitude());
        dto.setLongitude(params.getLongitude());
        dto.setProvinceName(params.getProvinceName());
        dto.setCityName(params.getCityName());
        dto.setDistrictName(params.getDistrictName());
        dto.setFileList(params.getLocalPicList());
        return dto;
    }
}
