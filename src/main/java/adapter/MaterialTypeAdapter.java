package adapter;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.MaterialEntity;

import recycler.BaseRecyclerAdapter;

/**
 * The material types to choose from, by name.
 */
public class MaterialTypeAdapter extends BaseRecyclerAdapter<MaterialEntity, BaseViewHolder> {
    public MaterialTypeAdapter() {
        super(R.layout.public_type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialEntity item) {
        helper.setText(R.id.publicTypeName, item.name);
    }
}
