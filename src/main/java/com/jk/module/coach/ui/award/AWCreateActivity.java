/*
 * Builds an award certificate image from the user's choices, uploads it and registers it on the
 * server. onCreate fetches the template list and preloads a QR code image. The user then types a
 * student name, checks a subject radio button, picks a compliment and an awarded title, and may
 * pick another template. submitCertificate validates the input, loads the full template with
 * Glide, draws the student text, an AWViewCoachInfo view and a QR code onto it, saves a PNG and
 * starts the upload request. The upload result arrives as a bus event carrying the remote path,
 * which starts the create request; its success response renames the local file and opens the share
 * screen.
 */
package com.jk.module.coach.ui.award;

import com.bumptech.glide.request.target.CustomTarget;

import com.jk.module.coach.utils.QRCodeUtils;
import app.util2.ViewBitmapUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppConfig;
import app.coach.api.CertificateApi;
import app.certificate.CertificatePrefs;
import app.http.ApiException;
import com.bumptech.glide.request.transition.Transition;
import app.prefs.AppPrefs;
import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BitmapUtils;
import app.util2.BusEvent;
import app.util2.TimeUtils;

import com.bumptech.glide.Glide;
import com.jk.module.coach.R;
import com.jk.module.coach.http.response.CertAddResponse;
import com.jk.module.coach.http.response.CertGetTemplateResponse;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;
import com.jk.module.coach.ui.base.CertHistoryActivity;
import com.jk.module.coach.ui.base.CertShareActivity;
import com.jk.module.coach.view.AWViewCoachInfo;
import com.jk.module.coach.view.AWViewContentInfo;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.ClearWriteEditText;
import com.jk.module.library.ui.ViewActionBar;
import com.jk.module.library.ui.ViewButtonLine;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.util.TextInfo;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Relies on BaseActivity's request hooks: requestData is called with one of the request codes
 * below, and doInBackground and onSuccess branch on that same code, so each code must stay
 * distinct.
 */
public class AWCreateActivity extends BaseActivity implements View.OnClickListener {
    private ClearWriteEditText nameEditText;
    private RadioGroup subjectGroup;
    private ImageView templateBgView;
    private ViewButtonLine complimentLine;
    private ViewButtonLine awardedLine;
    private AppCompatButton historyButton;
    /**
     * Template list from the load request. It stays null until a successful response arrives, and
     * the template-style click checks it before opening the picker.
     */
    protected ArrayList<BeanCertificateTemplate> templates;
    /**
     * Template used for drawing and for the create request. It is set from saved preferences after
     * loading and replaced by the picker. It is null until templates arrive, and submitCertificate
     * rejects that case.
     */
    protected BeanCertificateTemplate selectedTemplate;
    /**
     * Type value passed both to the create request and to the history screen, so both refer to the
     * same kind of certificate.
     */
    private static final int COUCH_TYPE = 3;
    /**
     * Request codes matched in doInBackground and onSuccess; upload and submit are chained through
     * the upload result bus event.
     */
    private final int loadTemplatesCode = 18;
    private final int uploadCode = 28;
    private final int submitCode = 38;
    /**
     * Index into the menu last shown for the checked subject, or -1 when nothing is picked.
     * submitCertificate only tests it against -1 and takes the text from the line's description,
     * so the index only drives validation and menu highlighting.
     */
    private int complimentIndex = -1;
    private int awardedIndex = -1;
    /**
     * Trimmed and cut to at most five characters by submitCertificate, then read by the submit
     * request, so it must be set before submitCode runs.
     */
    private String studentName = "";
    /**
     * Name of the temporary PNG in the award directory, set just before the upload request. The
     * upload reads it, and the create success branch renames that file.
     */
    private String imageFileName;
    /**
     * Remote path taken from the upload bus event and sent as the image path in the create
     * request.
     */
    private String uploadedPath;
    /**
     * Compliment lists per subject. The chosen string goes into the certificate sentence, and when
     * no subject is checked getComplimentOptions merges all four lists.
     */
    private final String[] subject1Compliments = new String[]{//科目1
            "鉴于您考试成绩异常突出，从古至今无人能敌",
            "鉴于您在学车期间坚持学习，不畏困难，获得了极高的成绩",
            "鉴于您考试期间技压群雄，才高八斗，获得了极高的成绩",
            "鉴于您考试成绩优异，拯救了我们驾校通过率",
            "鉴于您在学车期间好学上进，聪明绝顶，你是我们驾校的楷模"};
    private final String[] subject2Compliments = new String[]{//科目二
            "鉴于您在学车期间好学上进，有极高的学车天赋",
            "鉴于您在学车期间技压群雄，是我们驾校的楷模",
            "鉴于您在考试期间风云急涌，坦然面对不改容",
            "大浪淘沙沉为金，风卷残云胜为王",
            "鉴于您在学车期间始终坚持训练，注重积累。你是我们驾校的骄傲",
            "鉴于您考试成绩优异，拯救了我们驾校通过率"
    };
    private final String[] subject3Compliments = new String[]{//科目三
            "鉴于您在学车期间技压群雄，是我们驾校的榜样",
            "鉴于您在学车期间好学上进，有极高的学车天赋",
            "鉴于您在考试期间风云急涌，坦然面对不改容",
            "大浪淘沙沉为金，风卷残云胜为王",
            "鉴于您在学车期间始终坚持训练，注重积累。你是我们驾校的骄傲",
            "鉴于您考试成绩优异，拯救了我们驾校通过率"
    };
    private final String[] subject4Compliments = new String[]{//科目4
            "鉴于您在学车期间好学上进，聪明绝顶，你是我们驾校的楷模",
            "鉴于您考试成绩异常突出，从古至今无人能敌",
            " 鉴于您在学车期间坚持学习，不畏困难，获得了极高的成绩",
            "鉴于您考试期间技压群雄，才高八斗，获得了极高的成绩",
            "鉴于您考试成绩优异，拯救了我们驾校通过率"
    };
    /**
     * Title lists per subject, shown in the awarded PopMenu. The subject one list is shorter, and
     * the merged fallback drops titles repeated across lists.
     */
    private final String[] subject3Titles = new String[] {//科目三
            "秋名山学霸",
            "驾考考神",
            "学车大佬","驾考专家","车大神","驾考牛人","驾驶员大帝","人生赢家","驾考委员长","秋名山车神","一代车王","骑车大圣","学车神童","驾考达人"
    };
    private final String[] subject2Titles = new String[]{//科二
            "秋名山学霸",
            "驾考考神",
            "学车大佬","驾考专家","车大神","驾考牛人","驾驶员大帝","人生赢家","驾考委员长","秋名山车神","一代车王","骑车大圣","学车神童","驾考达人"
    };
    private final String[] subject4Titles = new String[]{//科四
            "秋名山学霸",
            "驾考考神",
            "学车大佬","驾考专家","车大神","驾考牛人","驾驶员大帝","人生赢家","驾考委员长","秋名山车神","一代车王","骑车大圣","学车神童","驾考达人"
    };
    private final String[] subject1Titles = new String[]{//科一
            "秋名山学霸",
            "驾考考神",
            "学车大佬","驾考专家","车大神","驾考牛人","人生赢家","驾考委员长","学车神童","驾考达人"
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity be started from a non-Activity context such as the
     * application.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, AWCreateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw_activity_create);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        //设置状态栏图标为深色
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Light status bar icons plus LAYOUT_FULLSCREEN let content draw under the transparent
        // status bar, which is why the action bar's top margin is set to the status bar height
        // below.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        ViewActionBar viewActionBar = findViewById(R.id.mViewActionBar);
        viewActionBar.getBtnOptText().setTextColor(Color.WHITE);
        viewActionBar.getBtnOptText().setBackgroundResource(R.drawable.list_selector_r6_trans);
        viewActionBar.setBtnOptText("已发的奖状");
        // The action bar text button reuses the history button's click path, so both open the same
        // history screen.
        viewActionBar.setOnOptTxtListener((View view) -> {
            onClick(historyButton);
        });
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewActionBar.getLayoutParams();
        layoutParams.topMargin = AppPrefs.getStatusBarHeight();
        // Views are bound before templates are requested because the template success branch loads
        // the preview into templateBgView.
        initViews();
        requestData(loadTemplatesCode);
        // Starts preloading the QR code image for drawTemplate; if it has not arrived by then,
        // drawTemplate generates a code instead.
        loadBackgroundBitmap();
    }

    private void initViews(){
        nameEditText = findViewById(R.id.step1_names);
        subjectGroup = findViewById(R.id.step1_rb_group_km);
        templateBgView = findViewById(R.id.img_template_bg);
        complimentLine = findViewById(R.id.vbl_compliment);
        awardedLine = findViewById(R.id.vbl_awarded);
        historyButton = findViewById(R.id.btn_history);
        complimentLine.setOnClickListener(this);
        awardedLine.setOnClickListener(this);
        findViewById(R.id.btn_bottom_ok).setOnClickListener(this);
        historyButton.setOnClickListener(this);
        findViewById(R.id.layout_award_style).setOnClickListener(this);
        // Changing subject clears both picks, since each index and text belongs to the previous
        // subject's list.
        subjectGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            complimentLine.setTextDesc("请选择");
            awardedLine.setTextDesc("请选择");
            complimentIndex = -1;
            awardedIndex = -1;
        });

    }

    /**
     * 创建奖状
     */
    private void submitCertificate() {
        // Validation order is name, compliment, title, template. Each failure shows a toast,
        // shakes the offending view where there is one, and returns before the loading dialog
        // appears.
        Editable editable = nameEditText.getText();
        if (editable == null) {
            PLToast.show(context, "请输入学员姓名");
            AppUtils.shakeView(nameEditText);
            return;
        }
        studentName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(studentName)) {
            PLToast.show(context, "请输入学员姓名");
            AppUtils.shakeView(nameEditText);
            return;
        }
        // Names longer than five characters are cut, e.g. "ABCDEFG" becomes "ABCDE".
        if (studentName.length()>5){
            studentName = studentName.substring(0,5);
        }
        if (complimentIndex == -1) {
            PLToast.show(context, "请选择"+complimentLine.getText());
            AppUtils.shakeView(complimentLine);
            return;
        }
        if (awardedIndex == -1) {
            PLToast.show(context, "请选择"+awardedLine.getText());
            AppUtils.shakeView(awardedLine);
            return;
        }

        if (selectedTemplate == null) {
            PLToast.showAlert(context, "没有模板，请下次重试");
            return;
        }
        //生成图片
        PLDialogLoadTxt.show(context);
        // The loading dialog stays up through drawing and upload. It is dismissed on each failure
        // path, on onLoadCleared, or when the upload result arrives.
        Glide.with(context).asBitmap().load(selectedTemplate.getUrlFullEmpty()).into(new CustomTarget<Bitmap>() {
            // Glide delivers the full template bitmap here on the main thread; all drawing and
            // saving then happen inside drawTemplate.
            @Override
            public void onResourceReady(@NonNull Bitmap o, @Nullable Transition<? super Bitmap> transition) {
                drawTemplate((Bitmap) o, transition);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                PLDialogLoadTxt.dismiss(context);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                PLToast.showErr(context, "创建失败，请重试");
                PLDialogLoadTxt.dismiss(context);
            }

            // Draws onto a new bitmap the size of the template: first the template, then the
            // student text block, the coach block and the QR code. Each layer is drawn only when
            // the template defines its attribute, at that attribute's axis position in template
            // pixels.
            public void drawTemplate(Bitmap resource, Transition transition) {
                // RGB_565 stores no alpha, so the composed certificate is fully opaque and uses
                // two bytes per pixel.
                Bitmap canvasBitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(canvasBitmap);
                Rect src = new Rect(0, 0, resource.getWidth(), resource.getHeight());
                Rect dest = new Rect(0, 0, resource.getWidth(), resource.getHeight());
                // src and dest both cover the whole bitmap, so the template is copied one to one
                // without scaling.
                canvas.drawBitmap(resource, src, dest, null);

                //属性1：姓名
                BeanTemplateAttr attrStuNameBean = BeanTemplateAttr.get(selectedTemplate.getAttr_stu_name_());
                if (attrStuNameBean != null) {
                    //存在学员姓名属性
                    String subjectName = getSubjectName();
                    // With no subject checked, the sentence starts directly with the compliment.
                    // With a subject checked, it starts with the congratulation for that subject,
                    // then the compliment text and the closing phrase.
                    String contentStr = "";
                    if (!TextUtils.isEmpty(subjectName)){
                        contentStr = "恭喜您通过了"+subjectName+"考试，";
                    }
                    AWViewContentInfo stuInfoView = new AWViewContentInfo(context, selectedTemplate);
                    stuInfoView.setName(studentName);
                    stuInfoView.setContent(contentStr+complimentLine.getTextDesc()+"，特此授予您：");
                    stuInfoView.setAwarded(awardedLine.getTextDesc());
                    Bitmap studentBitmap = ViewBitmapUtils.fromView(stuInfoView);
                    // A missing student block aborts the whole creation and hides the dialog,
                    // whereas a missing coach block or QR code below is just skipped.
                    if (studentBitmap == null) {
                        PLToast.showErr(context, "创建失败，请重试");
                        PLDialogLoadTxt.dismiss(context);
                        return;
                    }
                    canvas.drawBitmap(studentBitmap, attrStuNameBean.getAxisX(), attrStuNameBean.getAxisY(), null);
                }
                //属性2：教练名称
                BeanTemplateAttr attrCoachNameBean = BeanTemplateAttr.get(selectedTemplate.getAttr_coach_name_());
                if (attrCoachNameBean != null) {
                    //存在教练姓名属性
                    AWViewCoachInfo coachInfoView = new AWViewCoachInfo(context, selectedTemplate);
                    Bitmap coachBitmap = ViewBitmapUtils.fromView(coachInfoView);
                    if (coachBitmap != null) {
                        canvas.drawBitmap(coachBitmap, attrCoachNameBean.getAxisX(), attrCoachNameBean.getAxisY(), null);
                    }
                }
                //属性3：二维码
                BeanTemplateAttr attrQrcodeBean = BeanTemplateAttr.get(selectedTemplate.getAttr_qrcode_());
                if (attrQrcodeBean != null) {
                    //存在二维码属性
                    if (tmpBitmap!=null&&!tmpBitmap.isRecycled()){
                        RectF dst = new RectF();
                        dst.set(attrQrcodeBean.getAxisX(), attrQrcodeBean.getAxisY(), attrQrcodeBean.getAxisX()+attrQrcodeBean.getSize(), attrQrcodeBean.getAxisY()+attrQrcodeBean.getSize());
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);//设置画笔的抗锯齿效果
                        canvas.drawBitmap(tmpBitmap, null,dst,paint);
                    }else{
                        // Fallback: generate a code for the server URL at the attribute's size and
                        // color and draw it unscaled at the same top-left corner.
                        Bitmap codeBitmap = QRCodeUtils.createQRCodeImage(AppHelper.getServerUrl(), attrQrcodeBean.getSize(), attrQrcodeBean.getColor());
                        if (codeBitmap != null) {
                            canvas.drawBitmap(codeBitmap, attrQrcodeBean.getAxisX(), attrQrcodeBean.getAxisY(), null);
                        }
                    }
                }
                // The millisecond timestamp keeps temporary names distinct between submissions.
                imageFileName = "tmp_aw_"+System.currentTimeMillis()+".png";
                BitmapUtils.savePng(canvasBitmap, 90, BaseApp.getAwardDir().getPath(), imageFileName);
                // Upload starts only after the PNG is written. Its result comes back through
                // onMessageEventPosting, because onSuccess has no branch for uploadCode.
                requestData(uploadCode);
            }
        });

    }
    /**
     * Returns the title list for the checked subject radio button. With none checked no id
     * matches, and the four lists are merged through a HashSet. The set drops duplicates and
     * yields them in its own iteration order rather than array order.
     */
    public final String[] getAwardedOptions(){
        int radioId= subjectGroup.getCheckedRadioButtonId();
        if (radioId==R.id.step1_rb_km1){
            return subject1Titles;
        }
        if (radioId==R.id.step1_rb_km2){
            return subject2Titles;
        }
        if (radioId==R.id.step1_rb_km3){
            return subject3Titles;
        }
        if (radioId==R.id.step1_rb_km4){
            return subject4Titles;
        }
        //全部显示
        HashSet<String> listSet = new HashSet<>();
        listSet.addAll(Arrays.asList(subject1Titles));
        listSet.addAll(Arrays.asList(subject2Titles));
        listSet.addAll(Arrays.asList(subject3Titles));
        listSet.addAll(Arrays.asList(subject4Titles));
        String[] array = new String[listSet.size()];
        int i = 0;
        for (String item : listSet) {
            array[i] = item;
            i++;
        }
        return array;
    }
    /**
     * Same selection as getAwardedOptions, applied to the compliment lists; the merged case
     * likewise drops identical strings shared between subjects.
     */
    public final String[] getComplimentOptions(){
        int radioId= subjectGroup.getCheckedRadioButtonId();
        if (radioId==R.id.step1_rb_km1){
            return subject1Compliments;
        }
        if (radioId==R.id.step1_rb_km2){
            return subject2Compliments;
        }
        if (radioId==R.id.step1_rb_km3){
            return subject3Compliments;
        }
        if (radioId==R.id.step1_rb_km4){
            return subject4Compliments;
        }
        //全部显示
        HashSet<String> listSet = new HashSet<>();
        listSet.addAll(Arrays.asList(subject1Compliments));
        listSet.addAll(Arrays.asList(subject2Compliments));
        listSet.addAll(Arrays.asList(subject3Compliments));
        listSet.addAll(Arrays.asList(subject4Compliments));
        String[] array = new String[listSet.size()];
        int i = 0;
        for (String item : listSet) {
            array[i] = item;
            i++;
        }
        return array;
    }

    /**
     * Returns the subject label used in the certificate sentence, or an empty string when no radio
     * button is checked, which drawTemplate treats as no subject clause.
     */
    public final String getSubjectName(){
        int radioId= subjectGroup.getCheckedRadioButtonId();
        if (radioId==R.id.step1_rb_km1){
            return "科目一";
        }
        if (radioId==R.id.step1_rb_km2){
            return "科目二";
        }
        if (radioId==R.id.step1_rb_km3){
            return "科目三";
        }
        if (radioId==R.id.step1_rb_km4){
            return "科目四";
        }
        return "";
    }
    /**
     * Preloaded QR image set by loadBackgroundBitmap's callback. It is null until that arrives,
     * and drawTemplate also checks isRecycled before drawing it.
     */
    Bitmap tmpBitmap = null;
    /**
     * 加载二维码图片
     */
    public final void loadBackgroundBitmap(){
        // Builds the image URL from the OSS base path and the QR code path. There is no failure
        // handler here, so a failed load just leaves tmpBitmap null.
        String url = AppConfig.getOSSPath()+AppHelper.getQrcodePath();
        Glide.with(context).asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap o, @Nullable Transition<? super Bitmap> transition) {
                        storeBitmap((Bitmap) o, transition);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    public void storeBitmap(Bitmap resource, Transition transition) {
                        tmpBitmap = resource;
                    }
                });
    }

    /**
     * Precondition: templates is non-null and non-empty, as onSuccess checks. Picks the template
     * whose id matches the saved one. A saved value of -1 means none was saved, and an id no
     * longer in the list also falls back to the first template.
     */
    public final void selectDefaultTemplate() {
        int templateId = CertificatePrefs.getAwTemplateId();
        if (templateId==-1){//默认选中第一个
            selectedTemplate = templates.get(0);
            return;
        }
        int size = templates.size();
        int selectedIndex = -1;
        for (int i = 0; i < size; i++) {
            BeanCertificateTemplate temp = templates.get(i);
            if (templateId==temp.getId_()){
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex<0||selectedIndex>=templates.size()){//默认选中第一个
            selectedTemplate = templates.get(0);
            return;
        }
        selectedTemplate = templates.get(selectedIndex);
    }

    /**
     * Shows the selected template's preview in templateBgView, requested at 80x120 dp with center
     * crop; selectedTemplate must be non-null.
     */
    public final void showTemplateImage() {
        Glide.with(templateBgView.getContext())
                .load(selectedTemplate.getUrlFull())
                .override(AppUtils.dipToPx(80), AppUtils.dipToPx(120))
                .centerCrop()
                .dontAnimate()
                .into(templateBgView);
    }
    /**
     * Runs the work for each request code: loading templates, uploading the saved image or
     * creating the certificate. Unmatched codes and the upload branch fall through to the base
     * implementation.
     */
    @Override
    public Object doInBackground(int request, @Nullable String param) throws ApiException {
        if (request == loadTemplatesCode) {
            return CertificateApi.getTemplate3();
        }else if (request==uploadCode){
            File file = new File(BaseApp.getAwardDir(), imageFileName);
            // The remote folder is grouped by year and month. The file name joins day, hour,
            // minute and second with four random digits to keep names apart within that folder.
            String saveUrl = "jk/coach/award/image/"+TimeUtils.formatNow("yyyyMM")+"/";
            String saveName = TimeUtils.formatNow("ddHHmmss")+"_"+ AppUtils.randomDigits(4)+".jpg";
            AppConfig.ossUploadOne(0, file, saveUrl, saveName);
        }else if (request==submitCode){
            // Uses studentName and uploadedPath set earlier in the chain, so this must run only
            // after a successful upload.
            return CertificateApi.createCertificate(COUCH_TYPE, selectedTemplate.getId_(), uploadedPath, studentName);
        }
        return super.doInBackground(request, param);
    }
    @Override
    public void onSuccess(int request, Object result) {
        // A failed or empty template response leaves selectedTemplate null. Submitting then
        // reports that no template exists, and the picker stays closed.
        if (request == loadTemplatesCode) {
            CertGetTemplateResponse response = (CertGetTemplateResponse) result;
            if (response.isSucc()) {
                templates = response.getData();
                if (templates != null && !templates.isEmpty()) {
                    selectDefaultTemplate();
                    showTemplateImage();
                }
            }
        } else if (request == submitCode) {
            // The dialog is dismissed for both outcomes of the create request.
            PLDialogLoadTxt.dismiss(context);
            CertAddResponse response = (CertAddResponse) result;
            // On success the template id is saved so the next visit preselects it. The temporary
            // PNG is moved to a file named after the new certificate's id, e.g. id 42 gives
            // 42.png, and that path is attached to the record passed to the share screen.
            if (response.isSucc()) {
                //更新默认模板
                CertificatePrefs.setAwTemplateId(selectedTemplate.getId_());
                //分享图片
                BeanCertificateHis certificateHis = response.getData();
                String fromPath = new File(BaseApp.getAwardDir(), imageFileName).getPath();
                String toPath = new File(BaseApp.getAwardDir(), certificateHis.getId_()+".png").getPath();
                AppUtils.moveFile(fromPath, toPath);
                certificateHis.setLocalSavePath(toPath);
                CertShareActivity.launchSingle(selectedTemplate.getPixel_(), certificateHis);
                // Clearing only the name keeps subject, compliment, title and template for the
                // next certificate.
                nameEditText.setText("");
                overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
            } else {
                PLToast.showErr(context, response.getErrInfo());
            }
        }
        super.onSuccess(request, result);
    }

    /**
     * Dispatches clicks from the submit button, history button, compliment and title lines and the
     * template-style area; the action bar text button also routes here.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId==R.id.btn_bottom_ok){
            submitCertificate();
        }else if (vId==R.id.btn_history){
            // Without a selected template the history screen gets the fixed pixel string;
            // otherwise it gets the template's pixel value.
            if (selectedTemplate==null) {
                CertHistoryActivity.launch(COUCH_TYPE, "800x1200");
            } else {
                CertHistoryActivity.launch(COUCH_TYPE, selectedTemplate.getPixel_());
            }
        }else if(vId==R.id.vbl_compliment){
            // Lets long compliments wrap up to five lines in the bottom menu; setSelection passes
            // the previously chosen index.
            TextInfo textInfo = new TextInfo();
            textInfo.setMaxLines(5);
            BottomMenu.show(getComplimentOptions())
                    .setTitle("\n"+"表扬语")
                    .setOnMenuItemClickListener((BottomMenu dialog, CharSequence text, int index) -> {
                        complimentIndex = index;
                        complimentLine.setTextDesc(""+text);
                        return false;
                    })
                    .setSelection(complimentIndex)
                    .setCancelButton("取消")
                    .setMenuTextInfo(textInfo);

        }else if(vId==R.id.vbl_awarded){
            // Anchored to the title line. setPressedIndex passes the earlier choice, and a pick
            // stores both the index and the text that drawTemplate later reads from the line.
            PopMenu.show(awardedLine, getAwardedOptions())
                    .setOverlayBaseView(false)
                    .setAlignGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                    .setPressedIndex(awardedIndex)
                    .setWidth(AppUtils.dipToPx(160))
                    .setOnMenuItemClickListener((PopMenu popMenu, CharSequence text, int index) -> {
                        awardedIndex = index;
                        awardedLine.setTextDesc(""+text);
                        return false;
                    });

        }else if(vId==R.id.layout_award_style){
            // Opens the picker only when templates were loaded and the list is non-empty.
            if (templates!=null&&templates.size()>0){
                BottomDialog.build().setCustomView(new TemplatePickBinder(this, R.layout.aw_dialog_pick_template))
                        .show();
            } else {
                PLToast.showAlert(context, "没有模板，请下次重试");
            }
        }
    }

    @Override
    public void onMessageEventPosting(BusEvent busEvent) {
        // The event data is the remote path, and an empty path means the upload failed. The toast
        // goes through runOnUiThread so it appears on the main thread whatever thread delivered
        // the event.
        if (busEvent.getCode()==1900){//上传图片结果
            uploadedPath = (String) busEvent.getData();
            if (TextUtils.isEmpty(uploadedPath)){
                PLDialogLoadTxt.dismiss(context);
                runOnUiThread(()->PLToast.showErr(context, "上传失败，请重试"));
            }else {
                // A non-empty path starts the create request, which reads the uploadedPath set
                // just above.
                PLDialogLoadTxt.dismiss(context);
                requestData(submitCode);
            }
        }
        super.onMessageEventPosting(busEvent);
    }

    // 选择奖状模板的底部弹窗
    static class TemplatePickBinder extends OnBindView {
        /**
         * The binder is static, so it holds the activity explicitly; the picker reads the
         * activity's templates and writes its selectedTemplate.
         */
        private final AWCreateActivity activity;
        public TemplatePickBinder(AWCreateActivity activity, int layoutId) {
            super(layoutId);
            this.activity = activity;
        }
        @Override
        public void onBind(Object dialog, View v) {
            bindDialogView((BottomDialog) dialog, v);
        }

        private void bindDialogView(BottomDialog dialog, View v) {
            RecyclerView recyclerView = v.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new GridLayoutManager(activity.context, 2));
            // Choosing a template replaces selectedTemplate, refreshes the preview and closes the
            // dialog. The choice is saved to preferences only after a certificate is created.
            AWAdapterPickTemplateBg adapterPickTemplateBg = new AWAdapterPickTemplateBg(activity.templates, (t, position) -> {
                activity.selectedTemplate = t;
                activity.showTemplateImage();
                dialog.dismiss();
            });
            recyclerView.setAdapter(adapterPickTemplateBg);
        }
    }
}
