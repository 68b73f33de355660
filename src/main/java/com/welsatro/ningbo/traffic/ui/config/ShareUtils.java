/*
 * Opens the ShareSDK one-key share panel for the app's share page and records which platform was
 * picked. share_video sets default text, title, link and an optional local image. A customize
 * callback then rewrites those parameters by platform name just before sending, sets shareId, and
 * posts a module action through PostuSeractionUtils. shareId is instance state that the callback
 * writes and then reads in the same call.
 */
package com.welsatro.ningbo.traffic.ui.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.PostuSeractionUtils;

import java.io.File;

public class ShareUtils{

	/**
	 * Only the share callback writes this. Platforms outside the four matched names leave whatever
	 * value an earlier share or this initializer put here.
	 */
	private String shareId = "";
	private Context mContext;
	private PostuSeractionUtils mPostuSeractionUtils;
	
	public ShareUtils(Context context){
		mContext = context;
		mPostuSeractionUtils = new PostuSeractionUtils(mContext);
	}
	
	
	/**
	 * The text argument is never read, since the share text always comes from the login result's
	 * recommend content plus the share link. imagepath is captured by the callback, so it must
	 * stay final.
	 */
	public void share_video(String text,final String imagepath){
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.icon,mContext.getString(R.string.app_name));
		oks.setText(GlobalBean.getInstance().loginResult.RecommandContent + "http://www.transit-portal.example:8070/portal/appShare");
		oks.setTitle("天翼看交通");
		oks.setUrl("http://www.transit-portal.example:8070/portal/appShare");
		// The default image is set only when the path is non-empty and the file exists, so a
		// missing file simply shares without a picture.
		if(!TextUtils.isEmpty(imagepath)){
			File file = new File(imagepath);
			if(file.exists()){
				oks.setImagePath(imagepath);
			}
			
		}
		// Runs for the chosen platform before sending, and each branch overrides the defaults. For
		// example, the moments branch uses the full text plus link as its title, and both Weibo
		// branches set only text and image.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				Log.d("wwq", platform.getName());
				if("Wechat".equals(platform.getName())){ //微信
					shareId = "1";
					paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent + "http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setUrl("http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setTitle("天翼看交通");
					paramsToShare.setImagePath(imagepath);
				}else if("WechatMoments".equals(platform.getName())){ //微信朋友圈
					shareId = "2";
					paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent + "http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setUrl("http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setTitle(GlobalBean.getInstance().loginResult.RecommandContent + "http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setImagePath(imagepath);
				}else if("SinaWeibo".equals(platform.getName())){ //微博
					paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent + "http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setImagePath(imagepath);
					shareId = "3";
				}else if("TencentWeibo".equals(platform.getName())){ //腾讯微博
					paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent + "http://www.transit-portal.example:8070/portal/appShare");
					paramsToShare.setImagePath(imagepath);
					shareId = "4";
				}
				// Posted for every platform, matched or not, after the branches have had their
				// chance to set shareId.
				mPostuSeractionUtils.postModuleAction("4", shareId);//模块分享统计
				
			}
		}); 
		
		oks.show(mContext);
	}
}
