package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;

import java.util.List;

/** A row-wrapping group of text labels, one for each item given, with a click listener for each label. */
public class LabelsView extends AutoFixViewGroup {
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Labels that show the strings themselves. */
    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    /** One label for each item, with the text that the provider gives, each at least minWidth pixels wide. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider, int minWidth) {
        setLabels(labels, provider);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setMinWidth(minWidth);
        }
    }

    /** One label for each item, with the text that the provider gives. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_label, this, false);
            final T data = labels.get(i);
            final int position = i;
            label.setText(provider.getLabelText(label, i, data));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick(label, data, position);
                    }
                }
            });
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
