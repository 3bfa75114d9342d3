package com.pelnetro.licence.ui.license.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.MaterialEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.http.RetrofitManager;
import com.pelnetro.licence.util.ToastUtil;
import com.pelnetro.licence.view.TitleBar;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * A material of the user: its name and whether it is signed; opened from the user's own list it offers to sign an
 * unsigned material, opened from a scanned material code it only shows it.
 */
public class MaterialDetailInfoActivity extends AppCompatActivity {
    private Subscription subscription;

    public static void start(Context context, String materialId, boolean signable) {
        context.startActivity(new Intent(context, MaterialDetailInfoActivity.class)
                .putExtra("materialId", materialId).putExtra("signable", signable));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_detail_activity);
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle("材料详情");
        String materialId = getIntent().getStringExtra("materialId");
        show(RetrofitManager.getInstance().getCService().getMaterial(materialId));
        findViewById(R.id.materialSign).setOnClickListener(v -> show(RetrofitManager.getInstance().getCService().signMaterial(materialId)));
    }

    private void show(Observable<MaterialEntity> material) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = material.subscribe(new Observer<MaterialEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e instanceof MyException ? ((MyException) e).getErrorMessage() : "材料加载失败");
                    }

                    @Override
                    public void onNext(MaterialEntity material) {
                        boolean signed = "1".equals(material.signStatus);
                        ((TextView) findViewById(R.id.materialName)).setText(material.materialName);
                        ((TextView) findViewById(R.id.materialSignStatus)).setText(signed ? "已签章" : "未签章");
                        findViewById(R.id.materialSign).setVisibility(
                                !signed && getIntent().getBooleanExtra("signable", false) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }
}
