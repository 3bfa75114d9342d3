package adapters;

import com.pelnetro.licence.entity.LincenseEntity;

import java.util.List;

/**
 * Rows of the licences delegated to the holder; those already in the given list (by licenseId) start picked.
 */
public class EntrustLicenseAdapter extends LicenseItemAdapter {
    private final List<LincenseEntity> picked;

    public EntrustLicenseAdapter(LicenseSelectCallback callback, List<LincenseEntity> picked) {
        super(callback);
        this.picked = picked;
    }

    @Override
    public void setNewData(List<LincenseEntity> data) {
        if (data != null && picked != null) {
            for (LincenseEntity entity : data) {
                for (LincenseEntity pick : picked) {
                    entity.isCheck |= pick.licenseId != null && pick.licenseId.equals(entity.licenseId);
                }
            }
        }
        super.setNewData(data);
    }
}
