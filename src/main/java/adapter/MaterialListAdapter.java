package adapter;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.MaterialEntity;

import recycler.BaseRecyclerAdapter;

/**
 * The user's materials: each row shows the material's name and whether it is signed; a click on the row or on its
 * QR code button goes to the listener.
 */
public class MaterialListAdapter extends BaseRecyclerAdapter<MaterialEntity, BaseViewHolder> {
    private final MaterialItemListener listener;

    public MaterialListAdapter(MaterialItemListener listener) {
        super(R.layout.material_list_item);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialEntity item) {
        helper.setText(R.id.materialName, item.materialName)
                .setText(R.id.materialSignStatus, "1".equals(item.signStatus) ? "已签章" : "未签章");
        helper.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
        helper.getView(R.id.materialQrCode).setOnClickListener(v -> listener.onQrCodeClick(v, item));
    }
}
