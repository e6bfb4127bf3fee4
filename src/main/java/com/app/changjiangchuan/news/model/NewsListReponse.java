/*
 * Holds one page of news list results, with the records list kept beside the paging data that
 * BaseListResponse carries.
 */
package com.app.changjiangchuan.news.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class NewsListReponse extends BaseListResponse {

	private List<NewsListModel> records;
	
	public List<NewsListModel> getRecords() {
		return records;
	}

	public void setRecords(List<NewsListModel> records) {
		this.records = records;
	}
	
}
