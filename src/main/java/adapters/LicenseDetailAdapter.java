package adapters;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.LincenseEntity;

import adapter.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * Read-only rows of licences: the name and the issuing department.
 */
public class LicenseDetailAdapter extends BaseRecyclerAdapter<LincenseEntity, BaseViewHolder> {
    public LicenseDetailAdapter() {
        super(R.layout.grant_unit_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LincenseEntity item) {
        helper.setText(R.id.licenseName, item.licenseName).setText(R.id.licenseUnti, item.dept);
    }
}
