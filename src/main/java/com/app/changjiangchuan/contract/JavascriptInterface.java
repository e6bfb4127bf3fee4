/*
 * Bridge object the contract page calls as android. When the page hands over the contract content,
 * the object stores it and posts it to the server as a new or updated contract. The Contract set
 * by ContractWebActivity decides which: with none set, a new one is built for the logged-in user;
 * id 0 means insert, and any other id means update.
 */
package com.app.changjiangchuan.contract;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.changjiangchuan.common.App;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;

public class JavascriptInterface {
    private String contractContent;
    private Context context;

    public JavascriptInterface(Context context) {
        this.context = context;
    }

    /**
     * Only this method carries the JavascriptInterface annotation, so it is the only one here that
     * the page's scripts can call.
     */
    @android.webkit.JavascriptInterface
    public void setContract(String content) {
        contractContent = content;
        //收到网页内容后直接提交保存
        insertOrUpdateContract(content);
    }

    public String getContractContent() {
        return contractContent;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    private Contract contract;

    public void setContractModel(Contract contract) {
        this.contract = contract;
    }

    //新增或者更新合同
    private void insertOrUpdateContract(String content) {
        // Without a login, nothing is posted and the content is kept only in contractContent.
        if (!App.getInstance().isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Created once and then reused, so later saves from the same page send this same object
        // with the newest content.
        if (contract == null) {
            contract = new Contract();
            //新增合同
            contract.setUserid(App.getInstance().getCurrentUser().getUserid());
            contract.setUsername(App.getInstance().getCurrentUser().getRealName());
            contract.setUpdatetime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
        }
        contract.setContent(content);
        String url = "contract/insert";
        // For example, a draft from ContractNewActivity arrives with id 0 and goes to
        // contract/insert, while a contract with id 12 goes to contract/update.
        if (contract.getId() != 0) {
            //更新合同
            url = "contract/update";
        }

        PostRequest postRequest = EasyHttp.post(url);
        // The whole Contract, including its new content, is sent as the request parameters; a
        // failure shows the error message as a toast.
        postRequest.params(contract).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                }
            }
        });
    }
}
