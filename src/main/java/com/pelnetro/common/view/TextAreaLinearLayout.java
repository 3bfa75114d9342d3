/*
 * Compound view that inflates a title, a multiline edit box and a character counter, configured
 * from TextAreaInput XML attributes. The max length both caps input through a LengthFilter and
 * appears in the counter as HTML in the form typed/max. A text watcher rewrites the counter after
 * each edit, and setWordSize changes the cap and the counter together. Only the two-argument
 * constructor inflates and binds the child views; the one-argument constructor leaves every view
 * field null.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.StringUtil;

public class TextAreaLinearLayout extends LinearLayout {

    private EditText mEditText;
    private TextView mTextView;
    private TextView mTitleView;
    /**
     * 140 applies only without XML; initWidget overwrites it with the attribute value, which
     * defaults to 200.
     */
    private int maxLength = 140;
    private String bottomTip;

    private LinearLayout mLimitLL;

    public TextAreaLinearLayout(Context context) {
        super(context);
    }

    public TextAreaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custem_view_textarea_linearlayout, this);
        // The attributes are read inside initWidget and recycled right after, so ta must not be
        // kept or used later.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.pelnetro.common.R.styleable.TextAreaInput);
        initWidget(context, ta);
        ta.recycle();
    }


    private void initWidget(Context context, TypedArray ta) {
        mEditText = (EditText) findViewById(R.id.textBox);
        mTextView = (TextView) findViewById(R.id.remain_word);
        mTitleView = (TextView) findViewById(R.id.title);
        mLimitLL = (LinearLayout) findViewById(R.id.stringLimit);

        String title = ta.getString(com.pelnetro.common.R.styleable.TextAreaInput_text_title);
        // The title is hidden when the attribute is absent or empty.
        if(StringUtil.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
        }
        // Defaults to 11 lines when the attribute is not given.
        int minLine = ta.getInteger(com.pelnetro.common.R.styleable.TextAreaInput_min_line, 11);
        mEditText.setMinLines(minLine);
        String hint = ta.getString(com.pelnetro.common.R.styleable.TextAreaInput_textarea_hint);
        mEditText.setHint(hint);
        maxLength = ta.getInteger(com.pelnetro.common.R.styleable.TextAreaInput_word_size, 200);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Replaced at once by the HTML counter set two lines below.
        mTextView.setText(maxLength+"");
        // With maxLength 200 the counter reads 0/200, with the count and the limit in separate
        // colors.
        bottomTip = "<font color='#141414'>0</><font color='#787878'>/" + maxLength + "</font>";
        mTextView.setText(Html.fromHtml(bottomTip));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches build the same pattern; an empty box writes 0, and typing "abc"
                // gives 3/200.
                if (!TextUtils.isEmpty(s.toString())) {
                    int len = s.length();
                    bottomTip = "<font color='#141414'>" + len + "</><font color='#787878'>/" + maxLength + "</font>";
                    mTextView.setText(Html.fromHtml(bottomTip));
                } else {
                    bottomTip = "<font color='#141414'>" + 0 + "</><font color='#787878'>/" + maxLength + "</font>";
                    mTextView.setText(Html.fromHtml(bottomTip));
                }
            }
        });
    }

    public void setWordSize(int wordSize) {
        maxLength = wordSize;
        // The new filter replaces any earlier filters and acts only on later edits. Text already
        // longer than wordSize stays and is counted as is.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Recomputed from the current length so the counter matches the new limit without waiting
        // for an edit.
        bottomTip = "<font color='#141414'>" + mEditText.length() + "</><font color='#787878'>/" + maxLength + "</font>";
        mTextView.setText(Html.fromHtml(bottomTip));
    }

    /**
     * Raw length including whitespace, unlike getEditTextContent, which trims.
     */
    public int getEidtTextCount() {
        return mEditText.length();
    }

    public String getEditTextContent() {
        return mEditText.getText().toString().trim();
    }

    public void setEditTextContent(String content) {
        // Guards against the one-argument constructor, where mEditText is never bound.
        if(mEditText!=null){
            mEditText.setText(content);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public LinearLayout getLimitLL() {
        return mLimitLL;
    }

    /**
     * Replaces only the reference: the watcher and filter stay on the original box, and the
     * counter keeps tracking that box.
     */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }
}
