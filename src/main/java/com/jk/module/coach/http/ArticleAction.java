/*
 * Builds and posts the article list query to the coach API, combining the user id and paging
 * values into one request and returning the server reply parsed as an ArticleListResponse.
 */
package com.jk.module.coach.http;

import com.jk.module.coach.http.response.ArticleListResponse;
import com.jk.module.library.http.BaseAction;
import com.jk.module.library.http.network.HttpException;
import com.jk.module.library.http.network.HttpParam;
import com.jk.module.library.http.network.HttpRequestV2;

public class ArticleAction extends BaseAction {

    public static final String _METHOD_ = "jkCoach.article.";
    public static final String _URL_ = "apiCoach.php";

    /**
     * 获取文章列表
     */
    public static ArticleListResponse getArticleList(int page, int pageSize) throws HttpException {
        HttpParam httpParam = new HttpParam();
        httpParam.addParamsUserId();
        httpParam.addParamsPage(page, pageSize);

        // The method name is the shared prefix plus "query", so the server receives
        // "jkCoach.article.query".
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "query", httpParam, ArticleListResponse.class);
    }
}
