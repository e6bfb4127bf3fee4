/*
 * Shows one news category as a growing, paged list, opened by an Intent that carries a "news_type"
 * id and a "title". init builds the list, shows the waiting dialog and requests page 1. The
 * adapter's load-more callback asks for each later page by raising page and calling queryData
 * again. Each successful response is appended to datas, and a row click opens that item's detail
 * page in WebActivity.
 */
package com.app.changjiangchuan.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.news.model.NewsListModel;
import com.app.changjiangchuan.news.model.NewsListReponse;
import com.app.changjiangchuan.news.model.NewsListRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 水运新闻的列表子界面
 *
 */
public class ItemNewsActivity extends BaseBarActivity
    implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
  private RecyclerView recyclerview;
  /**
   * The same list object is handed to NewsAdapter, so rows appear by adding to it and notifying
   * the adapter.
   */
  private List<NewsListModel> datas;
  private NewsAdapter adapter;
  private NewsListRequest request;
  /**
   * One-based index of the last page requested. It is raised before each load-more query and
   * lowered again if that query fails.
   */
  private int page;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_item_news);
    init();
  }

  private void init() {
    initView();
    initRecyclerView();

    // The onCompleted or onError callback in queryData closes this dialog.
    startWaitingDialog();
    page = 1;
    request = new NewsListRequest();
    String news_type = getIntent().getStringExtra("news_type");
    request.setTypeId(news_type);
    queryData(page);
  }

  private void initView() {
    setTitleText(getIntent().getStringExtra("title"));
  }

  private void initRecyclerView() {
    datas = new ArrayList<>();

    adapter = new NewsAdapter(datas);
    recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // The paint is transparent, so the 5dp stroke only adds a blank gap between rows. The dash
    // pattern draws nothing visible.
    Paint paint = new Paint();
    paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
    paint.setColor(Color.TRANSPARENT);
    paint.setAntiAlias(true);
    PathEffect effects = new DashPathEffect(new float[] { 25, 25 }, 0);
    paint.setPathEffect(effects);
    recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .paint(paint)
        .build());
    recyclerview.setLayoutManager(layoutManager);
    recyclerview.setAdapter(adapter);
    // With the RecyclerView passed in, the adapter calls onLoadMoreRequested when its footer is
    // reached.
    adapter.setOnLoadMoreListener(this, recyclerview);
    adapter.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      default:
        break;
    }
  }

  private void queryData(int page) {
    // The page parameter shadows the field. The callbacks read this captured argument and write
    // the field through ItemNewsActivity.this.
    request.set_index(page);
    EasyHttp.post("news").params(request).
        execute(new CallBack<NewsListReponse>() {
      @Override
      public void onStart() {

      }

      @Override
      public void onCompleted() {
        dismissWaitingDialog();
      }

      @Override
      public void onError(ApiException e) {
        dismissWaitingDialog();
        showToast(e.getMessage());
        toLogin(e.getCode());
        // A later page that failed is asked for again on the footer's retry.
        if (page > 1) {
          ItemNewsActivity.this.page = page - 1;
          adapter.loadMoreFail();
        }
      }

      @Override
      public void onSuccess(NewsListReponse newsListReponse) {
        if (newsListReponse.getRecords() != null) {
          datas.addAll(newsListReponse.getRecords());
          adapter.notifyDataSetChanged();
          // A page shorter than the reported size counts as the last one. With size 10 and 7
          // records the footer shows its end state, while 10 records re-arm load-more.
          if (newsListReponse.getRecords().size() < newsListReponse.getSize()) {
            adapter.loadMoreEnd();
          }else {
            adapter.loadMoreComplete();
          }
        }
      }
    });
  }

  @Override
  public void onLoadMoreRequested() {
    // The value is raised before the query so the next page is requested; onError lowers it again
    // on failure.
    page++;
    queryData(page);
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // A click can name a position that datas no longer holds. In that case the list is redrawn and
    // a toast says the data changed, instead of indexing past the end.
    if (datas.size() <= position){
      adapter.notifyDataSetChanged();
      showToast("数据已更改");
      return;
    }
    String id = datas.get(position).getId();
    // The item's id becomes the aid query parameter, and WebActivity loads the page from the "url"
    // extra.
    String url = "https://t.shipnews.example/app//newsDetail?aid="+ id;
    Intent intent = new Intent(this, WebActivity.class);
    intent.putExtra("url",url);
    startActivity(intent);


  }
}
