package content;

import com.pelnetro.licence.R;

import recycler.BaseRecyclerAdapter;

/**
 * The list of texts of a dialog, one row each, in the given row layout.
 */
public class ContentAdapter extends BaseRecyclerAdapter<String, ContentItem> {
    public ContentAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(ContentItem helper, String item) {
        helper.setText(R.id.dialogItemText, item);
    }
}
