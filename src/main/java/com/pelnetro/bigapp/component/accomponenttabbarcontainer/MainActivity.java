package com.pelnetro.bigapp.component.accomponenttabbarcontainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;

import java.util.ArrayList;
import java.util.List;

import cn.zzhkgqgov.zwfwapp.R;

/**
 * The main container: a tab for each component that the page design configures, showing the fragment that the
 * component's getView gives. Choosing the shown tab again refreshes the tabs (subject homeRefresh); when the network
 * comes back the components are told (broadcast com.pelnetro.bigapp.net.reconnect).
 */
public class MainActivity extends AppCompatActivity {
    private final List<Fragment> tabFragments = new ArrayList<>();
    private TabLayout tabs;
    private final BroadcastReceiver connectivity = new BroadcastReceiver() {
        private boolean lost;

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean connected = network != null && network.isConnected();
            if (connected && lost) {
                sendBroadcast(new Intent("com.pelnetro.bigapp.net.reconnect"));
            }
            lost = !connected;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        tabs = findViewById(R.id.main_tabs);
        JsonArray children = ImplementMethod.pageDesign == null ? new JsonArray()
                : JsonParser.parseString(ImplementMethod.pageDesign).getAsJsonObject().getAsJsonArray("children");
        for (JsonElement child : children) {
            addTab(child.getAsJsonObject());
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refresh();
            }
        });
        showTab(0);
        registerReceiver(connectivity, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivity);
        super.onDestroy();
    }

    /** Tells the tabs to load their data again. */
    public void refresh() {
        SubjectTable.getInstance().getSubject("ACComponentTabbarContainer", "homeRefresh")
                .notify(new RouterCallback.Result<String>(0, null, null));
    }

    private void addTab(JsonObject config) {
        final int position = tabFragments.size();
        tabFragments.add(null);
        tabs.addTab(tabs.newTab().setText(config.get("title").getAsString()), false);
        String instanceId = config.get("instanceId").getAsString();
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(config.get("componentId").getAsString()
                        + "://method/getView?instanceId=" + instanceId + "&id=" + instanceId),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        if (result.getData() != null) {
                            tabFragments.set(position, result.getData());
                            if (tabs.getSelectedTabPosition() == position) {
                                showTab(position);
                            }
                        }
                    }
                });
    }

    private void showTab(int position) {
        if (position < 0 || position >= tabFragments.size()) {
            return;
        }
        if (tabs.getSelectedTabPosition() != position) {
            tabs.getTabAt(position).select();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment fragment = tabFragments.get(i);
            if (fragment == null) {
                continue;
            }
            if (i == position) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
