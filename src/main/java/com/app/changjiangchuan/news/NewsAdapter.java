/*
 * Binds news items to one of two row layouts, chosen by each model's item type. Type 1 shows the
 * title and date, and type 2 also loads a picture.
 */
package com.app.changjiangchuan.news;

import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.news.model.NewsListModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ImageLoader;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsListModel, BaseViewHolder> {
  public NewsAdapter(List data) {
    super(data);

    addItemType(1, R.layout.item_news);
    addItemType(2, R.layout.item_news_img);

  }

  @Override
  protected void convert(BaseViewHolder holder, NewsListModel model) {
    switch (holder.getItemViewType()) {
      case 1:
        holder.setText(R.id.text_xwmc, model.getTitle());
        // Appending "000" multiplies pubdate by 1000 before building the Date, so the value is
        // treated as seconds; "1500000000" becomes 1500000000000 ms.
        holder.setText(R.id.text_rq, DateTimeUtils.formatDate(new Date(Long.parseLong(model.getPubdate() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        break;

      case 2:
        holder.setText(R.id.text_xwmc, model.getTitle());
        holder.setText(R.id.text_rq, DateTimeUtils.formatDate(new Date(Long.parseLong(model.getPubdate() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));

        // litpic is appended to a fixed host to form the image address.
        String url = "http://www.shipnews.example" + model.getLitpic();
        ImageLoader.getLoader().loadNet(holder.<ImageView>getView(R.id.img), url, null);
        break;

      // Any other type leaves the row's views unbound.
      default:
        break;
    }
  }

}
