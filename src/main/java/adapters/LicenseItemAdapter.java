package adapters;

import android.widget.CheckBox;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.LincenseEntity;

import adapter.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * Rows of licences to pick (name, issuing department, a check box): a tap on the box asks the callback, which
 * may refuse the pick (it then stays unchecked); unchecking tells the callback.
 */
public class LicenseItemAdapter extends BaseRecyclerAdapter<LincenseEntity, BaseViewHolder> {
    private final LicenseSelectCallback callback;

    public interface LicenseSelectCallback {
        boolean onSelect(LincenseEntity lincenseEntity);

        void onDeselect(LincenseEntity lincenseEntity);
    }

    public LicenseItemAdapter(LicenseSelectCallback callback) {
        super(R.layout.select_lisence_item);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LincenseEntity item) {
        helper.setText(R.id.licenseName, item.licenseName != null ? item.licenseName : item.certificateName)
                .setText(R.id.licenseUnti, item.dept).setText(R.id.stute, "");
        final CheckBox check = helper.getView(R.id.check);
        check.setChecked(item.isCheck);
        check.setOnClickListener(v -> {
            if (check.isChecked()) {
                item.isCheck = callback.onSelect(item);
                check.setChecked(item.isCheck);
            } else {
                item.isCheck = false;
                callback.onDeselect(item);
            }
        });
    }
}
