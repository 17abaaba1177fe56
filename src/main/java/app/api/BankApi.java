/*
 * Builds question-bank requests for apiBank.php. Each method fills a fresh RequestParams with its
 * arguments, and for getClassify also with the km and car types read from LearnPrefs. It then
 * sends the request through the shared ApiClient and returns the parsed response. No state is kept
 * between calls, so they may be made in any order.
 */
package app.api;

import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.GetBankModifyResponse;
import com.jk.module.library.http.response.GetBankNewCountResponse;
import com.jk.module.library.http.response.GetBankNewResponse;
import com.jk.module.library.http.response.GetClassifyResponse;

import app.prefs.LearnPrefs;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

public abstract class BankApi {
    /**
     * Unlike getClassifyQuestionByType, the km and car types come from the stored learning
     * preferences rather than from arguments, so a change there changes the request. The
     * classifyIds argument is sent under the key type.
     */
    public static GetClassifyResponse getClassify(String classifyIds) throws ApiException {
        RequestParams params = new RequestParams();
        params.putInt("kmType", LearnPrefs.getKmType());
        params.putInt("carType", LearnPrefs.getCarTypeNumber());
        params.putString("type", classifyIds);
        return ApiClient.getInstance().request("apiBank.php", "jkBank.getClassify", params, GetClassifyResponse.class);
    }

    public static DataStringResponse getClassifyQuestion(String questionIds) throws ApiException {
        RequestParams params = new RequestParams();
        params.putString("classifyIds", questionIds);
        return ApiClient.getInstance().request("apiBank.php", "jkBank.getClassifyQuestion", params, DataStringResponse.class);
    }

    public static DataStringResponse getClassifyQuestionByType(int kmType, int carType, int type) throws ApiException {
        RequestParams params = new RequestParams();
        params.putInt("kmType", kmType);
        params.putInt("carType", carType);
        params.putInt("type", type);
        return ApiClient.getInstance().request("apiBank.php", "jkBank.getClassifyQuestionByType", params, DataStringResponse.class);
    }

    /**
     * Calls the getModifyQuestion2 action. Each argument goes out under the key in its put call
     * rather than under its own name: classifyId is sent as chapterTime and serverType as
     * questionIds. A caller must therefore order the arguments by those keys.
     */
    public static GetBankModifyResponse getModifyQuestion(String lastDeleteTime, String lastUpdateTime, String classifyId, int carType, int kmType, String serverType) throws ApiException {
        RequestParams params = new RequestParams();
        params.putString("createTime", lastDeleteTime);
        params.putString("modifyTime", lastUpdateTime);
        params.putString("chapterTime", classifyId);
        params.putInt("carType", carType);
        params.putInt("kmType", kmType);
        params.putString("questionIds", serverType);
        return ApiClient.getInstance().request("apiBank.php", "jkBank.getModifyQuestion2", params, GetBankModifyResponse.class);
    }

    public static GetBankNewResponse getNewQuestion(String time, int carType, int kmType) throws ApiException {
        RequestParams params = new RequestParams();
        params.putString("createTime", time);
        params.putInt("carType", carType);
        params.putInt("kmType", kmType);
        return ApiClient.getInstance().request("apiBank.php", "jkBank.getNewQuestion", params, GetBankNewResponse.class);
    }

    /**
     * Sends the same createTime, carType and kmType keys as getNewQuestion, with mark as the
     * createTime value, but calls the count action instead.
     */
    public static GetBankNewCountResponse getNewQuestionCount(String mark, int carType, int kmType) throws ApiException {
        RequestParams params = new RequestParams();
        params.putString("createTime", mark);
        params.putInt("carType", carType);
        params.putInt("kmType", kmType);
        return ApiClient.getInstance().request("apiBank.php", "jkBank.getNewQuestionCount", params, GetBankNewCountResponse.class);
    }
}
