/*
 * Lets the user pick a publicity type from a searchable list. Typing into the clear-text field
 * filters the presenter's full type list into its filtered list by substring match on licenseName,
 * then swaps the adapter data. An empty field restores the full list, and a non-empty field with
 * no matches shows the empty layout instead. Tapping an item copies the presenter's inspection
 * flag onto it, posts it on EventBus as a "publicity_type" event and finishes the activity.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.ui.license.material.MaterialTypeListPresenter;
import com.pelnetro.licence.view.ClearTextEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import recycler.BaseRecyclerAdapter;
import publictype.PublicTypeAdapter;

/**
 * 选择公示类型
 */
public class SelectPublicTypeActivity extends BaseActivity<MaterialTypeListPresenter> {
    /**
     * The three view fields are filled by SelectPublicTypeActivity_ViewBinding after the layout is
     * set.
     */
    @BindView(R.id.edit_material) ClearTextEditText mInputMaterial;
    @BindView(R.id.recycler_view) RecyclerView mMaterialList;
    @BindView(R.id.emptyLayout1)
    LinearLayout emptyLayout;
    /**
     * Created in initView; until then, setPublicTypes ignores calls.
     */
    private PublicTypeAdapter adapter;
    /**
     * Opens the picker with request code 1, "type" carrying the applicant type and "data" the inspection
     * flag. This class never calls setResult; the chosen type leaves through EventBus instead.
     */
    public static void start(Activity context, String applicantType , boolean isInspection){
        Intent starter = new Intent(context, SelectPublicTypeActivity.class);
        starter.putExtra("type",applicantType);
        starter.putExtra("data",isInspection);
        context.startActivityForResult(starter,1);
    }
    /**
     * Fills presenter, which both listeners below depend on.
     */
    @Override protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.select_public_type_activity;
    }

    @Override public void initView() {
        super.initView();
        adapter = new PublicTypeAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so while a filter is active it
                // refers to the filtered list.
                PublicType item = SelectPublicTypeActivity.this.adapter.getData().get(position);
                // The presenter's inspection flag is copied onto the chosen item before posting,
                // so receivers get it with the type.
                item.isInspection = presenter.isInspection();
                EventBus.getDefault().post(new EventEntity("publicity_type",item));
                // Finishes right after posting, so the picker closes on the first tap.
                SelectPublicTypeActivity.this.finish();
            }
        });
        mMaterialList.setAdapter(adapter);
        mMaterialList.setLayoutManager(new LinearLayoutManager(this));

        mInputMaterial.setOnTextChangedListener(new ClearTextEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering only runs when the full list exists and has entries.
                if (!(presenter
                        .getPublicTypes() == null) && presenter.getPublicTypes().size() > 0) {
                    // Cleared on every keystroke so matches from the previous text do not
                    // accumulate.
                    presenter
                            .getFilteredTypes()
                            .clear();
                    for (PublicType publicType : presenter
                            .getPublicTypes()) {

                        // contains is case-sensitive and uses the trimmed text. Example: names
                        // "Food permit" and "Drug permit" with input " Food " keep only "Food
                        // permit". An empty string matches every name.
                        if (publicType.licenseName.contains(s.toString().trim())) {
                            presenter
                                    .getFilteredTypes()
                                    .add(publicType);
                            // Called inside the loop, once per match. When nothing matches it is
                            // never called, and the adapter keeps its earlier data behind the
                            // empty layout.
                            setPublicTypes(presenter
                                    .getFilteredTypes());

                        }

                    }

                }
                // A blank field shows the full list, whatever the filter loop produced.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    setPublicTypes(presenter
                            .getPublicTypes());
                }
                // Non-empty text with no matches hides the list and shows the empty layout; every
                // other case shows the list.
                if(!TextUtils.isEmpty(s.toString().trim()) && presenter.getFilteredTypes().size()<=0){
                    LogUtil.log("sssssss11111");
                    emptyLayout.setVisibility(View.VISIBLE);
                    mMaterialList.setVisibility(View.GONE);
                }else {
                    LogUtil.log("sssssss2222");
                    emptyLayout.setVisibility(View.GONE);
                    mMaterialList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * types.size() is read before the adapter check, so types must not be null.
     */
    public void setPublicTypes(List<PublicType> types) {
        LogUtil.log("list size:"+types.size());
        if (adapter != null) {
            adapter.setData(types);
        }
    }
}
