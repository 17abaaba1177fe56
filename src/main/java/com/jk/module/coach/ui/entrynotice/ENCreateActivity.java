/*
 * Builds an entry-notice image on the device from a server template and registers it with the
 * backend. onCreate requests the template list (code 18), and onSuccess fills the pager and
 * reselects the template id stored by the last successful create. submit loads the blank template
 * image and paints the student name, school, coach head, coach info and a seal or QR code onto a
 * copy, each at the position its template attribute gives. It then saves a temporary PNG in the
 * entry-notice folder and starts the upload (code 38). After the create request (code 28)
 * succeeds, the PNG is renamed to the returned record id and handed to the share screen.
 */
package com.jk.module.coach.ui.entrynotice;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

import app.certificate.CertificatePrefs;
import app.coach.api.CertificateApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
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
import com.jk.module.coach.view.CertViewCoachInfo;
import com.jk.module.coach.view.CertViewStudentInfo;
import com.jk.module.library.BaseApp;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import com.jk.module.coach.utils.QRCodeUtils;
import app.util2.ViewBitmapUtils;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BitmapUtils;
import app.util2.Logger;
import app.util2.TimeUtils;

import app.api.AppConfig;

import java.io.File;

import app.http.ApiException;
import app.http.ErrorMessages;

/**
 * Request codes passed to requestData come back through doInBackground and onSuccess. pendingText
 * is written in submit and read by both the upload step and the create-success step.
 */
public class ENCreateActivity extends CertCreateActivityBase {

    /**
     * NEW_TASK lets callers start this screen from a Context that is not an Activity, which
     * Android otherwise rejects.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ENCreateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("入学通知书");
        actionBar.setBtnOptText("已发通知书");
        // The history list opens with type 1 and the first template's pixel size. Before any
        // template has loaded, or when the list is empty, it falls back to 670x878.
        actionBar.setOnOptTxtListener(v -> {
            if (templates != null && templates.size() > 0) {
                CertHistoryActivity.launch(1, ((BeanCertificateTemplate) templates.get(0)).getPixel_());
            } else {
                CertHistoryActivity.launch(1, "670x878");
            }
        });
        // Loads the templates; the response arrives in onSuccess under code 18 and is cast to
        // CertGetTemplateResponse there.
        requestData(18);
    }

    // 18：获取模板，38：上传图片，28：提交通知书
    @Override
    public Object doInBackground(int what, String url) throws ApiException {
        if (what == 18) {
            return CertificateApi.getTemplate1();
        } else if (what == 38) {
            // Remote folders are per month. The file name adds day, time and four random digits,
            // so two uploads in the same second are unlikely to collide. The local file is the one
            // named by pendingText in submit.
            AppConfig.ossUploadOne(0, new File(BaseApp.getEntryNoticeDir(), pendingText), "jk/coach/entryNotice/image/" + TimeUtils.formatNow("yyyyMM") + "/", TimeUtils.formatNow("ddHHmmss") + "_" + AppUtils.randomDigits(4) + ".jpg");
        } else if (what == 28) {
            // Creates the record with type 1, the selected template id, the uploaded image URL and
            // the student name as it reads at request time.
            return CertificateApi.createCertificate(1, selectedTemplate.getId_(), uploadedUrl, nameInput.getText().toString());
        }
        // Every other code is passed to the base class, including 38, which reaches this line
        // after its upload call.
        return super.doInBackground(what, url);
    }

    @Override
    public void onSuccess(int what, Object data) {
        if (what == 18) {
            CertGetTemplateResponse response = (CertGetTemplateResponse) data;
            if (response.isSucc()) {
                templates = response.getData();
                // setupPager runs before the reselection below so the pager has pages to move to.
                setupPager();
                //定位上次使用的模板
                int savedId = CertificatePrefs.getEnTemplateId();
                int size = templates.size();
                // Stays -1 when the saved id is not in this list, for example on a first run, and
                // the pager then keeps its default page.
                int selectedIndex = -1;
                for (int index = 0; index < size; index++) {
                    if (savedId == ((BeanCertificateTemplate) templates.get(index)).getId_()) {
                        selectedIndex = index;
                        break;
                    }
                }
                if (selectedIndex >= 0 && selectedIndex < templates.size()) {
                    viewPager.setCurrentItem(selectedIndex);
                }
            } else {
                PLToast.showErr(context, ErrorMessages.errorMessage(response.getErrInfo()));
            }
        } else if (what == 28) {
            PLDialogLoadTxt.dismiss(context);
            CertAddResponse response = (CertAddResponse) data;
            if (response.isSucc()) {
                // The template id is saved only on success, so the next onCreate reselects the
                // template that last produced a notice.
                CertificatePrefs.setEnTemplateId(selectedTemplate.getId_());

                BeanCertificateHis saved = response.getData();
                // The temporary name from submit is kept until here. After the move
                // the file is named by the returned record id.
                String src = new File(BaseApp.getEntryNoticeDir(), pendingText).getPath();
                String dst = new File(BaseApp.getEntryNoticeDir(), saved.getId_() + ".png").getPath();
                // For record id 57 the file becomes 57.png. dst then becomes the record's local
                // path, which the share screen receives.
                AppUtils.moveFile(src, dst);

                saved.setLocalSavePath(dst);
                CertShareActivity.launchSingle(selectedTemplate.getPixel_(), saved);
                // Only the name is cleared for the next notice; the school, coach and phone inputs
                // keep their values.
                nameInput.setText("");
                overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
            } else {
                PLToast.showErr(context, response.getErrInfo());
            }
        }
        // The base class also sees every code after the handling above, including 18 and 28.
        super.onSuccess(what, data);
    }

    @Override
    public void submit() {
        // The blank variant of the template is the base of the canvas. The CustomTarget is raw, so
        // the resource arrives as Object and is cast to Bitmap.
        Glide.with(context).asBitmap().load(selectedTemplate.getUrlFullEmpty()).into(new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap background = (Bitmap) resource;
                Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                // Drawing with the same source and destination rect copies the template pixel for
                // pixel into a mutable ARGB_8888 bitmap that the overlays can paint on.
                Rect rect = new Rect(0, 0, background.getWidth(), background.getHeight());
                canvas.drawBitmap(background, rect, rect, null);
                BeanTemplateAttr attr;
                //学生信息
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_stu_name_());
                // Each overlay is drawn only when the template defines its attribute; a missing
                // attribute leaves that area as the template shows it.
                if (attr != null) {
                    CertViewStudentInfo viewStudentInfo = new CertViewStudentInfo(context, selectedTemplate);
                    viewStudentInfo.setName(nameInput.getText().toString());
                    // The student view is rendered to a bitmap and placed with its top-left corner
                    // at the attribute's axis point.
                    Bitmap bitmap = ViewBitmapUtils.fromView(viewStudentInfo);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, attr.getAxisX(), attr.getAxisY(), null);
                    }
                }
                //机构信息
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_school_());
                if (attr != null) {
                    // The text box is centred by leaving the same margin on both sides: for a
                    // 670-pixel template and axisX 40 it is 590 pixels wide.
                    int width = selectedTemplate.getPixelW() - attr.getAxisX() * 2;
                    TextView textView = new TextView(context);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(attr.getColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.getSize());
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                    // Spaces are removed everywhere, not only at the ends. A name over 14
                    // characters keeps its first 7 and last 4 around an ellipsis, so a
                    // 20-character name shows as 7 + 3 + 4 = 14 characters.
                    String school = schoolInput.getText().toString().trim().replace(" ", "");
                    if (school.length() > 14) {
                        school = school.substring(0, 7) + "..." + school.substring(school.length() - 4);
                        textView.setText(school);
                    } else {
                        textView.setText(school);
                    }
                    textView.getPaint().setFakeBoldText(true);
                    textView.setWidth(width);

                    Bitmap bitmap = ViewBitmapUtils.fromView(textView);
                    if (bitmap != null) {
                        Logger.logInfo("fuck", "-----schoolBitmap不为空，w=" + width);
                        canvas.drawBitmap(bitmap, attr.getAxisX(), attr.getAxisY(), null);
                    } else {
                        Logger.logError("fuck", "-----schoolBitmap为空，w=" + width);
                    }
                }
                //教练头像
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_coach_head_());
                if (attr != null) {
                    // The local background variable holds the template image and shadows the
                    // field, so the qualifier is needed to reach the activity's bitmap. A recycled
                    // bitmap is skipped because drawing it would throw.
                    if (ENCreateActivity.this.background != null && !ENCreateActivity.this.background.isRecycled()) {
                        RectF rectf = new RectF();
                        // With a null source rect the whole bitmap is scaled into a square of side
                        // attr.getSize() whose corner is at the axis point; anti-aliasing smooths
                        // that scaling.
                        rectf.set(attr.getAxisX(), attr.getAxisY(), attr.getAxisX() + attr.getSize(), attr.getAxisY() + attr.getSize());
                        Paint pt = new Paint();
                        pt.setAntiAlias(true);
                        canvas.drawBitmap(ENCreateActivity.this.background, null, rectf, pt);
                    }
                }
                //教练信息
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_coach_name_());
                if (attr != null) {
                    CertViewCoachInfo viewCoachInfo = new CertViewCoachInfo(context, selectedTemplate);
                    // Name and phone are trimmed and stripped of all spaces, so a phone number
                    // typed in groups becomes one run of digits.
                    String coachName = coachInput.getText().toString().trim().replace(" ", "");
                    String coachPhone = phoneInput.getText().toString().trim().replace(" ", "");
                    viewCoachInfo.setNameAndPhone(coachName, coachPhone);
                    Bitmap bitmap = ViewBitmapUtils.fromView(viewCoachInfo);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, attr.getAxisX(), attr.getAxisY(), null);
                    }
                }
                //二维码
                attr = BeanTemplateAttr.get(selectedTemplate.getAttr_qrcode_());
                if (attr != null) {
                    // A usable seal bitmap fills the QR slot. Otherwise a QR code of the server
                    // URL is generated at the attribute's size and colour and drawn unscaled.
                    if (seal != null && !seal.isRecycled()) {
                        RectF rectf = new RectF();
                        rectf.set(attr.getAxisX(), attr.getAxisY(), attr.getAxisX() + attr.getSize(), attr.getAxisY() + attr.getSize());
                        Paint pt = new Paint();
                        pt.setAntiAlias(true);
                        canvas.drawBitmap(seal, null, rectf, pt);
                    } else {
                        Bitmap qCodeBitmap = QRCodeUtils.createQRCodeImage(AppHelper.getServerUrl(), attr.getSize(), attr.getColor());
                        if (qCodeBitmap != null) {
                            canvas.drawBitmap(qCodeBitmap, attr.getAxisX(), attr.getAxisY(), null);
                        }
                    }
                }
                // A millisecond timestamp gives each submit its own temporary file. The name stays
                // in pendingText for the upload in doInBackground and for the rename after code
                // 28.
                pendingText = "tmp_en_" + System.currentTimeMillis() + ".png";
                BitmapUtils.savePng(result, 90, BaseApp.getEntryNoticeDir().getPath(), pendingText);
                // The upload starts only after the PNG is written, because code 38 reads this
                // file.
                requestData(38);
            }

            @Override
            public void onLoadCleared(Drawable errorDrawable) {
                // Clearing the target only dismisses the loading dialog.
                PLDialogLoadTxt.dismiss(context);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // If the template image cannot load, no file is written and no upload starts.
                PLToast.showErr(context, "创建失败，请重试");
                PLDialogLoadTxt.dismiss(context);
            }
        });
    }
}
