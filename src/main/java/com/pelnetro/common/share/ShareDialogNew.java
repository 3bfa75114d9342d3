package com.pelnetro.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet: the given entries ("wechatCircle", "wechat", "qq", "weibo", "copyUrl") in a grid of the given
 * columns. A platform entry shares the link through the share component (ACComponentShare://method/share); a
 * successful share is handed to the success listener as {"shareId", "shareType", "platform"}. "copyUrl" copies the
 * link. Entries with their own click (such as the report entry) run it.
 */
public class ShareDialogNew extends Dialog {

    public interface OnSuccessListener {
        void success(String json);
    }

    private static final String[][] NAMES = {{"wechatCircle", "朋友圈"}, {"wechat", "微信"}, {"qq", "QQ"},
            {"weibo", "微博"}, {"copyUrl", "复制链接"}, {"report", "举报"}};

    private final Activity activity;
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String url;
    private final List<ShareItemBean> items = new ArrayList<>();
    private final ArrayAdapter<ShareItemBean> adapter;
    private OnSuccessListener onSuccessListener;
    private String shareType;
    private String shareId;

    public ShareDialogNew(Activity activity, String title, String description, String imageUrl, String url,
                          List<String> showList, int columns) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
        for (String id : showList) {
            items.add(new ShareItemBean(id, name(id)));
        }
        setContentView(R.layout.common_share_dialog);
        GridView grid = (GridView) findViewById(R.id.share_grid);
        grid.setNumColumns(columns);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(items.get(position), view);
            }
        });
    }

    private static String name(String id) {
        for (String[] name : NAMES) {
            if (name[0].equals(id)) {
                return name[1];
            }
        }
        return id;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /** @return a report entry, not yet in the dialog */
    public ShareItemBean getReportShareItemBean() {
        return new ShareItemBean("report", name("report"));
    }

    public void addShareItemBean(ShareItemBean item) {
        remove(item.getId());
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void remove(String id) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getId().equals(id)) {
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void release() {
        dismiss();
        onSuccessListener = null;
    }

    private void onItemClicked(ShareItemBean item, View view) {
        if (item.getOnClickListener() != null) {
            item.getOnClickListener().onClick(view);
        } else if ("copyUrl".equals(item.getId())) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
            ToastUtils.show(activity, R.string.share_url_copied);
            dismiss();
        } else {
            share(item.getId());
        }
    }

    private void share(final String platform) {
        String uri = "ACComponentShare://method/share?type=" + platform + "&title=" + encode(title)
                + "&url=" + encode(url) + "&image=" + encode(encode(imageUrl))
                + "&description=" + encode(encode(description));
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (Boolean.TRUE.equals(result.getData()) && onSuccessListener != null) {
                    JsonObject json = new JsonObject();
                    json.addProperty("shareId", shareId);
                    json.addProperty("shareType", shareType);
                    json.addProperty("platform", platform);
                    onSuccessListener.success(json.toString());
                }
            }
        });
        dismiss();
    }

    /** Query values are sent encoded; description and image once more, as the share component decodes them. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
