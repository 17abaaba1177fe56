/*
 * Shows a consent dialog whose body text and cancel-button label depend on the flag given to
 * setAgreed, which also displays it. Callers register confirm and cancel listeners beforehand.
 * Each button click runs its listener, if one is set, with a null view, then dismisses the dialog.
 * Tapping outside does not close it. Links embedded in the text open the privacy policy or user
 * agreement page through WebActivity.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.util2.AppHelper;
import app.util2.SpannableTextKit;

import com.jk.module.base.R;
import com.jk.module.library.ui.web.WebActivity;

/**
 * 隐私政策对话框
 */
public class PrivacyPolicyDialog extends Dialog {
	public final TextView contentView;
	public final AppCompatButton cancelButton;
	public View.OnClickListener confirmListener;
	public View.OnClickListener cancelListener;
	public final String appName;
	/**
	 * Holds only the last value passed to setAgreed; button clicks do not change it.
	 */
	public boolean agreed;

	public PrivacyPolicyDialog(Activity activity) {
		super(activity, R.style.PLAppDialog_TransBg);
		setContentView(R.layout.login_protocol_dialog);
		setCanceledOnTouchOutside(false);
		// The app name is read once here and spliced into both versions of the consent text.
		appName = getContext().getString(R.string.app_name);
		contentView = findViewById(R.id.tv_content);
		// Lets the long consent text scroll within the TextView.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancelButton = findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this::onCancelClick);
		findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
	}

	public boolean isAgreed() {
		return agreed;
	}

	public final void onCancelClick(View view) {
		if (cancelListener != null)
			cancelListener.onClick(null);
		dismiss();
	}

	public final void onConfirmClick(View view) {
		if (confirmListener != null)
			confirmListener.onClick(null);
		dismiss();
	}

	public void setOnClickCancel(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setOnClickConfirm(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * Field initializers run before the constructor body, so both link listeners exist before
	 * setAgreed can use them.
	 */
	public final View.OnClickListener privacyPolicyClickListener = v -> WebActivity.openUrl(AppHelper.getPrivacyUrl());

	public final View.OnClickListener userAgreementClickListener = v -> WebActivity.openUrl(AppHelper.getProtocolUrl());

	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
		// true shows a short reminder that consent is required, with the cancel button reading
		// reject and exit; false shows the full notice with a plain disagree label.
		if (agreed) {
			cancelButton.setText("拒绝并退出");
			// Each link segment gets its click listener and the primary color right after being
			// appended, so both settings apply to that segment only.
			SpannableTextKit.newBuilder("您需要同意")
					.appendText("《用户协议》").setClickListener(userAgreementClickListener, true)
					.setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
					.appendText("与")
					.appendText("《隐私政策》").setClickListener(privacyPolicyClickListener, true)
					.setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
					.appendText("后才能继续使用" + appName + "。如不同意，很遗憾，我们将无法为您提供服务。")
					.applyTo(contentView);
		} else {
			cancelButton.setText("不同意");
			SpannableTextKit.newBuilder("欢迎您使用" + appName + "！\n")
					.appendText("我们依据监管要求，更新了" + appName + "的")
					.appendText("《隐私政策》").setClickListener(privacyPolicyClickListener, true)
					.setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
					.appendText("和")
					.appendText("《用户协议》").setClickListener(userAgreementClickListener, true)
					.setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
					.appendText("，特向您说明如下：\n").appendText("1、为向您提供交易相关基本功能，我们会收集、使用必要的信息；\n")
					.appendText("2、基于您的授权，我们可能会获取您的设备等信息，您有权拒绝或取消授权；\n")
					.appendText("3、我们会采取业界先进的安全措施保护您的信息安全；\n")
					.appendText("4、未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n")
					.appendText("5、您可以查询、更正，删除你的个人信息；\n").appendText("如您不同意上述政策的任何内容，应当立即停止使用" + appName + "。如您同意")
					.appendText("《隐私政策》").setClickListener(privacyPolicyClickListener, true)
					.setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
					.appendText("和")
					.appendText("《用户协议》").setClickListener(userAgreementClickListener, true)
					.setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
					.appendText("，" + "请点击“同意”开始使用我们的产品和服务，我们将按照法律法规要求，采取严格的安全保护措施，尽全力保护您的个人信息安全。")
					.applyTo(contentView);
		}
		// Calling show here means each setAgreed call also displays the dialog; callers need no
		// separate show call.
		show();
	}

	/**
	 * 屏蔽掉返回按钮
	 */
	@Override
	public void onBackPressed() {

	}
}
