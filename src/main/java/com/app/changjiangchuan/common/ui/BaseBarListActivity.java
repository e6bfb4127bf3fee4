/*
 * Base list screen for published entries with an optional manage mode read from the "manage"
 * intent extra. A subclass creates adapter and datas and then calls initManage, which switches the
 * adapter's row controls on or off and routes their clicks here. Delete asks for confirmation and
 * then posts the entry's aid to "arctinyDel", removing the row and setting result 10000 on
 * success. Republish posts the aid to "rePublish" and shows a toast; edit is an empty hook.
 * checkPermissions returns true only when every requested permission is granted.
 */
package com.app.changjiangchuan.common.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.util.List;

public class BaseBarListActivity<T extends BaseListModel> extends BaseBarActivity implements BaseQuickAdapter.OnItemChildClickListener {
    protected boolean manage;
    protected BaseListAdapter adapter;
    protected List<T> datas;

    private T t;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent carries no "manage" extra.
        manage = getIntent().getBooleanExtra("manage", false);
    }

    /**
     * 初始化manage
     */
    protected void initManage(){
        // Does nothing if the subclass has not created adapter yet, so it must be called after the
        // adapter exists.
        if(adapter!=null){
            adapter.setManage(manage);
            adapter.setOnItemChildClickListener(this);
        }
    }

    /**
     * Empty hook; subclasses override it to handle the edit button.
     */
    protected void edit(int position){

    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row and its item are saved in fields because the delete dialog's callback runs later
        // and reads them from there; this assumes adapter positions match indices in datas.
        this.position = position;
        t= datas.get(position);
        int id = view.getId();
        if (id == R.id.text_del) {
            showDeleteDialog();
        } else if (id == R.id.text_edit) {//编辑
            edit(position);
        } else if (id == R.id.text_publish) {//重新发布
            rePublish(t, position);
        }
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setMessage("是否删除发布的信息？")
                .setNegativeButton("取消",null)
                .setPositiveButton("删除",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(t, position);
                    }
                })
                .create().show();

    }

    private void delete(T t, int position) {
        BaseDeleteRequest baseDeleteRequest=new BaseDeleteRequest();
        baseDeleteRequest.setId(t.getAid());
        // The position parameter is not used in this method.
        bindDisposable(EasyHttp.post("arctinyDel").params(baseDeleteRequest).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // The index is looked up again when the response arrives, so the row removed is
                // the one holding t at that moment; if t is no longer in datas, nothing is
                // removed.
                if (datas.indexOf(t) >= 0) {
                    adapter.remove(datas.indexOf(t));
                }
                // Result code 10000 is set for the launching activity to read.
                setResult(10000);
            }
        }));
    }

    private void rePublish(T t, int position) {
        BaseDeleteRequest baseDeleteRequest=new BaseDeleteRequest();
        baseDeleteRequest.setId(t.getAid());
        bindDisposable(EasyHttp.post("rePublish").params(baseDeleteRequest).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }
            @Override
            public void onSuccess(String s) {
                // Only a toast is shown; the list is not reloaded.
                showToast("重新发布成功");
            }
        }));
    }

    @Override
    public boolean checkPermissions(String[] permissions) {
        // A null or empty array counts as all granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        boolean flag= true;

        for (String perm : permissions) {
            boolean result = ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
            // &= checks every permission without stopping early; two granted and one denied gives
            // false.
            flag&=result;
        }
        return flag;
    }

}
