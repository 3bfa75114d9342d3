package adapters;

import com.pelnetro.licence.entity.LincenseEntity;

/**
 * Told when a licence row of the selection list is checked (added) or unchecked (removed).
 */
public interface LicenseSelectListener {
    void onLicenseAdded(LincenseEntity entity);

    void onLicenseRemoved(LincenseEntity entity);
}
