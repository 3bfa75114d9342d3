/*
 * Presenter for PublicityActivity, with no dependencies or logic beyond BasePresenter2.
 */
package com.pelnetro.licence.ui.license.publicity;

import javax.inject.Inject;

import com.pelnetro.licence.base.BasePresenter2;

public class PublicityPresenter extends BasePresenter2<PublicityActivity> {
    @Inject public PublicityPresenter() {
    }
}
