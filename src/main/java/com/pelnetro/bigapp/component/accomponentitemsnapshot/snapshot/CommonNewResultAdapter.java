/*
 * ListView adapter with one row per evaluation dimension. Each row takes its title from the
 * dimension's name and fills a LabelsView with the label list at the same index in
 * labelDimensionEvals. Every label is drawn in its selected state. Rows are recycled through a
 * ViewHolder stored as the row's tag.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.EvalDimensionDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.SimpleEvaluateBean;
import com.pelnetro.common.view.LabelsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonNewResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvalDimensionDTO> dimensionEvals;
    /**
     * Indexed in parallel with dimensionEvals: entry i holds the labels of dimension i. When it is
     * non-empty it needs at least as many entries as dimensionEvals, or get(position) throws.
     */
    private List<List<EvalDimensionDTO>> labelDimensionEvals = new ArrayList<>();
    private Map<Integer, SimpleEvaluateBean> selectIndexs = new HashMap<>();

    public CommonNewResultAdapter(Context context, List<EvalDimensionDTO> dimensionEvals, List<List<EvalDimensionDTO>> labelDimensionEvals) {
        mContext = context;
        this.dimensionEvals = dimensionEvals;
        this.labelDimensionEvals = labelDimensionEvals;
    }

    /**
     * Replaces only the dimension list; the label lists passed to the constructor stay, so the two
     * lists must still line up.
     */
    public void setData(List<EvalDimensionDTO> dimensionEvals) {
        this.dimensionEvals = dimensionEvals;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dimensionEvals != null) {
            return dimensionEvals.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position yields null instead of throwing.
        if (dimensionEvals != null && position >= 0 && position < dimensionEvals.size()) {
            return dimensionEvals.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_snapshot_type2, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_snapshot_type2_title);
            viewHolder.labelsView = (LabelsView) convertView.findViewById(R.id.item_snapshot_type2_tag_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still carries the labels of the row it showed before; clearing them first
        // keeps them from lingering, especially when no label lists are supplied.
        viewHolder.labelsView.removeAllViews();
        EvalDimensionDTO mEvalDimensionDTO = (EvalDimensionDTO) getItem(position);
        viewHolder.text.setText(mEvalDimensionDTO.getDimensionName());
        // With no label lists at all, rows show only their titles.
        if (labelDimensionEvals != null && labelDimensionEvals.size() != 0) {
            List<EvalDimensionDTO> mEvalDimensionDTOList = labelDimensionEvals.get(position);
            viewHolder.labelsView.setLabels(mEvalDimensionDTOList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                @Override
                public CharSequence getLabelText(TextView textView, int position, EvalDimensionDTO evalDimensionDTO) {
                    // Called once per label, so every label's TextView renders with its selected
                    // styling.
                    textView.setSelected(true);
                    return evalDimensionDTO.getDimensionName();
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView text;
        LabelsView labelsView;
    }
}
