package adapters;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.GrantUnitEntity;

import adapter.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * Rows of the licence catalogue to repair from: the licence's name and its issuing department.
 */
public class GrantUnitAdapter extends BaseRecyclerAdapter<GrantUnitEntity, BaseViewHolder> {
    public GrantUnitAdapter() {
        super(R.layout.grant_unit_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrantUnitEntity item) {
        helper.setText(R.id.licenseName, item.licenseName).setText(R.id.licenseUnti, item.deptName);
    }
}
