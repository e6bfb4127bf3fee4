/*
 * Base list screen for published items whose rows carry delete, edit and republish buttons.
 * onAttach reads the manage flag from the host activity's intent, and initManage passes it to the
 * adapter and registers this fragment for row child clicks. A child click stores the clicked model
 * and its position, then either asks for confirmation before deleting, calls the edit hook, or
 * posts a republish request. Subclasses must fill adapter and datas with the same list before
 * clicks arrive, since positions from the adapter index datas.
 */
package com.app.changjiangchuan.common.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BaseFragment;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.util.List;

public class BaseListFragment<T extends BaseListModel> extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Set by the subclass; initManage does nothing while it is null.
     */
    protected BaseListAdapter adapter;

    /**
     * Must be the list the adapter shows, because adapter positions are used directly as indexes
     * into it.
     */
    protected List<T> datas;

    protected boolean manage;

    /**
     * Last clicked row, kept so the dialog's positive button can act on it later; a new click
     * before confirming replaces it.
     */
    private T clickedModel;

    private int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Falls back to false when the launching intent has no manage extra.
        manage = activity.getIntent().getBooleanExtra("manage", false);
    }




    /**
     * Call only after adapter is assigned, otherwise neither the flag nor the click listener
     * reaches it.
     */
    protected void initManage() {
        if(adapter != null){
            adapter.setManage(manage);
            adapter.setOnItemChildClickListener(this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // List.get throws if the adapter position is past the end of datas, so the two lists must
        // stay in step.
        clickedModel = datas.get(position);
        this.position = position;
        switch (view.getId()){
            case R.id.text_del: //删除
                showDeleteDialog();
                break;
            case R.id.text_edit: //编辑
                edit(position);
                break;
            case R.id.text_publish: //刷新 重新发布
                rePublish(clickedModel, position);
                break;
        }
    }

    private void showDeleteDialog(){
        new AlertDialog.Builder(getActivity())
                .setMessage("是否删除发布的信息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(clickedModel, position);
                    }
                })
                .create()
                .show();
    }

    /**
     * On success the row of the deleted model is removed without re-reading the list; its
     * position may have moved since the request was sent.
     */
    private void delete(T clickedModel, final int position){
        BaseDeleteRequest request = new BaseDeleteRequest();
        request.setId(clickedModel.getAid());
        bindDisposable(EasyHttp.post("arctinyDel").params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
               if (datas.indexOf(clickedModel) >= 0) {
                   adapter.remove(datas.indexOf(clickedModel));
               }
            }
        }));
    }

    private void rePublish(T clickedModel, final int position){
        // Republish reuses the delete request type, sending only the aid; success only shows a
        // toast and leaves the list unchanged.
        BaseDeleteRequest request = new BaseDeleteRequest();
        request.setId(clickedModel.getAid());
        bindDisposable(EasyHttp.post("rePublish").params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                showToast("重新发布成功");
            }
        }));
    }

    /**
     * Empty hook that subclasses override to open their own edit screen for the row.
     */
    protected void edit(int position){}
}
