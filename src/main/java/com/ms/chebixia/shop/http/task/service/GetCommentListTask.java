/*
 * Pages through a list of CommentList entries from ServerUrl.URL_COMMENT_LIST for the item with
 * the given id.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.CommentList;

import java.util.List;

public class GetCommentListTask extends BaseHttpTask<List<CommentList>>{

	/**
	 * Both values are sent as decimal text, and a later page needs a new task with a higher
	 * pageNo. For example, id 12 with pageNo 2 sends id=12 and pageNo=2.
	 */
	public GetCommentListTask(long id, int pageNo) {
		mRequestParams = new RequestParams();
		mRequestParams.add("id", String.valueOf(id));
		mRequestParams.add("pageNo", String.valueOf(pageNo));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_COMMENT_LIST;
	}

	@Override
	public List<CommentList> parserJson(String strJsonResp)
			throws JSONException {
        return null;
	}
	
	

}
