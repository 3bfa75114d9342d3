package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.common.R;

/** A one-line input with an icon that clears it. */
public class BaseInputLinearLayout extends LinearLayout {
    private final EditText editText;
    private final FontIconText iconClearInput;

    public BaseInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_base_input, this);
        editText = (EditText) findViewById(R.id.common_input_et);
        iconClearInput = (FontIconText) findViewById(R.id.common_input_clear);
        iconClearInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextContent() {
        return editText.getText().toString().trim();
    }

    public FontIconText getIconClearInput() {
        return iconClearInput;
    }
}
