package adapters;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.RepairEntity;

import adapter.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * Rows of the holder's repairs: the licence's name, its issuing unit, the review's state and the time applied.
 */
public class RepairListAdapter extends BaseRecyclerAdapter<RepairEntity, BaseViewHolder> {
    public RepairListAdapter() {
        super(R.layout.repair_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairEntity item) {
        helper.setText(R.id.licenseName, item.certificateName)
                .setText(R.id.licenseUnti, item.handleUnitName)
                .setText(R.id.stute, item.auditRecord != null ? item.auditRecord.applyStatusCn : "")
                .setText(R.id.time, item.applyTime);
    }
}
