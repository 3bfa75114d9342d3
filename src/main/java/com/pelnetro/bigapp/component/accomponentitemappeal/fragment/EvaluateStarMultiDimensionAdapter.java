/*
 * Feeds a ListView with star-rating evaluation results, one row per entry in starEvals. Each row
 * pairs a title from dimensionEvals at the same position with a StarRatingView whose rate is
 * parsed from the star entry's dimension name, plus a caption taken from its dimension value. The
 * star count comes from evalResultDTO and is applied only when a row is inflated. setData replaces
 * only the star list.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.StarRatingView;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalDimensionDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalResultDTO;

import java.util.List;

public class EvaluateStarMultiDimensionAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvalDimensionDTO> dimensionEvals;
    private List<EvalDimensionDTO> starEvals;
    private List<EvalDimensionDTO> labelEvals;
    private EvalResultDTO evalResultDTO;
    private boolean isFirst = false;

    public EvaluateStarMultiDimensionAdapter(Context context, List<EvalDimensionDTO> dimensionEvals, List<EvalDimensionDTO> starEvals, List<EvalDimensionDTO> labelEvals, EvalResultDTO evalResultDTO) {
        this.mContext = context;
        this.dimensionEvals = dimensionEvals;
        this.starEvals = starEvals;
        this.labelEvals = labelEvals;
        this.evalResultDTO = evalResultDTO;
    }

    public void setData(List<EvalDimensionDTO> starEvals) {
        this.starEvals = starEvals;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (starEvals != null) {
            return starEvals.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null.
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
        ViewHolder holder;
        View view;

        // setStarCount must run before initView. Because both run only on inflation, a recycled
        // row keeps the star count it was built with.
        if (convertView== null) {
            view = View.inflate(mContext, R.layout.item_snapshot_evaluate_star_multi_dimension, null);

            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.item_snapshot_evaluate_type2_title);
            holder.starRatingView = (StarRatingView) view.findViewById(R.id.item_snapshot_evaluate_type2_starrating);
            holder.starRatingView.setStarCount(evalResultDTO.getTempStarCount());
            holder.starRatingView.initView();
            holder.starText = (TextView) view.findViewById(R.id.item_snapshot_evaluate_type2_starrating_text);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final EvalDimensionDTO starEval = (EvalDimensionDTO) getItem(position);
        // The rate is read by parsing the dimension name as an integer, so "4" gives a rate of 4.
        // A non-numeric name throws NumberFormatException.
        holder.starRatingView.setRate(Integer.parseInt(starEval.getDimensionName()));
        holder.starText.setText(starEval.getDimensionValue());

        // Both texts are set to 15sp on every bind, overriding any size set in the layout.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.starText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Titles are looked up in dimensionEvals by position, so that list needs at least as many
        // entries as starEvals or this throws IndexOutOfBoundsException.
        holder.text.setText(dimensionEvals.get(position).getDimensionName());

        return view;
    }

    private static class ViewHolder {
        TextView text;
        StarRatingView starRatingView;
        TextView starText;
    }
}
