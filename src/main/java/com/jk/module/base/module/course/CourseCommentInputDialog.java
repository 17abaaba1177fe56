/*
 * Collects the text of a new course comment in a bottom dialog and posts it in the background. The
 * send button looks active while the trimmed text is non-empty. Tapping send with empty text
 * shakes the field and shows a toast instead of sending. submitComment runs CourseApi.addComment
 * through TaskRunner. On success it either builds a local BeanCourseComment from the returned id
 * and the user's stored profile or passes null to the listener, then closes the dialog and hides
 * the keyboard. On failure the dialog stays open and shows the error text.
 */
package com.jk.module.base.module.course;

import app.api.CourseApi;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.util2.AppUtils;
import app.util2.TimeUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.jk.module.base.R;
import com.jk.module.library.http.response.DataLongResponse;
import com.jk.module.library.model.BeanCourseComment;
import com.welrotro.pldialog.PLToast;

import java.util.Timer;
import java.util.TimerTask;

import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;

public class CourseCommentInputDialog extends Dialog {
	public final long courseId;
	/**
	 * When true, the listener receives a locally built comment; when false, it receives null.
	 */
	public final boolean anonymous;
	public AppCompatEditText editText;
	public AppCompatButton sendButton;
	public final CommentAddListener listener;

	public CourseCommentInputDialog(Context context, long courseId,
	                                boolean anonymous, CommentAddListener listener) {
		super(context, R.style.PLAppDialog_TransBg_PushInOut);
		this.courseId = courseId;
		this.anonymous = anonymous;
		this.listener = listener;

		setContentView(R.layout.course_comment_input_dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

		editText = findViewById(R.id.et_input);
		sendButton = findViewById(R.id.btn_send);
		// Focus is requested here so the keyboard toggled in show opens for this field.
		editText.setFocusable(true);
		editText.requestFocus();
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Whitespace-only input counts as empty here and in onSendClicked, so the button
				// styling and the send check agree.
				if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
					sendButton.setTextColor(getContext().getResources().getColor(R.color.white_to_press, null));
					sendButton.setBackgroundResource(R.drawable.btn_r4_weixin);
				} else {
					sendButton.setTextColor(getContext().getResources().getColor(R.color.colorGray, null));
					sendButton.setBackgroundResource(R.drawable.btn_r4_grey);
				}
			}
		});
		sendButton.setOnClickListener(this::onSendClicked);
	}

	@Override
	public void show() {
		// The keyboard is toggled 300 ms after the dialog is shown, on the Timer's own thread,
		// giving the dialog time to appear first.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)
						editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 300);

		super.show();
	}

	public final void onCloseClicked(View view) {
		// The keyboard is hidden before dismiss so it does not stay up over the screen beneath.
		AppUtils.hideKeyboard(editText);

		dismiss();
	}

	public final void onSendClicked(View v) {
		String content = editText.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			AppUtils.shakeView(editText);
			PLToast.show(getContext(), "请输入再提交");
			return;
		}

		submitComment(content);
	}

	public final void submitComment(String content) {
		// None of the callback methods below check the request id 1.
		TaskRunner.getInstance(getContext()).execute(1, new TaskCallback() {
			@Override
			public Object doInBackground(int requestId, String arguments) throws ApiException {
				return CourseApi.addComment(courseId, content, anonymous);
			}

			@Override
			public void onError(int requestId, int errCode, Object errInfo) {
				PLToast.showSimple(getContext(), ErrorMessages.getErrorMessage(errCode, errInfo));
			}

			@Override
			public void onSuccess(int requestId, Object result) {
				DataLongResponse response = (DataLongResponse) result;
				if (response.isSucc()) {
					if (listener != null) {
						if (anonymous) {
							// The response data is used as the new comment's id. The other fields
							// come from local prefs and the current time, with zero praise, so the
							// comment can be shown before any reload.
							long id = response.getData();
							BeanCourseComment bean = new BeanCourseComment();
							bean.setId_(id);
							bean.setContent_(content);
							bean.setUser_id_(AppPrefs.getUserId());
							bean.setCourse_id_(courseId);
							bean.setLike(false);
							bean.setCreate_time_(TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
							bean.setNick_name_(UserPrefs.getName());
							bean.setHead_img_url_(UserPrefs.getAvatar());
							bean.setPraise_(0);

							listener.onCommentAdded(bean);
						} else {
							listener.onCommentAdded(null);
						}
					}

					// The dialog is dismissed only on a successful response, so a rejected comment
					// stays in the field to be edited and sent again.
					dismiss();

					AppUtils.hideKeyboard(editText);
				} else {
					PLToast.showSimple(getContext(), response.getErrInfo());
				}
			}
		});
	}

	public interface CommentAddListener {
		void onCommentAdded(BeanCourseComment comment);
	}
}
