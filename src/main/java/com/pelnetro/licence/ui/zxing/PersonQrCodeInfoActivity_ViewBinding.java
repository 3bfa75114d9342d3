package com.pelnetro.licence.ui.zxing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.ui.license.publicity.WaterMarkImge;

/**
 * Binds the views of PersonQrCodeInfoActivity.
 */
public class PersonQrCodeInfoActivity_ViewBinding implements Unbinder {
    private PersonQrCodeInfoActivity target;

    @UiThread
    public PersonQrCodeInfoActivity_ViewBinding(PersonQrCodeInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonQrCodeInfoActivity_ViewBinding(final PersonQrCodeInfoActivity target, View source) {
        this.target = target;
        target.wmImge = Utils.findRequiredViewAsType(source, R.id.wmImge, "field 'wmImge'", WaterMarkImge.class);
        target.idCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'idCard'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonQrCodeInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wmImge = null;
        target.idCard = null;
        target.name = null;
    }
}
