/*
 * Lets a coach create a graduation certificate: it loads the certificate templates, draws the
 * entered student, coach, phone and date text plus a seal and a QR or seal image onto the chosen
 * template, then uploads and registers the result. Control runs in a fixed order: requestData(18)
 * loads the templates, submit() composes and saves a temporary PNG and calls requestData(38), and
 * request 28 creates the certificate record. The pendingText field carries the temporary file name
 * through all three steps. The selectedTemplate field supplies the id, pixel size and field
 * positions used at each step.
 */
package com.jk.module.coach.ui.diploma;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

import app.api.AppConfig;
import app.certificate.CertificatePrefs;
import app.coach.api.CertificateApi;
import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BitmapUtils;
import app.util2.TimeUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jk.module.coach.R;
import com.jk.module.coach.http.response.CertAddResponse;
import com.jk.module.coach.http.response.CertGetTemplateResponse;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;
import com.jk.module.coach.ui.base.CertCreateActivityBase;
import com.jk.module.coach.ui.base.CertHistoryActivity;
import com.jk.module.coach.ui.base.CertShareActivity;
import com.jk.module.coach.view.CertViewSeal;
import com.jk.module.library.BaseApp;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import com.jk.module.coach.utils.QRCodeUtils;
import app.util2.ViewBitmapUtils;

import java.io.File;

import app.http.ApiException;
import app.http.ErrorMessages;

public class DCCreateActivity extends CertCreateActivityBase {

    public static void start(Context context){
        Intent intent = new Intent(context, DCCreateActivity.class);
        // The new-task flag lets this start from a non-Activity context such as the application,
        // which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Object doInBackground(int whichReq, String extField) throws ApiException {
        // Requests 18 and 28 return their API response; request 38 and any other code fall through
        // to the base class, which receives the result.
        switch (whichReq){
            case 18:
                return CertificateApi.getTemplate2();
            case 38:
                // Uploads the PNG that submit() saved under pendingText, so pendingText must
                // already be set. The object key is a year-month folder plus a
                // day-hour-minute-second stamp and four random digits, which keeps names written
                // within the same second apart.
                AppConfig.ossUploadOne(0,
                        new File(BaseApp.getDiplomaDir(), pendingText),
                        "jk/coach/diploma/image/"+ TimeUtils.formatNow("yyyyMM") + "/",
                        TimeUtils.formatNow("ddHHmmss") + "_" + AppUtils.randomDigits(4) + ".jpg");
                break;
            case 28:
                // Type 2 is the same type passed to the history screen. The call uses uploadedUrl
                // and the current name text, so the upload must finish first.
                return CertificateApi.createCertificate(2, selectedTemplate.getId_(), uploadedUrl, nameInput.getText().toString());
        }
        return super.doInBackground(whichReq, extField);
    }

    @Override
    public void onSuccess(int whichReq, Object resp) {
        if(whichReq == 18){
            CertGetTemplateResponse resp2 = (CertGetTemplateResponse) resp;
            if(resp2.isSucc()){
                // setupPager() needs templates assigned before it runs.
                templates = resp2.getData();
                setupPager();
                int defId = CertificatePrefs.getDcTemplateId();
                // Stays -1 when the saved default id matches no template, which leaves the pager
                // on its first page.
                int jumpToPos = -1;
                for(int i = 0; i < templates.size(); i++){
                    if(defId == ((BeanCertificateTemplate) templates.get(i)).getId_()){
                        jumpToPos = i;
                        break;
                    }
                }
                if(jumpToPos >= 0 && jumpToPos < templates.size()){
                    viewPager.setCurrentItem(jumpToPos);
                }
            }else{
                PLToast.showErr(context, ErrorMessages.errorMessage(resp2.getErrInfo()));
            }
        }else if(whichReq == 28){
            // The loading dialog is closed before the result is checked, so it also closes on
            // failure.
            PLDialogLoadTxt.dismiss(context);
            CertAddResponse resp2 = (CertAddResponse) resp;
            if(resp2.isSucc()){
                // Remembering this template makes it the preselected page the next time templates
                // load.
                CertificatePrefs.setDcTemplateId(selectedTemplate.getId_());
                BeanCertificateHis newCert = resp2.getData();
                // move image
                String copyFrom = new File(BaseApp.getDiplomaDir(), pendingText).getPath();
                String movetoPath_ = new File(BaseApp.getDiplomaDir(), newCert.getId_() + ".png").getPath();
                AppUtils.moveFile(copyFrom, movetoPath_);
                newCert.setLocalSavePath(movetoPath_);
                CertShareActivity.launchSingle(selectedTemplate.getPixel_(), newCert);
                // Clearing only the student name keeps the coach, school and phone inputs for the
                // next certificate.
                nameInput.setText("");
                overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
            }else{
                PLToast.showErr(context, resp2.getErrInfo());
            }
        }
        // Called for every request, including 38, after the handling above.
        super.onSuccess(whichReq, resp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setTitle("毕业证");
        actionBar.setBtnOptText("已发毕业证");
        actionBar.setOnOptTxtListener(view -> {
            if(templates != null && templates.size() > 0) {
                // The history screen is sized from the first template's pixels, or from the fixed
                // 750x1000 fallback when templates have not loaded or are empty.
                CertHistoryActivity.launch(2, ((BeanCertificateTemplate) templates.get(0)).getPixel_());
            }else{
                CertHistoryActivity.launch(2, "750x1000");
            }
        });

        requestData(18);
    }

    @Override
    public void submit() {
        // Loads the blank template image asynchronously. All compositing happens in
        // onResourceReady, and each error path closes the loading dialog.
        Glide.with(context).asBitmap().load(selectedTemplate.getUrlFullEmpty()).into(new CustomTarget<Bitmap>() {

            @Override
            public void onLoadCleared(Drawable errorDrawable) {
                PLDialogLoadTxt.dismiss(context);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                PLToast.showErr(context, "创建失败，请重试");
                PLDialogLoadTxt.dismiss(context);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {

                // Copies the loaded image into a new bitmap, because Canvas needs a mutable
                // target. RGB_565 drops any alpha channel of the template.
                Bitmap bmpTmpl = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmpTmpl);
                Rect rcSrcDst = new Rect(0, 0, resource.getWidth(), resource.getHeight());
                canvas.drawBitmap(resource, rcSrcDst, rcSrcDst, null);

                // Spaces are removed inside the text as well as at the ends, then the coach name
                // is cut to 5 characters.
                String coachName = coachInput.getText().toString().trim().replace(" ", "");
                if(coachName.length() > 5) coachName = coachName.substring(0, 5);
                String schoolName = schoolInput.getText().toString().trim().replace(" ", "");
                if(TextUtils.isEmpty(schoolName)) {
                    schoolName = "技巧练题顺口溜记";
                }else {
                    if(schoolName.length() > 14) {
                        // A long school name keeps its first 7 and last 4 characters. For example,
                        // a 20-character name becomes 7 + "..." + 4 = 14 characters, within the 14
                        // limit.
                        schoolName = schoolName.substring(0, 7) + "..." + schoolName.substring(schoolName.length() - 4);
                    }
                }

                String coachPhone = phoneInput.getText().toString().trim().replace(" ", "");
                if(coachPhone.length() > 11) coachPhone = coachPhone.substring(0, 11);

                // name
                BeanTemplateAttr attr = BeanTemplateAttr.get(selectedTemplate.getAttr_stu_name_());
                if(attr != null){
                    TextView textView = new TextView(context);
                    // An x of 0 means the field is centered. Widening the view to the full
                    // template width makes Gravity.CENTER center the text across the certificate.
                    if(attr.getAxisX() == 0){
                        textView.setWidth(selectedTemplate .getPixelW());
                    }
                    textView.setTextColor(attr.getColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.getSize());
                    textView.setGravity(Gravity.CENTER);
                    String content = nameInput.getText().toString().trim().replace(" ", "");
                    if(content.length() > 5) {
                        textView.setText(content.substring(0, 5));
                    }else{
                        textView.setText(content);
                    }

                    Bitmap bmpView = ViewBitmapUtils.fromView(textView);
                    // If a view cannot be rendered, the method returns before saving, so no file
                    // is written and no upload starts.
                    if(bmpView == null){
                        PLToast.showErr(context, "创建失败，请重试");
                        PLDialogLoadTxt.dismiss(context);
                        return;
                    }
                    canvas.drawBitmap(bmpView , attr.getAxisX(), attr.getAxisY(), null);
                }

                // seal
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_seal_());
                if(attr != null){
                    // view -> bitmap
                    Bitmap bmpView = ViewBitmapUtils.fromView(new CertViewSeal(context, attr.getSize(), attr.getColor(), schoolName, coachName));
                    if(bmpView == null){
                        PLToast.showErr(context, "创建失败，请重试");
                        PLDialogLoadTxt.dismiss(context);
                        return;
                    }
                    canvas.drawBitmap(bmpView , attr.getAxisX(), attr.getAxisY(), null);
                }

                // coach
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_coach_name_());
                if(attr != null){
                    TextView textView = new TextView(context);
                    textView.setTextColor(attr.getColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.getSize());
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("教练：" + coachName);

                    Bitmap bmpView = ViewBitmapUtils.fromView(textView);
                    if(bmpView == null){
                        PLToast.showErr(context, "创建失败，请重试");
                        PLDialogLoadTxt.dismiss(context);
                        return;
                    }
                    canvas.drawBitmap(bmpView , attr.getAxisX(), attr.getAxisY(), null);
                }

                // phone
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_phone_());
                if(attr != null){
                    TextView textView = new TextView(context);
                    textView.setTextColor(attr.getColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.getSize());
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("电话：" + coachPhone);

                    Bitmap bmpView = ViewBitmapUtils.fromView(textView);
                    if(bmpView == null){
                        PLToast.showErr(context, "创建失败，请重试");
                        PLDialogLoadTxt.dismiss(context);
                        return;
                    }
                    canvas.drawBitmap(bmpView , attr.getAxisX(), attr.getAxisY(), null);
                }

                // date
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_date_());
                if(attr != null){
                    TextView textView = new TextView(context);
                    if(attr.getAxisX() == 0){
                        textView.setWidth(selectedTemplate .getPixelW());
                    }
                    textView.setTextColor(attr.getColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.getSize());
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(TimeUtils.formatNow("yyyy年MM月dd日"));

                    Bitmap bmpView = ViewBitmapUtils.fromView(textView);
                    if(bmpView == null){
                        PLToast.showErr(context, "创建失败，请重试");
                        PLDialogLoadTxt.dismiss(context);
                        return;
                    }
                    canvas.drawBitmap(bmpView , attr.getAxisX(), attr.getAxisY(), null);
                }

                // code
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_qrcode_());
                if(attr != null){
                    // With no usable seal bitmap, a QR code for the server URL is drawn at the
                    // attribute's size and color. Otherwise the seal bitmap is scaled into a
                    // size-by-size square at the attribute position.
                    if(seal == null || seal.isRecycled()){
                        Bitmap bmpQr = QRCodeUtils.createQRCodeImage(AppHelper.getServerUrl(), attr.getSize(), attr.getColor());
                        if(bmpQr != null){
                            canvas.drawBitmap(bmpQr, attr.getAxisX(), attr.getAxisY(), null);
                        }
                    } else {
                        RectF rect = new RectF();
                        rect.set(attr.getAxisX(), attr.getAxisY(), attr.getAxisX() + attr.getSize(), attr.getAxisY() + attr.getSize());
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        canvas.drawBitmap(seal, null, rect, paint);
                    }
                }

                // The millisecond timestamp makes each temporary name different. The name is
                // stored so request 38 uploads this file and request 28 renames it.
                pendingText = "tmp_dc_" + System.currentTimeMillis() + ".png";
                // The PNG format is lossless, so the quality value has no effect on the output.
                BitmapUtils.savePng(bmpTmpl, 90, BaseApp.getDiplomaDir().getPath(), pendingText);
                // Starts the upload only after the file is written.
                requestData(38);
            }
        });
    }

}
