package content;

import android.view.View;

import adapter.BaseViewHolder;

/**
 * A row of a dialog's list of texts.
 */
public class ContentItem extends BaseViewHolder {
    public ContentItem(View itemView) {
        super(itemView);
    }
}
