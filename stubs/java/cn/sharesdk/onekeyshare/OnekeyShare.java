// Stand-in for ShareSDK's OnekeyShare share sheet (not served here).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, not served here): a list dialog of
 * the platforms not hidden plus the custom entries. A platform gets the content (after the
 * customize callback) and reports to the callback; a custom entry runs its click listener.
 */
public class OnekeyShare {

    private final Set<String> hidden = new HashSet<>();
    private final List<String> logoLabels = new ArrayList<>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    /** The entry is listed by its label; the dialog shows no icons. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocl) {
        logoLabels.add(label);
        logoListeners.add(ocl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** There is no authorisation step here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** There is no edit page to skip here. */
    public void setSilent(boolean silent) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        // A page calls the share bridge on its own thread; the sheet belongs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context);
                }
            });
            return;
        }
        final List<Platform> platforms = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments()}) {
            if (!hidden.contains(p.getName())) {
                platforms.add(p);
                labels.add(Wechat.NAME.equals(p.getName()) ? "微信好友" : "微信朋友圈");
            }
        }
        labels.addAll(logoLabels);
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < platforms.size()) {
                            share(platforms.get(which));
                        } else {
                            logoListeners.get(which - platforms.size()).onClick(((AlertDialog) dialog).getListView());
                        }
                    }
                }).show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
