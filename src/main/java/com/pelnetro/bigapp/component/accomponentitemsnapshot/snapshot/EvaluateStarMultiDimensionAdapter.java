/*
 * ListView adapter that draws one star-rating row per entry of starEvals, with row titles taken
 * from dimensionEvals at the same index. Star entries use the EvalDimensionDTO fields in their own
 * way: dimensionName holds the rating as a decimal integer string and dimensionValue holds the
 * caption shown beside the stars. The number of stars per row comes from evalResultDTO and is
 * applied once, when a row view is first inflated.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.EvalDimensionDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.EvalResultDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.StarRatingView;

import java.util.List;

public class EvaluateStarMultiDimensionAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvalDimensionDTO> dimensionEvals;
    private List<EvalDimensionDTO> starEvals;
    private List<EvalDimensionDTO> labelEvals;
    private EvalResultDTO evalResultDTO;
    private boolean isFirst = false;

    public EvaluateStarMultiDimensionAdapter(Context context, List<EvalDimensionDTO> dimensionEvals, List<EvalDimensionDTO> starEvals, List<EvalDimensionDTO> labelEvals, EvalResultDTO evalResultDTO) {
        mContext = context;
        this.dimensionEvals = dimensionEvals;
        this.starEvals = starEvals;
        this.labelEvals = labelEvals;
        this.evalResultDTO = evalResultDTO;
    }

    /**
     * Replaces only starEvals, so dimensionEvals must still have at least as many entries.
     */
    public void setData(List<EvalDimensionDTO> starEvals) {
        this.starEvals = starEvals;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows starEvals, not dimensionEvals.
        if (starEvals != null) {
            return starEvals.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (starEvals != null && position >= 0 && position < starEvals.size()) {
            return starEvals.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_snapshot_evaluate_star_multi_dimension, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_snapshot_evaluate_type2_title);
            viewHolder.starRatingView = (StarRatingView) convertView.findViewById(R.id.item_snapshot_evaluate_type2_starrating);
            // Star count and initView run only for freshly inflated rows, and recycled rows keep
            // the stars built then, so a changed count would reach only newly inflated rows.
            viewHolder.starRatingView.setStarCount(evalResultDTO.getTempStarCount());
            viewHolder.starRatingView.initView();
            viewHolder.starText = (TextView) convertView.findViewById(R.id.item_snapshot_evaluate_type2_starrating_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EvalDimensionDTO mEvalDimensionDTO = (EvalDimensionDTO) getItem(position);
        // parseInt throws NumberFormatException unless dimensionName is an integer string; for
        // example "4" is passed on as rate 4.
        viewHolder.starRatingView.setRate(Integer.parseInt(mEvalDimensionDTO.getDimensionName()));
        viewHolder.starText.setText(mEvalDimensionDTO.getDimensionValue());
        // Both text sizes are forced to 15sp on every bind, overriding whatever the layout sets.
        viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        viewHolder.starText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Indexes dimensionEvals with the star row's position, which throws if that list is
        // shorter than starEvals.
        viewHolder.text.setText(dimensionEvals.get(position).getDimensionName());
        return convertView;
    }

    private static class ViewHolder {
        TextView text;
        StarRatingView starRatingView;
        TextView starText;
    }
}
