/*
 * Asks the server to remove one or more saved collection entries of a given kind. The ids go out
 * as one comma-separated string, together with a type value.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class DeleteUserCollectionTask extends BaseHttpTask<Object> {

    /**
     * These are the values meant for the type argument: one marks product entries and the other
     * marks enterprise entries.
     */
    public static String DELETE_TYPE_PRODUCT = "product";
    public static String DELETE_TYPE_ENTERPRISE = "enterprise";

    /**
     * @param ids 1,2,3
     */
    public DeleteUserCollectionTask(String[] ids,String type) {
        mRequestParams = new RequestParams();
        // Each id is appended with a trailing comma, and the last comma is then dropped, so
        // {"1","2","3"} gives "1,2,3"; an empty array leaves the builder empty and sends "".
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id + ",");

        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        mRequestParams.add("ids",sb.toString());
        mRequestParams.add("type",type);
    }


    /**
     * In the single-id form, the same "ids" key carries one number, so 9 becomes "9".
     */
    public DeleteUserCollectionTask(long id,String type) {
        mRequestParams = new RequestParams();
        mRequestParams.add("ids",String.valueOf(id));
        mRequestParams.add("type",type);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_DELETE_USER_COLLECTION;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
