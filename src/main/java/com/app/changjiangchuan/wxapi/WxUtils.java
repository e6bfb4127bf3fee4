package com.app.changjiangchuan.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares the app's page to the WeChat moments (the share that earns points).
 */
public class WxUtils {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    public void wxShare(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.shipping.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getString(R.string.app_name);
        msg.description = "货源船源信息平台";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // sendReq is false when WeChat is not installed (or the app id is not registered).
        if (!api.sendReq(req)) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
