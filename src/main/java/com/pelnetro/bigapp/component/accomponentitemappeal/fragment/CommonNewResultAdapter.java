/*
 * Feeds a ListView with evaluation dimensions, one row per dimension, showing its name as the
 * title and a row of labels below it. The row count and the items come from dimensionEvals. Each
 * row's labels come from the entry at the same position in labelDimensionEvals, so whenever that
 * outer list is non-empty it must be at least as long. setData replaces only the dimension list
 * and redraws; the label lists stay as the constructor received them.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.view.LabelsView;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalDimensionDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SimpleEvaluateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonNewResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvalDimensionDTO> dimensionEvals;
    private List<List<EvalDimensionDTO>> labelDimensionEvals = new ArrayList<>();
    private Map<Integer, SimpleEvaluateBean> selectIndexs = new HashMap<>();

    public CommonNewResultAdapter(Context context, List<EvalDimensionDTO> dimensionEvals, List<List<EvalDimensionDTO>> labelDimensionEvals) {
        this.mContext = context;
        this.dimensionEvals = dimensionEvals;
        this.labelDimensionEvals = labelDimensionEvals;
    }

    public void setData(List<EvalDimensionDTO> dimensionEvals) {
        this.dimensionEvals = dimensionEvals;
        this.notifyDataSetChanged();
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
        // A null list or an out-of-range position returns null instead of throwing.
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
        ViewHolder holder;
        View view;
        // A ViewHolder kept as the view's tag lets recycled rows skip findViewById, which runs
        // only when a new row is inflated.
        if (convertView== null) {
            view = View.inflate(mContext, R.layout.item_snapshot_type2, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.item_snapshot_type2_title);
            holder.labelsView = (LabelsView) view.findViewById(R.id.item_snapshot_type2_tag_container);
            view.setTag(holder);

        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //清空remove掉所有被addview的label
        holder.labelsView.removeAllViews();
        final EvalDimensionDTO dimensionEval = (EvalDimensionDTO) getItem(position);
        holder.text.setText(dimensionEval.getDimensionName());

        // When the outer label list is null or empty, the container stays empty after the clear
        // above. Otherwise each label shows the dimension name of its EvalDimensionDTO.
        if (labelDimensionEvals != null && labelDimensionEvals.size() != 0) {
            holder.labelsView.setLabels(labelDimensionEvals.get(position), new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                    // Each label is put in the selected state as it is created, so every label
                    // looks selected whatever the user does.
                    label.setSelected(true);
                    return data.getDimensionName();
                }
            });
        }

        return view;
    }

    private static class ViewHolder {
        TextView text;
        LabelsView labelsView;
    }
}
