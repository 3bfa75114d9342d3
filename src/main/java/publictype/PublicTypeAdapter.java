package publictype;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.PublicType;

import adapter.BaseViewHolder;

import recycler.BaseRecyclerAdapter;

/**
 * The licence types that publicity and inspection can look up, by name.
 */
public class PublicTypeAdapter extends BaseRecyclerAdapter<PublicType, BaseViewHolder> {
    public PublicTypeAdapter() {
        super(R.layout.public_type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicType item) {
        helper.setText(R.id.publicTypeName, item.licenseName);
    }
}
