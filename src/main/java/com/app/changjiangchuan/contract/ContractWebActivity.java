/*
 * Shows a contract template in a Tencent WebView and passes it the contract data when the page
 * loads; the page sends the filled-in contract back through a bridge object registered as android.
 * Init reads the model, url and title extras, hands the Contract to a JavascriptInterface and
 * loads the url. When a page finishes loading, a JSON object is inlined into a call to the page's
 * showContract function. That object is either the passed contract's content or a fresh model with
 * today's date and the logged-in user's details. Link taps stay inside the WebView except tel:
 * links, and the back key first steps back through the page history.
 */
package com.app.changjiangchuan.contract;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.google.gson.Gson;
import com.library.utils.DateTimeUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 合同模板填写框
 */

public class ContractWebActivity extends BaseBarActivity {
    private WebView webView;
    private JavascriptInterface javascriptInterface;
    private Contract contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_contract);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // The extra may be absent, leaving contract null; the page then gets a default model, and
        // the bridge creates a new Contract when it saves.
        contract = intent.getParcelableExtra("model");
        javascriptInterface = new JavascriptInterface(this);
        javascriptInterface.setContractModel(contract);
        webView = (WebView) findViewById(R.id.webView);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // With no url extra, nothing is loaded and none of the clients or the android bridge below
        // are installed.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
                //我的合同
                startActivity(new Intent(this, ContractActivity.class));
                break;
        }
    }

    /**
     * Settings are applied before loading; the clients and the android bridge are attached right
     * after loadUrl is called.
     */
    private void loadUrl(String url) {
        initWebViewSettings();
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the phone dialer with the number filled in instead of being
                // loaded as a page; every other url is loaded in this same WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    // 开启Activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // 加载网页
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the navigation was handled here, which is why
                // the else branch has to load the url itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                //合同模型
                ContractModel contractModel = null;
                // json stays empty when no contract was passed and nobody is logged in, which
                // yields the statement javascript:showContract() with no argument.
                String json = "";
                if (contract != null) {
                    //转换成json数据
                    json = contract.getContent();
                } else {
                    //没有传入合同,生成默认模型
                    contractModel = new ContractModel();
                    String dateStr = DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD);
                    YdzhrqModel ydzhrqModel = new YdzhrqModel();
                    ydzhrqModel.setYdzhrq_date(dateStr);
                    ydzhrqModel.setYdzhrq_date_opt("0");
                    ydzhrqModel.setYdzhrq_plus("");
                    contractModel.setYdzhrq(ydzhrqModel);
                    if (App.getInstance().isLogin()) {
                        // sos 1 fills the shipper side and sos 2 the carrier side; any other value
                        // leaves both empty but still sends the date.
                        int sos = App.getInstance().getCurrentUser().getSos();
                        if (sos == 1) {
                            //货东
                            contractModel.setTyfxm(App.getInstance().getCurrentUser().getUname());
                            contractModel.setTyfdh(App.getInstance().getCurrentUser().getShouji());
                        } else if (sos == 2) {
                            //承运人信息
                            contractModel.setCyfxm(App.getInstance().getCurrentUser().getUname());
                            contractModel.setCyfdh(App.getInstance().getCurrentUser().getShouji());
                        }
                        //转换成json数据
                        json = new Gson().toJson(contractModel);
                    }
                }

                // The JSON is pasted in as a JavaScript object literal: content {"cargo":"coal"}
                // gives javascript:showContract({"cargo":"coal"}), and a null content becomes the
                // text null. This runs on every finished page load, including pages reached
                // through links.
                String jsStatement = "javascript:showContract(" + json + ")";
                //回调JS
                callJs(jsStatement);

                super.onPageFinished(webView, url);
            }
        });
        // WebChromeClient主要是针对JavaScript的警告框和确认框提示框做处理
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {


            }

            // Replaces the page's alert with a native dialog that cannot be cancelled, so the only
            // way out is the confirm button, which calls jsResult.confirm and lets the page's
            // script continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
                //能够直接把内容弹出来,弹窗Dialog的模式
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                jsResult.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true tells the WebView this alert was handled, so it shows no dialog
                // of its own.
                return true;

            }
        });

        //添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
        webView.addJavascriptInterface(javascriptInterface, "android");
    }

    /**
     * JavaScript must stay enabled for showContract and the android bridge to work, and file
     * access lets the template load from the assets url.
     */
    private void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //自动打开Window
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //是否支持允许本地加载
        webSettings.setAllowFileAccess(true);
        // 支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持自动调整缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //是否使用预览模式加载界面
        webSettings.setUseWideViewPort(true);
        //支持多视窗
        webSettings.setSupportMultipleWindows(true);

        //启动Application Caches存储机制
        webSettings.setAppCacheEnabled(true);
        // DOM storage gives the page's scripts localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置Application Caches存储容量
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);

    }

    /**
     * The WebView is hidden and then destroyed after the base class cleanup, so it stops drawing
     * and releases its resources with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    //返回键优先让网页后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is no earlier page is the key passed
        // to the base activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs the statement in the current page; its return value arrives in onReceiveValue and is
     * ignored.
     */
    private void callJs(String jsStatement) {
        webView.evaluateJavascript(jsStatement, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String value) {
            }
        });
    }

}
