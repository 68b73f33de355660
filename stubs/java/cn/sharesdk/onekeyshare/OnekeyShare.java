// Stand-in for the ShareSDK one-key-share dialog, written from the app's callers; no network.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;

/**
 * show() offers a plain platform chooser. Choosing one builds the share params, lets the
 * customize callback adjust them once, and records them in {@link #lastShared}; nothing is sent.
 */
public class OnekeyShare {

    private static final String[] LABELS = { "微信", "朋友圈", "新浪微博", "腾讯微博" };
    private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "SinaWeibo", "TencentWeibo" };

    /** The params of the last share chosen in any OnekeyShare, after the callback ran. */
    public static Platform.ShareParams lastShared;
    /** The platform name of that share. */
    public static String lastPlatform;

    private String text;
    private String title;
    private String url;
    private String imagePath;
    private ShareContentCustomizeCallback callback;

    /** No SSO client exists here. */
    public void disableSSOWhenAuthorize() {
    }

    /** No share-result notification is posted here. */
    public void setNotification(int icon, String title) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(new Platform(PLATFORMS[which]));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setTitle(title);
        params.setUrl(url);
        params.setImagePath(imagePath);
        if (callback != null) {
            callback.onShare(platform, params);
        }
        lastPlatform = platform.getName();
        lastShared = params;
    }
}
