/*
 * Shows licences entrusted to the current user in a pull-to-refresh list and sends each check or
 * uncheck to whichever activity hosts the fragment. The adapter is built once and holds a callback
 * that calls selectLicense and deselectLicense. These test the host's type at call time, so the
 * same fragment works in two hosts. LicensePrintMainActivity keeps the selection and may refuse a
 * pick, while WindowSupplementActivity takes every pick and learns of removals through an EventBus
 * event.
 */
package com.pelnetro.licence.ui.license.print;

import android.support.v7.widget.RecyclerView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerFragment;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.ui.license.WindowSupplementActivity;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import recycler.BaseRecyclerAdapter;
import adapters.EntrustLicenseAdapter;
import adapters.LicenseItemAdapter;

public class EntrustLicenseListFragment extends BaseRefreshPullRecyclerFragment<EntrustLicensePresenter> {

    public static EntrustLicenseListFragment newInstance() {

        return new EntrustLicenseListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_refresh_layout;
    }

    @Override
    protected void injectComponent() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    private EntrustLicenseAdapter adapter;

    /**
     * Builds the adapter on the first call and returns that same instance afterwards. The
     * pre-selected list is read from the host at that moment, and it is null when the host is not
     * a WindowSupplementActivity.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            adapter = new EntrustLicenseAdapter(new LicenseItemAdapter.LicenseSelectCallback() {
                @Override
                public boolean onSelect(LincenseEntity lincenseEntity) {
                    return selectLicense(lincenseEntity);
                }

                @Override
                public void onDeselect(LincenseEntity lincenseEntity) {
                    deselectLicense(lincenseEntity);
                }
            }, getSupplementLicenses());
        }
        return adapter;
    }

    public ArrayList<LincenseEntity> getSupplementLicenses() {
        if (getHostActivity() instanceof WindowSupplementActivity) {
            return ((WindowSupplementActivity) getHostActivity()).getLicenses();
        }
        return null;
    }

    /**
     * Returns whether the pick was accepted: the print activity may refuse it because it caps the
     * selection, the supplement activity always accepts, and any other host gets false.
     */
    public boolean selectLicense(LincenseEntity lincenseEntity) {
        if (getHostActivity() instanceof LicensePrintMainActivity) {
            return ((LicensePrintMainActivity) getHostActivity()).addLicense(lincenseEntity);
        } else if (getHostActivity() instanceof WindowSupplementActivity) {
            ((WindowSupplementActivity) getHostActivity()).addLicense(lincenseEntity);
            return true;
        }
        return false;
    }

    public void deselectLicense(LincenseEntity lincenseEntity) {

        // The check flag is cleared before the host branches, so the item's state resets even when
        // the host is neither activity.
        lincenseEntity.isCheck = false;
        if (getHostActivity() instanceof LicensePrintMainActivity) {
            ((LicensePrintMainActivity) getHostActivity()).removeLicense(lincenseEntity);
        }
        if (getHostActivity() instanceof WindowSupplementActivity) {
            EventBus.getDefault().post(new EventEntity<>("remove_license", lincenseEntity));
        }
    }
}
