/*
 * Callers set the message, the cancel text and the confirm action through the chainable calls
 * (message, negativeButton, positiveButton) or through their setter twins, which do the same work.
 * The constructor draws the first code, so a code exists before any tap. onConfirm compares the
 * trimmed input with the current code. A mismatch clears the input and draws a new picture, so a
 * wrong guess cannot be retried against the same digits. A match runs the listener and closes the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.module.library.R;
import com.welrotro.pldialog.PLToast;

import java.util.Random;

/**
 * Confirm dialog for actions that cannot be undone: the user must type the code shown in the
 * picture before the confirm listener runs. Tapping the picture draws a new code.
 */
public class DialogBuilder extends Dialog {
    private final Random random = new Random();
    private final TextView contentView;
    private final EditText codeInput;
    private final ImageView codeImage;
    private final TextView cancelButton;
    private final TextView confirmButton;
    /**
     * May stay null; a correct code then only closes the dialog.
     */
    private View.OnClickListener confirmListener;
    /**
     * The digits of the picture currently shown; each redraw replaces them, so only the latest
     * picture's code passes.
     */
    private String code;

    public DialogBuilder(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.appdlg_captcha_confirm);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = findViewById(R.id.tv_content);
        codeInput = findViewById(R.id.et_input);
        codeImage = findViewById(R.id.img_captcha);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        codeImage.setOnClickListener(v -> newCode());
        cancelButton.setOnClickListener(v -> cancel());
        confirmButton.setOnClickListener(this::onConfirm);
        // Without this first draw, code would be null and no input could ever match.
        newCode();
    }

    private void onConfirm(View view) {
        // The match is exact after trimming: with code 4821, " 4821 " passes, while "482" or
        // "48210" fail.
        if (!codeInput.getText().toString().trim().equals(code)) {
            PLToast.showAlert(getContext(), "验证码错误，请重新输入");
            codeInput.setText("");
            newCode();
            return;
        }
        // The listener runs before dismiss, while the dialog is still showing.
        if (confirmListener != null) confirmListener.onClick(view);
        dismiss();
    }

    /**
     * Draws four random digits over a few noise lines.
     */
    private void newCode() {
        // 1000 plus nextInt(9000) gives 1000 to 9999, so the code always has four digits and the
        // loop below draws four characters.
        code = String.valueOf(1000 + random.nextInt(9000));
        float density = getContext().getResources().getDisplayMetrics().density;
        // The size is in dp, scaled by density: at density 2 the bitmap is 192 by 80 pixels.
        int width = (int) (96 * density);
        int height = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 242, 250));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(density);
        for (int i = 0; i < 4; i++) {
            // Noise channels stay below 200 and digit channels below 150, so the digits come out
            // darker than the lines against the light background.
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        paint.setTextSize(24 * density);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.save();
            // Each digit sits 0.3 of the way into its quarter of the width: at a width of 192 the
            // digits start at 14.4, 62.4, 110.4 and 158.4, with the baseline at 72% of the height.
            float x = width * (i + 0.3f) / code.length();
            float y = height * 0.72f;
            // The turn of -15 to 14 degrees is about the digit's own baseline point; save and
            // restore keep it from adding up over the next digits.
            canvas.rotate(random.nextInt(30) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        codeImage.setImageBitmap(bitmap);
    }

    public DialogBuilder message(String message) {
        contentView.setText(message);
        return this;
    }

    public DialogBuilder negativeButton(String text) {
        cancelButton.setText(text);
        return this;
    }

    public DialogBuilder positiveButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmListener = listener;
        return this;
    }

    public void setContent(String content) {
        message(content);
    }

    public void setCancelText(String text) {
        negativeButton(text);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        positiveButton(text, listener);
    }
}
