/*
 * Wraps the coach certificate endpoints for fetching background templates and for creating,
 * listing and deleting certificates. Every call builds an HttpParam that starts with the user id,
 * adds its own fields, and posts to apiCoach.php under the "jkCoach.certificate." prefix plus an
 * action suffix. Create, query and delete also send the coach id, read from BaseUserPreferences at
 * call time. Each call hands back the reply parsed into the response class it names.
 */
package com.jk.module.coach.http;

import com.jk.module.coach.http.response.CertAddResponse;
import com.jk.module.coach.http.response.CertGetTemplateResponse;
import com.jk.module.coach.http.response.CertHistoryResponse;
import com.jk.module.library.http.BaseAction;
import com.jk.module.library.http.network.HttpException;
import com.jk.module.library.http.network.HttpParam;
import com.jk.module.library.http.network.HttpRequestV2;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.storage.BaseUserPreferences;

public class CertificateAction extends BaseAction {

    public static final String _METHOD_ = "jkCoach.certificate.";
    public static final String _URL_ = "apiCoach.php";

    public static CertGetTemplateResponse getTemplate(int type) throws HttpException{
        HttpParam httpParam = new HttpParam();
        httpParam.addParamsUserId();
        // The template kind is sent under "type_" with a trailing underscore, unlike the plain
        // "type" key used by create and query.
        httpParam.addParams("type_", type);
        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "getTemplate", httpParam, CertGetTemplateResponse.class);
    }

    /**
     * The kind codes are fixed here: 1 for EN, 2 for DC and 3 for AW. CertShareController branches
     * on the same values 1 to 3 for a photo's type.
     */
    public static CertGetTemplateResponse getTemplateEN() throws HttpException{
        return getTemplate(1);
    }

    public static CertGetTemplateResponse getTemplateDC() throws HttpException{
        return getTemplate(2);
    }

    public static CertGetTemplateResponse getTemplateAW() throws HttpException{
        return getTemplate(3);
    }

    public static CertAddResponse createCertificate(int type, int templateId, String ossUrl, String stuName) throws HttpException{
        HttpParam httpParam = new HttpParam();
        httpParam.addParamsUserId();
        httpParam.addParams("type", type);
        httpParam.addParams("coachId", BaseUserPreferences.getCoachId());
        httpParam.addParams("templateId", templateId);
        httpParam.addParams("ossUrl", ossUrl);
        httpParam.addParams("stuName", stuName);

        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "create", httpParam, CertAddResponse.class);
    }

    public static CertHistoryResponse queryCertificate(int type, int page) throws HttpException{
        HttpParam httpParam = new HttpParam();
        httpParam.addParamsUserId();
        httpParam.addParams("type", type);
        httpParam.addParams("coachId", BaseUserPreferences.getCoachId());
        // Page size is fixed at 20, so callers pass only the page number.
        httpParam.addParamsPage(page, 20);

        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "query", httpParam, CertHistoryResponse.class);
    }

    public static BaseResponse deleteCertificate(String id) throws HttpException{
        HttpParam httpParam = new HttpParam();
        httpParam.addParamsUserId();
        // The certificate id is sent as a string under "id_", together with the coach id.
        httpParam.addParams("id_", id);
        httpParam.addParams("coachId", BaseUserPreferences.getCoachId());

        return HttpRequestV2.getInstance().post(_URL_, _METHOD_ + "delete", httpParam, BaseResponse.class);
    }
}
