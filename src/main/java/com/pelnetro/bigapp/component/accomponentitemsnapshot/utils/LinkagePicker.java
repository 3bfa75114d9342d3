package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The topic picker: up to three linked levels of topic names.
 */
public class LinkagePicker extends cn.qqtheme.framework.picker.LinkagePicker {

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList,
                         ArrayList<ArrayList<ArrayList<String>>> thirdList) {
        super(activity, firstList, secondList, thirdList);
    }
}
