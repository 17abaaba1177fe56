/*
 * Wraps the certificate calls on the coach endpoint: creating, deleting and paging through issued
 * certificates, and fetching templates by type. Each method builds RequestParams with the user id,
 * adds the coach id from UserPrefs where the call is scoped to a coach, and casts ApiClient's
 * reply to the named response class. Failures reach the caller as ApiException.
 */
package app.coach.api;

import com.jk.module.coach.http.response.CertAddResponse;
import com.jk.module.coach.http.response.CertGetTemplateResponse;
import com.jk.module.coach.http.response.CertHistoryResponse;
import com.jk.module.library.http.response.BaseResponse;

import app.api.AppConfig;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;
import app.prefs.UserPrefs;

/**
 * 证书接口
 *
 */

public abstract class CertificateApi extends AppConfig {

  public static CertAddResponse createCertificate(int type, int templateId, String ossUrl,
      String stuUd) throws ApiException {
    RequestParams rq = new RequestParams();
    rq.addUserId();
    rq.putInt("type", type);
    rq.putString("coachId", UserPrefs.getCoachId());
    rq.putInt("templateId", templateId);
    rq.putString("ossUrl", ossUrl);
    // The stuUd argument is sent under the stuName key.
    rq.putString("stuName", stuUd);

    return (CertAddResponse) ApiClient.getInstance()
        .request("apiCoach.php", "jkCoach.certificate.create", rq, CertAddResponse.class);
  }

  public static BaseResponse deleteCertificate(String id) throws ApiException {
    RequestParams rq = new RequestParams();
    rq.addUserId();
    // The certificate id goes under "id_", alongside the coach id read from UserPrefs at call
    // time.
    rq.putString("id_", id);
    rq.putString("coachId", UserPrefs.getCoachId());
    return (BaseResponse) ApiClient.getInstance()
        .request("apiCoach.php", "jkCoach.certificate.delete", rq, BaseResponse.class);
  }

  public static CertGetTemplateResponse getCertTemplate(int type) throws ApiException {
    RequestParams rq = new RequestParams();
    rq.addUserId();
    // Template lookup sends the type under "type_", whereas create and query send it as "type".
    rq.putInt("type_", type);

    return (CertGetTemplateResponse) ApiClient.getInstance()
        .request("apiCoach.php", "jkCoach.certificate.getTemplate", rq, CertGetTemplateResponse.class);
  }

  /**
   * 类型 1 的证书模板
   *
   * @return 模板
   */
  public static CertGetTemplateResponse getTemplate1() throws ApiException {
    return getCertTemplate(1);
  }
  /**
   * 类型 2 的证书模板
   *
   * @return 模板
   */
  public static CertGetTemplateResponse getTemplate2() throws ApiException {
    return getCertTemplate(2);
  }

  /**
   * 类型 3 的证书模板
   *
   * @return 模板
   */
  public static CertGetTemplateResponse getTemplate3() throws ApiException {
    return getCertTemplate(3);
  }

  /**
   * 查询证书历史，每页 20 条
   *
   * @param type type
   * @param page 页码
   * @return 证书历史
   */
  public static CertHistoryResponse queryCertHistory(int type, int page) throws ApiException {
    RequestParams rq = new RequestParams();
    rq.addUserId();
    rq.putInt("type", type);
    rq.putString("coachId", UserPrefs.getCoachId());
    // Page size is fixed at 20, so the caller chooses only the page number.
    rq.putPageParams(page, 20);

    return (CertHistoryResponse) ApiClient.getInstance()
        .request("apiCoach.php", "jkCoach.certificate.query", rq, CertHistoryResponse.class);
  }
}
