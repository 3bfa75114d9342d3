package com.pelnetro.bigapp.component.accomponentitempolicybrowse.view;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The department picker of the one-key policy query: a department, then one of the departments under it.
 */
public class LinkagePicker extends cn.qqtheme.framework.picker.LinkagePicker {

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList) {
        super(activity, firstList, secondList);
    }
}
