/*
 * Shows the signed-in user's own snapshot posts in a pull-to-refresh list, with locally stored
 * drafts shown as header rows above the server rows. getBundle sets up the list parameters (item
 * layout, id class and server URL) that the base RecyclerViewFragment reads. The overridden data
 * hooks each call addDrafts, which rebuilds the draft headers from DraftDao, and then switch
 * between the blank panel and the list after a short delay. customRenderItem binds every row,
 * server or draft, and handles the praise toggle, which checks login and then posts to the server.
 * A MySnapshotEvent on EventBus and a network-reconnect broadcast both trigger reloads;
 * onCreateView registers both, the receiver is removed in onDestroyView and EventBus in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftBean;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftDao;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.AnimationsContainer;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.LoginUtils;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.ShowNumberUtils;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.SnapshotBeanUtils;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.innochina.core.entity.params.base.PraiseParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的随手拍列表Fragment
 */
public class MySnapshotListFragment extends RecyclerViewFragment {


    /**
     * Popup that plays the praise animation. A new popup is built only when none exists or the
     * last one is no longer showing, so repeated praises during an animation don't stack popups.
     */
    private PopupWindow mPathFavPopWinow;
    /**
     * List container with id layout_list, found in onCreateView after the base layout is inflated.
     * It is null until then, and the delayed visibility runnables in onDataInit and onDataRefresh
     * hide it together with mFrame when there is neither server data nor a draft.
     */
    private View layoutContent;

    /**
     * Factory that attaches getBundle's arguments, so the base list fragment finds its "params"
     * entry when it starts.
     */
    public static final MySnapshotListFragment createNew() {
        MySnapshotListFragment fragment = new MySnapshotListFragment();
        Bundle bundle = getBundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Grey-background variant of the shared list layout from the common module's resources.
     */
    @Override
    public Integer getRootLayoutId() {
        return R.layout.activity_recycler_view_fragment_grey;
    }

    /**
     * Packs a ListParams under the key "params", plus the "isSavaCache" flag under that exact
     * spelling. The ListParams carries this module's id class, the item_snapshot row layout and
     * the "my-list" service URL built by CommonConfig.getUrl.
     */
    public static Bundle getBundle() {
        ListParams listParams = new ListParams();
        listParams.setrClass(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.class);
        listParams.setItemLayoutId(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.layout.item_snapshot);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/business/snapshot/v3/snapshot/my-list"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        bundle.putBoolean("isSavaCache", true);
        return bundle;
    }

    /**
     * Routes a tap by the row's status. A publishing row does nothing. A failed row reopens its
     * stored draft in the publish screen, or does nothing if no draft is stored under the row's
     * id. Any other status opens the detail screen with the id and topic name. Draft headers call
     * this too, passing position -1, which the method never reads.
     */
    @Override
    public void onRecyclerViewItemClick(View view, JsonObject obj, int position) {
        SnapShotListDTO snapShotListDTO = GsonUtil.jsonToBean(obj, SnapShotListDTO.class);
        if (snapShotListDTO.getStatus()
                == SnapshotSubmitService.STATUS_PUBLISHING) { // 发布中
            return;
        } else if (snapShotListDTO.getStatus()
                == SnapshotSubmitService.STATUS_FAILED) { // 发布失败
            DraftBean draft = DraftDao.newInstance(mContext).get(snapShotListDTO.getId());
            if (draft == null) return;
            SnapshotPublishActivity.startAction(mActivity, draft);
        } else {
            SnapshotDetailActivity
                    .startAction(mActivity, snapShotListDTO.getId(), snapShotListDTO.getTopicName());
        }
    }

    /**
     * Binds one row from its JsonObject. It is used for adapter rows and for the draft headers
     * that addDrafts builds by hand. The praise listener closes over this same obj and holder, so
     * later toggles read and write the row's own data.
     */
    @Override
    public void customRenderItem(final BaseViewHolder baseViewHolder, final JsonObject obj) {
        final SnapShotListDTO snapShotListDTO = GsonUtil.jsonToBean(obj, SnapShotListDTO.class);
        // Every bind turns the status, comment and praise groups back on, because renderStatus
        // hides comment and praise for status 3 and a recycled holder would otherwise keep them
        // hidden.
        baseViewHolder
                .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_ll,
                        true);
        baseViewHolder
                .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_commment_ll,
                        true);
        baseViewHolder
                .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_ll,
                        true);
        // 位置
        String mLocation = snapShotListDTO.getPoiName();
        // The location group's visibility depends on the address, but its text is the POI name. A
        // row with an address and an empty POI name therefore shows the group with empty text.
        String address = snapShotListDTO.getAddress();
        if (TextUtils.isEmpty(address)) {
            baseViewHolder
                    .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_location_ll,
                            false);
        } else {
            baseViewHolder
                    .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_location_ll,
                            true);
            baseViewHolder
                    .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_location_tv,
                            mLocation);
        }
        // 内容
        baseViewHolder
                .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.text,
                        snapShotListDTO.getDetails());
        // 发布时间
        baseViewHolder
                .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_time_tv,
                        snapShotListDTO.getPublishTime());
        // 主题名称
        if (StringUtil.isEmpty(snapShotListDTO.getTopicName())) {
            // An empty topic name reads as "主题：无" rather than leaving the label blank.
            baseViewHolder
                    .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_topic_name,
                            "主题：无");
        } else {
            baseViewHolder
                    .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_topic_name,
                            "主题：" + snapShotListDTO.getTopicName());
        }
        // 评论总数
        baseViewHolder
                .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_commment_tv,
                        snapShotListDTO.getCommentNum() + "");
        // 点赞总数
        baseViewHolder
                .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_tv,
                        snapShotListDTO.getPraiseNum() + "");
        // 点赞功能
        baseViewHolder
                .getView(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_ll)
                .setOnClickListener(new View.OnClickListener() {
                    // A praise tap does nothing unless LoginUtils reports success; loginFail is
                    // left empty, so a failed login leaves the row unchanged.
                    @Override
                    public void onClick(View view) {
                        LoginUtils.isLogin(mContext, new LoginUtils.LoginCallBack() {
                            @Override
                            public void loginSuccess() {
                                // The state is read from obj at tap time, not from the DTO parsed
                                // at bind time, because updatePraiseCount writes each toggle back
                                // into obj. Example: praise false and praiseNum 5 posts to the
                                // praise URL and ends at 6 and liked. The next tap then reads true
                                // and 6, posts to the cancel URL and ends at 5.
                                final boolean isPraised = obj.get("praise").getAsBoolean();
                                final int praiseNum = obj.get("praiseNum").getAsInt();
                                String simpleUrl = CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social/praise");
                                String cancelUrl = CommonConfig.getUrl("/tongplatform/business/snapshot/v1/social/cancel-praise");
                                String url = simpleUrl;
                                if (isPraised) url = cancelUrl;
                                PraiseParams params = new PraiseParams();
                                params.setResourceId(snapShotListDTO.getId());
                                params.setResourceType(1);
                                params.setAuthorId(snapShotListDTO.getUserId());
                                // Only onSuccess is handled here. If the request fails, the icon,
                                // the count and obj all stay as they were.
                                AppHttpUtils.postJson(mActivity, url, params,
                                        new AppHttpResultHandler<Object>() {
                                            @Override
                                            public void onSuccess(Object o, JsonObject resultObject) {
                                                // The new count comes from praiseNum plus or minus
                                                // one, not from the response body, so the display
                                                // follows the local toggle.
                                                int count = praiseNum;
                                                if (!isPraised) {
                                                    count++;
                                                    LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
                                                    View view = mLayoutInflater.inflate(
                                                            com.pelnetro.bigapp.component.accomponentitemsnapshot.R.layout.layout_praise_animation,
                                                            null);
                                                    // The animation popup is shown only when the toggle
                                                    // turns praise on; cancelling simply decrements the
                                                    // count.
                                                    if (mPathFavPopWinow == null
                                                            || !mPathFavPopWinow.isShowing()) {
                                                        mPathFavPopWinow = new PopupWindow(view,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        ImageView iv = (ImageView) view.findViewById(
                                                                com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.praise_iv);
                                                        // Frame animation built from the praise_animation
                                                        // array and driven on the popup's ImageView. It is
                                                        // started before its stop listener is attached.
                                                        final AnimationsContainer.FramesSequenceAnimation animation = AnimationsContainer
                                                                .getInstance(
                                                                        mActivity.getApplicationContext(),
                                                                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.array.praise_animation,
                                                                        40)
                                                                .createProgressDialogAnim(iv);
                                                        animation.start();
                                                        // When the frames finish, the listener stops the
                                                        // animation and dismisses whatever popup the field
                                                        // holds at that moment.
                                                        animation.setOnAnimStopListener(
                                                                new AnimationsContainer.OnAnimationStoppedListener() {
                                                                    @Override
                                                                    public void AnimationStopped() {
                                                                        animation.stop();
                                                                        mPathFavPopWinow.dismiss();
                                                                    }
                                                                });
                                                        // Centred over the activity's decor view, so it
                                                        // appears in the middle of the screen whatever row
                                                        // was tapped.
                                                        mPathFavPopWinow.showAtLocation(
                                                                mActivity.getWindow().getDecorView(),
                                                                Gravity.CENTER, 0, 0);
                                                    }
                                                }else {
                                                    count--;
                                                }
                                                // The view and the backing JsonObject get the same
                                                // flipped state and count, so a later rebind of this
                                                // row shows what the tap produced.
                                                renderPriaseStatus(baseViewHolder, !isPraised,count);
                                                updatePraiseCount(obj,!isPraised,count);
                                            }
                                        });
                            }

                            @Override
                            public void loginFail() {

                            }
                        });
                    }
                });

        // 附件项
        SnapshotListFragment.renderPicList(baseViewHolder, snapShotListDTO.getFileList());

        // 状态
        renderStatus(baseViewHolder, snapShotListDTO.getStatus(), snapShotListDTO.getStatusCn());

    }

    /**
     * Updates the praise icon, text colour and count. A negative count leaves the text untouched.
     * The number goes through ShowNumberUtils.formatToWanYiStr here, while customRenderItem's
     * first bind prints the raw count.
     */
    private void renderPriaseStatus(BaseViewHolder baseViewHolder, boolean isPraised,long count){
        if(count >= 0){
            baseViewHolder
                    .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_tv,
                            "" + ShowNumberUtils.formatToWanYiStr(count));
        }
        if (isPraised) {
            baseViewHolder
                    .setImageResource(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_iv,
                            com.pelnetro.bigapp.component.accomponentitemsnapshot.R.drawable.icon_like_active);
            baseViewHolder.setTextColor(
                    com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_tv,
                    mActivity.getResources().getColor(
                            com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.textLiked));
        } else {
            baseViewHolder
                    .setImageResource(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_iv,
                            com.pelnetro.bigapp.component.accomponentitemsnapshot.R.drawable.icon_like);
            baseViewHolder.setTextColor(
                    com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_tv,
                    mActivity.getResources().getColor(
                            com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.textDark));
        }


    }

    /**
     * Writes the new praise flag and count into the JsonObject the row was bound with. For a draft
     * header that is the addDrafts copy, not data held by the adapter.
     */
    private void updatePraiseCount(JsonObject obj, boolean isPraised, int count) {
        obj.addProperty("praise",isPraised);
        obj.addProperty("praiseNum",count);
    }


    /**
     * Status codes 1, 2 and 3 get fixed text and colours, and 3 also hides comment and praise. Any
     * other code falls to the nested switch on the two SnapshotSubmitService constants. A code
     * matching none of these sets no status text or colour, so the view keeps whatever it had
     * before.
     */
    private void renderStatus(BaseViewHolder baseViewHolder,
            final int status,
            String statusCn
    ) {
        switch (status) {
            case 1:
                baseViewHolder.setTextColor(
                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                        mActivity.getResources().getColor(
                                com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.brandColor));
                baseViewHolder
                        .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                "审核中");
                break;
            case 2:
                baseViewHolder.setTextColor(
                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                        mActivity.getResources().getColor(
                                com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.textRed));
                baseViewHolder
                        .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                "未通过审核");
                break;
            case 3:
                baseViewHolder.setTextColor(
                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                        mActivity.getResources().getColor(
                                com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.textGreen));
                // 隐藏操作项的评论与点赞
                baseViewHolder
                        .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_commment_ll,
                                false);
                baseViewHolder
                        .setVisible(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_praise_ll,
                                false);
                baseViewHolder
                        .setText(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                "发布成功");
                break;
            default:
                switch (status) {
                    case SnapshotSubmitService.STATUS_PUBLISHING:
                        baseViewHolder.setTextColor(
                                com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                mActivity.getResources().getColor(
                                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.brandColor));
                        baseViewHolder
                                .setText(
                                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                        "发布中");
                        break;
                    case SnapshotSubmitService.STATUS_FAILED:
                        baseViewHolder.setTextColor(
                                com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                mActivity.getResources().getColor(
                                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.color.textRed));
                        baseViewHolder
                                .setText(
                                        com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.item_snapshot_status_tv,
                                        "发布失败");
                        break;
                }
                break;
        }
    }

    /**
     * The reload is posted on the decor view with an 800 ms delay, so it runs on the main thread
     * after the event arrives. It calls the base reloadWithOutAnim.
     */
    @Subscribe
    public void onEventMainThread(MySnapshotEvent event) {
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 800);
    }

    /**
     * On the "com.pelnetro.bigapp.net.reconnect" broadcast, clears the error and blank panels
     * before reloading, so the list area is not hidden behind a stale error while data returns.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mErrorLL.setVisibility(View.GONE);
            mBlankLL.setVisibility(View.GONE);
            reload();
        }
    };

    /**
     * The isRegistered guard exists because onCreateView can run again while the fragment lives
     * on, and EventBus rejects registering the same subscriber twice. The receiver is registered
     * on every call; onDestroyView unregisters it, which keeps the two calls paired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        layoutContent = view
                .findViewById(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.id.layout_list);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(netReceiver);
    }

    /**
     * Unregisters from EventBus only when the fragment itself is destroyed, matching the guarded
     * registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An empty server result is still shown as a list when drafts exist. The refresh is ended, and
     * on a first load onDataInit runs with an empty list so the draft headers appear, load-more is
     * closed and hasMoreData is cleared. With no drafts, the base empty handling runs.
     */
    @Override
    public void emptyCallBack() {
        List<DraftBean> draftList = DraftDao.newInstance(mContext)
                .getList(DraftDao.TYPE_SNAPSHOT);

        if (draftList != null && draftList.size() != 0) {
            mFrame.refreshComplete();
            if (!isLoaded) {
                mLoadMoreDate = null;
                onDataInit(new ArrayList<JsonObject>(), mParams);
                hasMoreData = false;
                mListAdapter.loadMoreEnd();
                // isLoaded is set back to false after the draft-only init, so a later empty result
                // takes this branch again.
                isLoaded = false;
            }
        } else {
            super.emptyCallBack();
        }
    }

    /**
     * Draft headers are added before super.onDataInit, so they are in place when the server rows
     * bind. After 500 ms the blank panel shows only if both the server list and the draft list are
     * empty; otherwise the list shows. A null draft list counts as empty.
     */
    @Override
    public void onDataInit(List<JsonObject> data, ListParams listParams) {
        List<DraftBean> draftList = DraftDao.newInstance(mContext)
                .getList(DraftDao.TYPE_SNAPSHOT);
        if (draftList == null) {//防止空指针异常
            draftList = new ArrayList<>();
        }
        addDrafts();
        super.onDataInit(data, listParams);
        if (data.size() == 0 && draftList.size() == 0) {
            mFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBlankLL.setVisibility(View.VISIBLE);
                    mErrorLL.setVisibility(View.GONE);
                    mFrame.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.GONE);
                }
            }, 500);

        } else {

            mFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBlankLL.setVisibility(View.GONE);
                    mErrorLL.setVisibility(View.GONE);
                    mFrame.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Same order and the same delayed blank-or-list choice as onDataInit, applied to a refresh
     * result.
     */
    @Override
    public void onDataRefresh(List<JsonObject> data) {
        List<DraftBean> draftList = DraftDao.newInstance(mContext)
                .getList(DraftDao.TYPE_SNAPSHOT);
        if (draftList == null) {//防止空指针异常
            draftList = new ArrayList<>();
        }
        addDrafts();
        super.onDataRefresh(data);
        if (data.size() == 0 && draftList.size() == 0) {
            mFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBlankLL.setVisibility(View.VISIBLE);
                    mErrorLL.setVisibility(View.GONE);
                    mFrame.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            mFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBlankLL.setVisibility(View.GONE);
                    mErrorLL.setVisibility(View.GONE);
                    mFrame.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Acts only when PageCache holds no string for finalUrl; when a cached page exists, this
     * override does nothing, including not calling the base failure handling. With drafts, the
     * list is shown through an empty successCallBack so only the draft headers appear. With no
     * drafts, the error panel replaces the list and the base failure handling runs.
     */
    @Override
    public void onShowFail() {
        String dataStr = PageCache.get(getActivity()).getString(finalUrl);
        if (dataStr == null) {
            List<DraftBean> draftList = DraftDao.newInstance(mContext)
                    .getList(DraftDao.TYPE_SNAPSHOT);
            mBlankLL.setVisibility(View.GONE);
            mErrorLL.setVisibility(View.GONE);
            mFrame.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.VISIBLE);
            addDrafts();
            if (draftList != null && draftList.size() > 0) {
                super.successCallBack(new ArrayList<JsonObject>());
            } else {
                mErrorLL.setVisibility(View.VISIBLE);
                mFrame.setVisibility(View.GONE);
                super.onShowFail();
            }
        }
    }

    /**
     * Header views added by addDrafts, kept so that the next call can remove them from the adapter
     * before adding the current drafts.
     */
    List<View> headViewList = new ArrayList<>();

    /**
     * Rebuilds the draft headers. It removes the tracked headers, reads the snapshot drafts and
     * turns each into a SnapShotListDTO with SnapshotBeanUtils. It then serialises each to a fresh
     * JsonObject, inflates item_snapshot, binds it with customRenderItem and adds it as a header.
     * A null draft list adds nothing after the removal.
     */
    private void addDrafts() {
        for (View view : headViewList) {
            this.mListAdapter.removeHeaderView(view);
        }
        List<DraftBean> draftList = DraftDao.newInstance(mContext)
                .getList(DraftDao.TYPE_SNAPSHOT);
        if (draftList != null) {
            List<JsonObject> draftSnapshotList = new ArrayList<JsonObject>();
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            for (DraftBean draft : draftList) {
                SnapShotListDTO snapShotListDTO = SnapshotBeanUtils.getSnapshotListDTO(draft);
                draftSnapshotList.add(GsonUtil.getJsonObject(GsonUtil.getJsonStr(snapShotListDTO)));
                View customView = layoutInflater
                        .inflate(com.pelnetro.bigapp.component.accomponentitemsnapshot.R.layout.item_snapshot, null);
                BaseViewHolder viewHolder = new BaseViewHolder(customView);
                // Each draft gets its own JsonObject copy, which the click listener and the praise
                // toggle both use.
                final JsonObject draftJson = GsonUtil.getJsonObject(GsonUtil.getJsonStr(snapShotListDTO));
                customRenderItem(viewHolder, draftJson);
                // A draft row is a header, which the list's item clicks leave out: it opens as a row does.
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewItemClick(v, draftJson, -1);
                    }
                });
                this.mListAdapter.addHeaderView(customView);
                headViewList.add(customView);
            }
        }
    }

    /**
     * Text shown in the blank state when the list has nothing to display.
     */
    @Override
    public String getEmptyTip() {
        return "暂无相关数据";
    }

    /**
     * Marker event with no fields. Posting it on the default EventBus makes this fragment reload
     * its list after the 800 ms delay.
     */
    public static class MySnapshotEvent {

    }
}
