/*
 * Changes the share content for each platform before it is sent. For the three platform names
 * matched below, the text becomes the logged-in user's recommendation text followed by the
 * download address, both taken from GlobalBean, and the image path is set per platform. Any other
 * platform keeps its parameters unchanged.
 */
package cn.sharesdk.onekeyshare;

import android.util.Log;

import cn.sharesdk.framework.Platform;

import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback 
{
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) 
	{
		//platform.getName()。 还可以区分 微信等
	
		Log.d("dbg","----------"+platform.getName());
		
		if("Wechat".equals(platform.getName()))
		{
			paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent+GlobalBean.getInstance().loginResult.DownloadAdd);
			// The image path is empty here, while the two branches below point at an icon in the
			// app's files directory.
			paramsToShare.setImagePath("");
		}
		else if("WechatMoments".equals(platform.getName()))
		{
			paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent+GlobalBean.getInstance().loginResult.DownloadAdd);
			paramsToShare.setImagePath("/data/data/com.welsatro.ningbo.traffic.ui/files/icon.png");
		}
		else if("SinaWeibo".equals(platform.getName()))
		{
			paramsToShare.setText(GlobalBean.getInstance().loginResult.RecommandContent+GlobalBean.getInstance().loginResult.DownloadAdd);
			paramsToShare.setImagePath("/data/data/com.welsatro.ningbo.traffic.ui/files/icon.png");
		}
	}
}
