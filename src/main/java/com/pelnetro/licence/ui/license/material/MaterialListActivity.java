package com.pelnetro.licence.ui.license.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.R;
import com.pelnetro.licence.view.TitleBar;

/**
 * The user's materials: the material list page of the user's role type.
 */
public class MaterialListActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MaterialListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_list_activity);
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle("我的材料");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.materialList, MaterialTypeListFragment.newInstance(DzzzApplication.getInstance().getCacheUtil().getRoleType()))
                    .commit();
        }
    }
}
