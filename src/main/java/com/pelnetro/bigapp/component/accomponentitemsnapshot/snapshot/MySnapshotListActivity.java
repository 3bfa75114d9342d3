/*
 * Screen listing the user's own snapshots in a MySnapshotListFragment, with a publish button and a
 * "more" overlay. The right-hand title icon toggles the overlay. Tapping the overlay itself hides
 * it, and its black-list entry hides it and opens BlackListActivity. bindView must run after
 * setContentView, because it looks up views in that layout and onCreate then uses them.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.view.FontIconText;

public class MySnapshotListActivity extends CommonActivity {

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MySnapshotListActivity.class);
        // CLEAR_TOP finishes any activities above an existing instance in the task instead of
        // adding another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 更多
     */
    View moreView;

    FontIconText mRightFIT;

    private ImageView publish_snapshot; //发布随手看/拍
    private LinearLayout my_black_snapshot; //我的黑名单 - 随手看/拍

    public void bindView() {
        moreView = findViewById(R.id.more_rl);
        mRightFIT = (FontIconText) findViewById(R.id.right_fit);

        publish_snapshot = (ImageView) findViewById(R.id.publish_snapshot);
        my_black_snapshot = (LinearLayout) findViewById(R.id.my_black_snapshot);
        // Each view gets its own onClick instance; both dispatch on the view id.
        publish_snapshot.setOnClickListener(new onClick());
        my_black_snapshot.setOnClickListener(new onClick());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_my_snapshot_list);
        setCenterTitle(R.string.activity_my_snapshot_list);
        bindView();


        // 更多
        mRightFIT.setVisibility(View.VISIBLE);
        mRightFIT.setText(R.string.icon_more);
        mRightFIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreView.getVisibility() == View.VISIBLE) {
                    moreView.setVisibility(View.GONE);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                }
            }
        });


        // The cast requires moreView's parent to be a RelativeLayout; all margins are then reset
        // to zero, overriding any set in the layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);


        // Tapping anywhere on the overlay dismisses it.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreView.setVisibility(View.GONE);
            }
        });

        initView();
    }

    /**
     * 跳转到发布
     */
    public void openPulishSnapshot() {
        SnapshotPublishActivity.startAction(mCommonActivity);
    }

    /**
     * 查看黑名单列表
     */
    public void openMySnapshotList() {
        // Hidden first so the overlay is closed when the user comes back from the black list.
        moreView.setVisibility(View.GONE);
        BlackListActivity.startAction(mCommonActivity);
    }


    private void initView() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the fragment only when none is present, so a recreated activity reuses the restored
        // fragment instead of stacking another.
        if (fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            MySnapshotListFragment commonFragment = MySnapshotListFragment.createNew();
            fragmentTransaction.add(R.id.message_list_fl, commonFragment);
            fragmentTransaction.commit();
        }

    }


    /**
     * Shared handler that routes by view id; clicks from any other id are ignored.
     */
    public class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.publish_snapshot) {
                openPulishSnapshot();
            } else if (v.getId() == R.id.my_black_snapshot) {
                openMySnapshotList();
            }


        }
    }


}
