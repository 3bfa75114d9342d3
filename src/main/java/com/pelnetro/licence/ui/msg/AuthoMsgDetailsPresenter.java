/*
 * Loads one authorization message's details from the network and renders them as label and value
 * rows on the details activity. onCreate reads the id and type extras from the activity's intent
 * and, together with the cached role type and further intent extras, picks one of three service
 * calls: by id, by id and type, or the lease variant. Each call is added to the presenter's
 * subscriptions. On a non-null result it hands the entity to showDetails, which rebuilds the row
 * list from scratch. Source names holding commas get a tap target that opens a print list of every
 * name.
 */
package com.pelnetro.licence.ui.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.AauthoDetailsEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.ui.license.print.QrcodeLicensePrintListActivity;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;

/**
 * 描述 ： 消息的详情
 */

public class AuthoMsgDetailsPresenter extends BasePresenter2<AuthoMsgDeatilsActivity> {
    private api.EService service;
    private CachConfigDataUtil cacheConfig;

    /**
     * Holds the type extra from the intent; onCreate sets it and passes it to the type-based
     * loaders as an argument.
     */
    private String type;

    @Inject
    public AuthoMsgDetailsPresenter(api.EService service, CachConfigDataUtil cacheConfig) {
        this.cacheConfig = cacheConfig;
        this.service = service;
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        // An empty or missing id skips every request, so the activity shows no rows.
        String id = view.getIntent().getStringExtra("id");
        type = view.getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(id)) {
            String roleType =  cacheConfig.getRoleType();
            if ("1".equals(type)) {
                if ((!TextUtils.isEmpty(roleType) && "1".equals(roleType)) || (!TextUtils.isEmpty(roleType)&&roleType.equals("5"))) {
                    loadDetailsById(id);
                } else {
                    loadDetailsByTypeAndCode(id, type);
                }
            }else{
                loadDetailsByType(id,type);
            }

        }

    }

    /**
     * 采用id获取详情
     *
     * @param id
     */
    public void loadDetailsById(String id) {
        // Fetches details by id alone; this is the path taken for type "1" with role type "1" or
        // "5".
        addSubscription(service.getDetailsById(id).subscribe(new Observer<AauthoDetailsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only MyException surfaces its message as a toast; other failures are dropped and
                // the screen keeps whatever it already showed.
                if (e instanceof MyException) {
                    ToastUtil.show(((MyException) e).getErrorMessage());
                }


            }

            @Override
            public void onNext(AauthoDetailsEntity entity) {
                // A null entity is ignored, leaving any existing rows in place.
                if (entity != null) {
                    showDetails(entity);
                }
            }
        }));
    }
    /**
     * 采用id+type获取详情
     *
     * @param id
     */
    public void loadDetailsByType(String id,String type) {
        LogUtil.d("sssss--------------->"+id);
        String roleType =  cacheConfig.getRoleType();
        String yingshang= view.getIntent().getStringExtra("yingshangEnv");
        // A non-empty yingshangEnv extra takes precedence over the role check and uses the
        // id-and-type request; otherwise role type "1" or "5" uses the lease request and every
        // other role uses id and type.
        if(!TextUtils.isEmpty(yingshang)){
            loadDetailsByTypeAndCode(id,type);
        }else if ((!TextUtils.isEmpty(roleType) && "1".equals(roleType)) || (!TextUtils.isEmpty(roleType)&&roleType.equals("5"))) {
            loadZujinDetails(id);
        } else {
            loadDetailsByTypeAndCode(id, type);
        }
    }



    /**
     * 采用type+id获取详情
     *
     * @param id
     */
    public void loadDetailsByTypeAndCode(String id, String type) {
        // Sends id and type together; reached from onCreate and from loadDetailsByType, with the
        // same toast-on-MyException and skip-on-null handling as loadDetailsById.
        addSubscription(service.getDetailsByType(id, type).subscribe(new Observer<AauthoDetailsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof MyException) {
                    ToastUtil.show(((MyException) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(AauthoDetailsEntity entity) {
                if (entity != null) {
                    showDetails(entity);
                }
            }
        }));
    }

    /**
     * 获取租赁证书下的消息详情
     *
     * @param id
     */
    public void loadZujinDetails(String id) {
        // Any value other than "1", including a missing extra, is replaced by "3" before the
        // request, so the service only receives "1" or "3" here.
        String typeZujin = view.getIntent().getStringExtra("type_is_zujin");
        if (!"1".equals(typeZujin)) {
            typeZujin = "3";
        }
        addSubscription(service.getZujinDetails(id, typeZujin).subscribe(new Observer<AauthoDetailsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof MyException) {
                    ToastUtil.show(((MyException) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(AauthoDetailsEntity entity) {
                if (entity != null) {
                    showDetails(entity);


                }
            }
        }));
    }

    /**
     * Rows are added in a fixed order and each appears only when its source field is non-empty, so
     * a sparse entity yields a short list.
     */
    private void showDetails(AauthoDetailsEntity entity) {
        if (entity != null) {
            // Clearing first keeps a second result, for instance from a repeated load, from
            // stacking duplicate rows under the old ones.
            view.clearDetails();
            //授权对象
            if (!TextUtils.isEmpty(entity.authorizedRelevanceTargetName)) {
                // Inflated without a parent and then handed to view.addView, which places the row;
                // the same pattern repeats for every row below.
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("授权对象");
                TextView info = (TextView) childView.findViewById(R.id.info);
                info.setText(entity.authorizedRelevanceTargetName);
                view.addView(childView);
            }
            //授权对象身份标识符
            if (!TextUtils.isEmpty(entity.authorizedRelevanceTargetId)) {
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("授权对象身份标识");
                TextView info = (TextView) childView.findViewById(R.id.info);
                //脱敏显示
                String ID = "";
                if (!TextUtils.isEmpty(entity.authorizedRelevanceTargetId)) {
                    // Masks each word character that has four word characters before it and two
                    // after, so "AB12345678" becomes "AB12****78"; a value of six or fewer word
                    // characters stays unmasked, and a non-word character such as '-' breaks the
                    // run.
                    ID = entity.authorizedRelevanceTargetId.replaceAll("(?<=\\w{4})\\w(?=\\w{2})", "*");
                    info.setText(ID);
                }
                view.addView(childView);
            }
            //授权时间
            if (!TextUtils.isEmpty(entity.authorizedTime)) {
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("授权时间");
                TextView info = (TextView) childView.findViewById(R.id.info);
                info.setText(entity.authorizedTime);
                view.addView(childView);
            }
            //授权事由
            if (!TextUtils.isEmpty(entity.authorizedCause)) {
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("授权事由");
                TextView info = (TextView) childView.findViewById(R.id.info);
                info.setText(entity.authorizedCause);
                view.addView(childView);
            }
            //授权方式
            if (!TextUtils.isEmpty(entity.authorizedWayForNew)) {
                // The row appears when authorizedWayForNew is non-empty, but the text shown comes
                // from authorizedWayForNewValue.
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("授权方式");
                TextView info = (TextView) childView.findViewById(R.id.info);
                info.setText(entity.authorizedWayForNewValue);
                view.addView(childView);
            }
            //授权级别
            if (!TextUtils.isEmpty(entity.authorizedLevelForNew)) {
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("授权级别");
                TextView info = (TextView) childView.findViewById(R.id.info);
                String level = "";
                // Any level other than "1" or "2", such as "3", falls back to the plain 实名 label.
                if ("1".equals(entity.authorizedLevelForNew)) {
                    level = "实名+实人";
                } else if ("2".equals(entity.authorizedLevelForNew)) {
                    level = "实名+数字证书";
                } else {
                    level = "实名";
                }
                info.setText(level);
                view.addView(childView);
            }
            //被授主体
            if (!TextUtils.isEmpty(entity.authorizedSourceName)) {
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("被授主体");
                TextView info = (TextView) childView.findViewById(R.id.info);
                final ImageView more = (ImageView) childView.findViewById(R.id.more);
                // The expand icon is shown only for comma-separated names; bindSourceNames decides
                // the text and the click handling.
                if (entity.authorizedSourceName.contains(",")) {
                    more.setVisibility(View.VISIBLE);
                }
                final LinearLayout moreLayout = (LinearLayout) childView.findViewById(R.id.moreLayout);
                bindSourceNames(info, moreLayout, more, entity.authorizedSourceName);
                view.addView(childView);
            }

            //操作对象
            String roleType = cacheConfig.getRoleType();
            // Operator name and masked operator id rows are added only for role type "1" or "5";
            // other roles never see them even when the entity carries the values.
            if ((!TextUtils.isEmpty(roleType) && "1".equals(roleType)) || (!TextUtils.isEmpty(roleType)&&roleType.equals("5"))) {
                if (!TextUtils.isEmpty(entity.operatorName)) {
                    View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                    TextView lab = (TextView) childView.findViewById(R.id.lab);
                    lab.setText("操作对象");
                    TextView info = (TextView) childView.findViewById(R.id.info);
                    info.setText(entity.operatorName);
                    view.addView(childView);
                }

                //操作对象身份标识符
                if (!TextUtils.isEmpty(entity.operatorIdCard)) {
                    View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                    TextView lab = (TextView) childView.findViewById(R.id.lab);
                    lab.setText("操作对象身份标识符");
                    TextView info = (TextView) childView.findViewById(R.id.info);
                    //脱敏显示
                    String ID = entity.operatorIdCard.replaceAll("(?<=\\w{4})\\w(?=\\w{2})", "*");
                    info.setText(ID);
                    view.addView(childView);
                }
            }

            //结果
            if (!TextUtils.isEmpty(entity.authorizedResultCodeForNew)) {
                View childView = LayoutInflater.from(view).inflate(R.layout.lincese_details_item, null);
                TextView lab = (TextView) childView.findViewById(R.id.lab);
                lab.setText("结果");
                TextView info = (TextView) childView.findViewById(R.id.info);
                // Only code "1" reads as failure; any other non-empty code, such as "0" or "2", is
                // shown as success.
                String result = "1".equals(entity.authorizedResultCodeForNew) ? "失败" : "成功";
                info.setText(result);
                view.addView(childView);
            }
        }
    }

    /**
     * Without a comma the full string is shown and no click handlers are set; with commas the
     * first name plus 等 is shown, and tapping either the row area or the icon opens the print list
     * with every name.
     */
    public void bindSourceNames(TextView info, LinearLayout moreLayout, ImageView more,
                                String names) {
        ArrayList<LincenseEntity> licenses = new ArrayList<>();
        //被授主体名称
        if (names.contains(",")) {
            // String.split drops trailing empty pieces, so "A,B," yields two entries and the text
            // "A等", while a leading comma keeps an empty first name and the text is just 等.
            String[] nameArl = names.split(",");
            info.setText(nameArl[0] + "等");
            for (int i = 0; i < nameArl.length; i++) {
                LincenseEntity entity = new LincenseEntity();
                entity.licenseName = nameArl[i];
                licenses.add(entity);
            }
            // Both click targets share the one list built above and open the list with the same
            // title.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrcodeLicensePrintListActivity.start(info.getContext(), licenses, "授权主体");
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrcodeLicensePrintListActivity.start(info.getContext(), licenses, "授权主体");
                }
            });

        } else {
            info.setText(names);
        }
    }


}
