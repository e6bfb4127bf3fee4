/*
 * Loads and pages one news category inside a NewsActivity tab, taking the type id from the
 * "news_type" argument. onAttach stores the host activity, which init relies on when it builds the
 * list and requests page 1. Reaching the footer triggers onLoadMoreRequested, which raises page
 * and calls queryData again. Each success appends to datas, the list the adapter shares, and a row
 * click opens the item's detail page. A failure code of 2 sends the user to LoginActivity.
 */
package com.app.changjiangchuan.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.news.model.NewsListModel;
import com.app.changjiangchuan.news.model.NewsListReponse;
import com.app.changjiangchuan.news.model.NewsListRequest;
import com.app.changjiangchuan.user.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BaseFragment;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 水运新闻
 *
 */
public class NewsFragment extends BaseFragment
    implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
  private View view;
  /**
   * This is set in onAttach, which runs before onCreateView, so initView can use it for sizes, the
   * divider and the layout manager.
   */
  private Activity mContext;

  private RecyclerView recyclerview;
  private List<NewsListModel> datas;
  private NewsAdapter adapter;
  private NewsListRequest request;
  /**
   * One-based index of the last page requested. It is raised on load-more and lowered again when
   * that request fails.
   */
  private int page;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_list, container, false);
    init(view);
    return view;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.mContext = activity;
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  private void init(View view) {
    initView(view);

    page = 1;
    request = new NewsListRequest();
    // Expects arguments that carry "news_type", as NewsActivity.createFragment supplies them.
    String news_type = getArguments().getString("news_type");
    request.setTypeId(news_type);
    queryData(page);
  }

  /**
   * 初始化View
   */
  private void initView(View view) {
    recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

    // The paint is transparent, so the 5dp stroke only spaces the rows apart; nothing is drawn.
    Paint paint = new Paint();
    paint.setStrokeWidth(DensityUtils.dp2px(mContext, 5));
    paint.setColor(Color.TRANSPARENT);
    paint.setAntiAlias(true);
    PathEffect effects = new DashPathEffect(new float[]{25, 25}, 0);
    paint.setPathEffect(effects);
    recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
        .paint(paint).build());

    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerview.setLayoutManager(layoutManager);

    datas = new ArrayList<>();
    adapter = new NewsAdapter(datas);
    recyclerview.setAdapter(adapter);
    // With the RecyclerView passed in, the adapter calls onLoadMoreRequested once the footer
    // scrolls into view.
    adapter.setOnLoadMoreListener(this, recyclerview);
    adapter.setOnItemClickListener(this);

  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // A click can name a position that datas no longer holds. The list is then redrawn with a
    // toast instead of indexing past the end.
    if (datas.size() <= position){
      adapter.notifyDataSetChanged();
      showToast("数据已更改");
      return;
    }
    String id = datas.get(position).getId();
    String url = "https://t.shipnews.example/app//newsDetail?aid="+ id;
    Intent intent = new Intent(mContext, WebActivity.class);
    intent.putExtra("url",url);
    startActivity(intent);
  }

  @Override public void onLoadMoreRequested() {
    // The value is raised before the query so the next page is requested; onError lowers it again
    // on failure.
    page++;
    queryData(page);
  }


  private void queryData(int page) {
    // The page parameter shadows the field. The callbacks read this captured argument and write
    // the field through NewsFragment.this.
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
              NewsFragment.this.page = page - 1;
              adapter.loadMoreFail();
            }
          }

          @Override
          public void onSuccess(NewsListReponse newsListReponse) {
            if (newsListReponse.getRecords() != null) {
              datas.addAll(newsListReponse.getRecords());
              adapter.notifyDataSetChanged();
              // Fewer records than the reported size marks the last page. With size 10 and 7
              // records load-more ends, while 10 records leave it armed for another page.
              if (newsListReponse.getRecords().size() < newsListReponse.getSize()) {
                adapter.loadMoreEnd();
              }else {
                adapter.loadMoreComplete();
              }
            }


          }
        });
  }

  /**
   * onError calls this with each failure's code; any code other than 2 does nothing.
   */
  protected void toLogin(int code) {
    if (2 == code) {
      // 如果后台提示未登录, 则跳转到登陆界面重新登陆
      startActivity(LoginActivity.class);
    }
  }
}
