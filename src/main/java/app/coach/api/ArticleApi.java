/*
 * Requests one page of articles from the coach endpoint, sending the user id and the page number
 * and size, and casts the client's reply to ArticleListResponse.
 */
package app.coach.api;

import com.jk.module.coach.http.response.ArticleListResponse;

import app.api.AppConfig;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

/**
 * 文章接口.
 *
 */
public abstract class ArticleApi extends AppConfig {

  public static ArticleListResponse queryArticles(int page, int size) throws ApiException {
    RequestParams rq = new RequestParams();
    rq.addUserId();
    rq.putPageParams(page, size);

    return (ArticleListResponse) ApiClient.getInstance()
        .request("apiCoach.php", "jkCoach.article.query", rq, ArticleListResponse.class);
  }
}
