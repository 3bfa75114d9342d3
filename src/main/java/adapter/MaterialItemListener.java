package adapter;

import android.view.View;

import com.pelnetro.licence.entity.MaterialEntity;

/**
 * Clicks on a row of the material list: the row itself, and its QR code button.
 */
public interface MaterialItemListener {
    void onItemClick(View view, MaterialEntity entity);

    void onQrCodeClick(View view, MaterialEntity entity);
}
