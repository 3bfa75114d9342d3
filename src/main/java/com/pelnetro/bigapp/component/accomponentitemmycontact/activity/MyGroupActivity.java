/*
 * Declares MyGroupActivity as a CommonActivity that adds no behaviour of its own.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import com.pelnetro.common.activity.CommonActivity;

public class MyGroupActivity extends CommonActivity {
}
