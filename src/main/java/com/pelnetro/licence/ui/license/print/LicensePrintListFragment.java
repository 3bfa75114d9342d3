/*
 * Shows one kind of printable document, chosen by the "type" argument, as a selectable
 * pull-to-refresh list under a fixed prompt header. Picks and removals go through the adapter's
 * callback to selectLicense and deselectLicense, which forward them to LicensePrintMainActivity.
 * Under any other host a pick is refused, and a removal only clears the item's check flag.
 */
package com.pelnetro.licence.ui.license.print;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerFragment;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import recycler.BaseRecyclerAdapter;
import adapters.LicenseItemAdapter;
import adapters.LicensePrintAdapter;

public class LicensePrintListFragment extends BaseRefreshPullRecyclerFragment<LicensePrintPresenter> {

    /**
     * The type is stored in the fragment arguments so it survives re-creation;
     * LicensePrintMainActivity passes 2 for licences and 1 for proofs.
     */
    public static LicensePrintListFragment newInstance(int type) {

        LicensePrintListFragment licensePrintListFragment = new LicensePrintListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        licensePrintListFragment.setArguments(bundle);
        return licensePrintListFragment;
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

    private LicensePrintAdapter adapter;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built once, and the header view is added only on this first pass, so later calls do not
        // stack duplicate headers.
        if (adapter == null) {
            adapter = new LicensePrintAdapter(new LicenseItemAdapter.LicenseSelectCallback() {
                @Override
                public boolean onSelect(LincenseEntity lincenseEntity) {
                    // A null item is refused without reaching the host, so the adapter gets false.
                    if (lincenseEntity != null) {
                        return selectLicense(lincenseEntity);
                    }
                    return false;
                }

                @Override
                public void onDeselect(LincenseEntity lincenseEntity) {
                    if (lincenseEntity != null) {
                        deselectLicense(lincenseEntity);
                    }
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter parent, View view, int position) {

                }
            });
            adapter.addHeaderView(new HeadVeiw(getContext(), ""));
        }
        return adapter;
    }

    public class HeadVeiw extends LinearLayout {
        private View headView;
        private String text;

        public HeadVeiw(Context context, String text) {
            super(context);
            this.text = text;
            initView();
        }

        public void initView() {
            // Inflating with this view as root attaches the layout inside the header, and the
            // returned headView is this same LinearLayout.
            headView = LayoutInflater.from(getContext()).inflate(R.layout.lab_head_view, this);
            TextView textView = (TextView) headView.findViewById(R.id.index);
            // Shows a fixed prompt asking the user to pick one or more items.
            textView.setText("请选择(可多选)");
        }
    }


    /**
     * Returns the print activity's verdict, which is false once ten items are already selected.
     */
    public boolean selectLicense(LincenseEntity lincenseEntity) {
        if (getHostActivity() instanceof LicensePrintMainActivity) {
            return ((LicensePrintMainActivity) getHostActivity()).addLicense(lincenseEntity);
        }
        return false;
    }

    public void deselectLicense(LincenseEntity lincenseEntity) {

        lincenseEntity.isCheck = false;
        if (getHostActivity() instanceof LicensePrintMainActivity) {
            ((LicensePrintMainActivity) getHostActivity()).removeLicense(lincenseEntity);
        }

    }

}
