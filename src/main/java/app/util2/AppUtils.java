/*
 * Static helpers for an Android app: masking and formatting numbers and sizes, animating views in
 * and out, reading package and manifest data, copying files and content URIs, converting between
 * dp and px, and highlighting keywords in text. The class holds no fields, and most methods reach
 * the system through BaseApp.getAppContext(), so that context must be ready before they run.
 * Errors are mostly caught and turned into fallback values such as 0, "", -1, false or null, or
 * logged through Logger, so callers learn of failure only from those values. Several helpers build
 * on one another: getPercentString ends in formatNumber, takeScreenshot names its file with
 * randomDigits, getColorResId resolves ids through getStaticIntField, and getMarketIntent checks
 * stores with isAppInstalled.
 */
package app.util2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.jk.module.library.BaseApp;
import com.jk.module.library.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 项目工具类  ANDROID
 */

public abstract class AppUtils {

    /**
     * 格式化手机号：138****1566
     *
     * @param phone 输入手机号
     * @return 返回格式化后的手机号，空字符串或对应的格式
     */
    public static String maskPhone(String phone) {
        // Null and empty both give "". The length decides how much stays visible: 11 or more
        // characters keep the first 3 and last 4, so "13812345678" becomes "138****5678".
        if (TextUtils.isEmpty(phone)) return "";
        if (phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        } else if (phone.length() >= 5) {
            // From 5 to 10 characters only the last 2 stay, so "1234567" becomes "123****67".
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 2);
        } else if (phone.length() >= 3) {
            // With 3 or 4 characters only the first 3 stay, so "1234" gives "123****".
            return phone.substring(0, 3) + "****";
        } else {
            // Two characters or fewer come back unmasked.
            return phone;
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null while the window has no decor view yet, and the View overload
        // then does nothing.
        hideKeyboard(activity.getWindow().peekDecorView());
    }

    /**
     * 隐藏软键盘
     *
     * @param view view
     */
    public static void hideKeyboard(View view) {
        if (null != view) {
            try {
                // The view's window token tells the service which window's keyboard to close; any
                // exception is swallowed, so this call never throws.
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 隐藏view
     *
     * @param view view
     */
    public static void hideView(View view) {
        hideView(view, false);
    }

    public static void hideView(View view, boolean down) {
        // Only a VISIBLE view is animated; INVISIBLE and GONE views return untouched, so repeated
        // calls don't replay the exit animation.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Clearing first stops a running enter animation before the exit one starts; down picks
        // push_down_out, otherwise slide_right_out.
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(BaseApp.getAppContext(), down ? R.anim.push_down_out : R.anim.slide_right_out));
        view.setVisibility(View.GONE);
    }

    /**
     * 是否安装软件
     * @param packageName 包名
     * @return true 是，false 否
     */
    public static boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = null;

        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; the catch leaves
            // packageInfo null, which becomes false.
            packageInfo = BaseApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    /**
     * 是否是中国大陆手机号码
     *
     * @param phone 手机号码
     * @return true是
     */
    public static boolean isChinaMobileNumber(String phone) {
        // Exactly 11 digits are accepted: a 1, a second digit from 3 to 9, then 8 more, with no
        // spaces or prefix, so "13812345678" matches and "+8613812345678" doesn't. The pattern is
        // compiled on every call.
        String pattern = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phone);

        return m.matches();
    }

    public static boolean isTablet() {
        WindowManager windowManager = (WindowManager) BaseApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Physical pixels divided by dots per inch give each side in inches, and the diagonal
        // follows from Pythagoras. Example: 1600 by 2560 pixels at 320 dpi gives 5 and 8 inches, a
        // diagonal of about 9.43, which passes the 8.5 cutoff.
        double x = Math.pow((double) display.getMode().getPhysicalWidth() / displayMetrics.xdpi, 2);
        double y = Math.pow((double) display.getMode().getPhysicalHeight() / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 8.5;
    }

    /**
     * 是否安装QQ
     *
     * @return true已安装
     */
    public static boolean isQqInstalled() {
        return isAppInstalled("com.tencent.mobileqq");
    }

    /**
     * 跳转到应用市场
     *
     * @return 新intent
     */
    public static Intent getMarketIntent() {
        // Without fallback, a device that matches no branch gets null.
        return getMarketIntent(false);
    }

    /**
     * 多品牌的应用市场
     * 跳转到应用市场
     *
     * @return 新intent
     */
    public static Intent getMarketIntent(boolean fallback) {
        String packageName = null;
        // Branches are tried in order and the first match wins; some read Build.MANUFACTURER and
        // others Build.BRAND. The meizu branch is skipped when BaseApp.isJkSklApp() returns true.
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            packageName = "com.huawei.appmarket";
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            packageName = "com.xiaomi.market";
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            packageName = "com.oppo.market";
        } else if (Build.BRAND.equalsIgnoreCase("realme") || Build.BRAND.equalsIgnoreCase("oneplus")) {
            packageName = "com.heytap.market";
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            packageName = "com.bbk.appstore";
        } else if (Build.BRAND.equalsIgnoreCase("Samsung")) {
            packageName = "com.sec.android.app.samsungapps";
        } else if (Build.BRAND.equalsIgnoreCase("meizu") && !BaseApp.isJkSklApp()) {
            packageName = "com.meizu.mstore";
        } else if (Build.BRAND.equalsIgnoreCase("Lenovo")) {
            packageName = "com.lenovo.leos.appstore";
        } else if (Build.MANUFACTURER.equalsIgnoreCase("HONOR")) {
            // Here the first store package is preferred when installed, otherwise the second one
            // is used.
            packageName = isAppInstalled("com.huawei.appmarket") ? "com.huawei.appmarket" : "com.hihonor.appmarket";
        }

        // Only with fallback does an unmatched device get a default store package.
        if (fallback && TextUtils.isEmpty(packageName)) {
            // 其他品牌降级到腾讯应用宝
            packageName = "com.tencent.android.qqdownloader";
        }

        // Null comes back when no store was chosen or the chosen store isn't installed, so callers
        // must check for null before starting the intent.
        if (TextUtils.isEmpty(packageName)) return null;
        if (!isAppInstalled(packageName)) return null;
        Uri uri = Uri.parse("market://details?id=" + BaseApp.getAppContext().getPackageName());

        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage(packageName);
            // NEW_TASK lets the intent start from a non-activity context such as the application
            // context.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return goToMarket;
        } catch (Exception ex) {
            Logger.logError("Exception", ex);
        }

        return null;
    }

    public static boolean moveFile(String src, String dest) {
        File srcFile = new File(src);

        // The source must exist and be a regular file; a directory gives false.
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        // 不存在就创建
        String path = dest.substring(0, dest.lastIndexOf("/") + 1);
        // The parent path is dest up to and including its last "/", so "/a/b/c.txt" gives "/a/b/",
        // and missing directories are created before the rename.
        File destFile = new File(path);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }

        // The result is renameTo's own success flag; nothing is copied when the rename fails.
        return srcFile.renameTo(new File(dest));
    }

    public static int pxToDp(float pxVal) {
        final float scale = BaseApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 100 px at density 3 gives 33.33 plus
        // 0.5, so 33.
        return (int) (pxVal / scale + 0.5f);
    }

    /**
     * Returns a new list in random order and leaves the argument empty, since every element is
     * removed from it; null gives a fresh empty list, and a list of 0 or 1 elements is returned as
     * the same object.
     */
    public static ArrayList shuffle(ArrayList list) {
        if (null == list) return new ArrayList();
        if (list.size() <= 1) return list;

        ArrayList newList = new ArrayList(list.size());
        Random random = new Random();
        do {
            // nextInt(size) already lies in 0 to size-1 of the shrinking list, so each remaining
            // element has an equal chance at each step.
            int index = Math.abs(random.nextInt(list.size()));
            Object object = list.remove(index);
            newList.add(object);
        } while (!list.isEmpty());

        return newList;
    }

    /**
     * 设置或取消浅色导航栏
     *
     * @param activity activity
     * @param enable   true设置，false取消
     */
    public static void setFullscreen(Activity activity, boolean enable) {
        // This only toggles SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, keeping other flags through OR
        // and AND-NOT; below API 26 it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (enable) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    public static void resetNavigationBar(Window window) {
        // The bar color is set at every API level, while the light-bar flag is cleared only from
        // API 26, where that flag exists.
        window.setNavigationBarColor(BaseApp.getAppContext().getResources().getColor(R.color.learn_view_line_top_black, null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int uiOptions = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 晃动view
     *
     * @param view view
     */
    public static void shakeView(View view) {
        // Plays shake_x once without changing visibility.
        view.startAnimation(AnimationUtils.loadAnimation(BaseApp.getAppContext(), R.anim.shake_x));
    }

    /**
     * 显示view
     *
     * @param view view
     */
    public static void showView(View view) {
        showView(view, false);
    }

    public static void showView(View view, boolean down) {
        // A VISIBLE view is left alone; INVISIBLE and GONE views both get the enter animation and
        // become VISIBLE.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        // down picks push_down_in, otherwise slide_right_in, mirroring hideView.
        view.startAnimation(AnimationUtils.loadAnimation(BaseApp.getAppContext(), down ? R.anim.push_down_in : R.anim.slide_right_in));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 跳转电话拨号界面
     *
     * @param phone 电话号码
     */
    public static void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; NEW_TASK is required because the application context starts it.
        if (TextUtils.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    public static double safeParseDouble(String str) {
        // Null, empty and unparsable text all yield 0.0, so a real "0" can't be told apart from
        // bad input.
        if (TextUtils.isEmpty(str)) return 0.0;

        try {
            return Double.parseDouble(str);
        } catch (Exception ignored) {
        }

        return 0.0;
    }

    public static int getVersionCode() {
        int versionCode = 0;

        try {
            // Reads this app's own PackageInfo and uses its int versionCode field; 0 comes back if
            // the lookup throws.
            PackageInfo packageInfo = BaseApp.getAppContext().getPackageManager().getPackageInfo(BaseApp.getAppContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return versionCode;
    }

    public static String getVersionName() {
        try {
            PackageInfo packageInfo = BaseApp.getAppContext().getPackageManager().getPackageInfo(BaseApp.getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }

        // "" is returned only when the lookup throws.
        return "";
    }

    public static void vibrate(long duration) {
        // duration is in milliseconds; a null service means no vibration.
        Vibrator vibrator = (Vibrator) BaseApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and up use a one-shot effect at the device's default amplitude; older levels
            // call the duration-only method.
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    public static String takeScreenshot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // decor view.
        decorView.setDrawingCacheEnabled(true);

        // 重点
        decorView.buildDrawingCache();

        //获取decorView快照
        Bitmap drawingCache = decorView.getDrawingCache();

        // The bitmap is taken from the cache at the measured size before the cache is disabled and
        // destroyed.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, decorView.getMeasuredWidth(), decorView.getMeasuredHeight());

        decorView.setDrawingCacheEnabled(false);
        decorView.destroyDrawingCache();

        String cachePath = BaseApp.getAppContext().getExternalCacheDir().getPath();
        int quality = 95;
        // The name joins "Screenshots", the time as yyyyMMddHHmmss and 4 random digits, so two
        // shots in one second rarely clash; the JPEG is saved at quality 95 in the external cache
        // directory.
        String fileName = "Screenshots" + TimeUtils.formatNow("yyyyMMddHHmmss") + "_" + randomDigits(4) + ".jpg";

        BitmapUtils.saveJpeg(bitmap, quality, cachePath, fileName);

        // The returned path is built from the same directory and name handed to saveJpeg.
        return cachePath + "/" + fileName;
    }

    /**
     * 得出百分比,四舍五入保留n位小数
     *
     * @param a a
     * @param b b
     * @param n n
     * @return 百分比
     */
    public static String getPercentString(int a, int b, int n) {
        // A zero divisor gives "0" instead of dividing.
        if (b == 0) {
            return "0";
        }

        // Multiplying by 100.0 makes the division floating point. Example: a=1, b=3, n=2 gives
        // 33.333..., rounded half-up to 33.33; a=1, b=2, n=0 gives 50.0, which formatNumber shows
        // as "50".
        BigDecimal bigDecimal = new BigDecimal((a * 100.0) / b);

        return formatNumber(bigDecimal.setScale(n, RoundingMode.HALF_UP).doubleValue());
    }


    /**
     * 格式化,根据文件大小显示文件大小单位(MB,KB,byte)
     *
     * @param size 总的字节数
     * @return 带单位的文件大小
     */
    public static String formatFileSize(double size) {
        String str;

        // Strictly above 1048576 bytes gives MB, so exactly 1048576 shows as "1024 KB"; 2621440
        // gives "2.5 MB", since #.## keeps at most two decimals and drops trailing zeros.
        if (size > 1024 * 1024) {
            //如果超过1Mbytes
            str = new DecimalFormat("#.##").format((size * 1.00) / (1024 * 1024));
            return str + " MB";
        }

        // 1536 gives "1.5 KB".
        if (size >= 1024) {
            //如果超过1kbyte
            str = new DecimalFormat("#.##").format((size * 1.00) / 1024);
            return str + " KB";
        }

        if (size < 1024) {
            // Since size is a double, 500 prints as "500.0 字节". The last return is reached only
            // when no comparison holds, as for NaN.
            return size + " 字节";
        }

        return size + "";
    }

    public static void copyFile(String src, String dest) {
        // A missing source returns silently; the destination is created or overwritten, and
        // failures are only logged, so callers can't tell whether the copy succeeded.
        File file = new File(src);

        if (!file.exists()) {
            return;
        }

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(dest);

            // Bytes move in 1444-byte chunks until read returns -1, and only the count actually
            // read is written.
            byte[] buffer = new byte[1444];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception ex) {
            Logger.logError("Exception", ex);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.logError("Exception", ex);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.logError("Exception", ex);
                }
            }
        }
    }

    public static void copyToClipboard(String s) {
        ClipboardManager clipboardManager = (ClipboardManager) BaseApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return;

        // The clip has a null label and holds s as plain text, replacing the current clipboard
        // content.
        ClipData clipData = ClipData.newPlainText(null, s);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void copyUriToFile(Uri src, String dest) {

        if (src == null) return;

        // file URIs go through copyFile with their path and content URIs through the
        // ContentResolver; a null URI or any other scheme does nothing.
        if (TextUtils.equals(src.getScheme(), "file")) {
            copyFile(src.getPath(), dest);
            return;
        }

        if (!TextUtils.equals(src.getScheme(), "content")) return;

        ContentResolver cr = BaseApp.getAppContext().getContentResolver();
        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = cr.openInputStream(src);

            // openInputStream may return null, and then nothing is written.
            if (in == null) {
                return;
            }

            // From API 29 the platform FileUtils.copy does the transfer; the output is closed here
            // and again in finally, which has no further effect on a closed FileOutputStream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                out = new FileOutputStream(dest);
                FileUtils.copy(in, out);
                out.close();
            } else {
                // Older levels use the same 1444-byte loop as copyFile.
                out = new FileOutputStream(dest);

                byte[] buffer = new byte[1444];
                int length = 0;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
        } catch (IOException ex) {
            Logger.logError("Exception", ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.logError("Exception", ex);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.logError("Exception", ex);
                }
            }
        }
    }

    /**
     * 传入dp，返回px值，保证尺寸大小不变
     * @param dipValue dipValue
     * @return int
     */
    public static int dipToPx(int dipValue) {
        // applyDimension multiplies by density and the cast truncates: 3 dp at density 2.625 gives
        // 7.875, so 7, where dpToPx gives 8.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dipValue,
                BaseApp.getAppContext().getResources().getDisplayMetrics()
        );
    }


    /**
     * dp转为px
     * @param dpVal dpVal
     * @return int
     */
    public static int dpToPx(float dpVal) {
        final float scale = BaseApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to nearest: 3 dp at density 2.625 gives 7.875 plus
        // 0.5, so 8.
        return (int) (dpVal * scale + 0.5f);
    }


    /**
     * 避免字符串为空
     * @param str str
     * @return 返回空串
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String formatDecimal(double number) {
        // Rounds half-up to two places, then drops the fraction when the result is whole: 3.14159
        // gives "3.14" and 2.999 gives "3".
        double d = new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).doubleValue();
        int i = (int) d;
        if (d == i) {
            return i + "";
        }
        return d + "";
    }

    /**
     * 数字转字符串，整数不显示小数位
     *
     * @param number 数字
     * @return 字符串
     */
    public static String formatNumber(double number) {
        // Zero, including -0.0, prints as "0".
        if (number == 0.0) {
            return "0";
        }
        // The int cast truncates, so a value counts as whole only when it equals its cast: 5.0
        // gives "5" and 2.5 gives "2.5"; values outside the int range never equal the cast and
        // print in double form.
        int i = (int) number;
        if (number == i) {
            return String.valueOf(i);
        }
        return String.valueOf(number);
    }

    /**
     * 获取min到max之间的随机数
     *
     * @param min 最小值
     * @param max 最大值
     * @return 随机数
     */
    public static int randomInt(int min, int max) {
        // Both ends can come back. max must not be less than min, otherwise nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }


    /**
     * 获取指定位数的随机数
     *
     * @param digit 位数
     * @return 随机数字符串
     */
    public static String randomDigits(int digit) {
        // The random int is made non-negative by negation, then padded or trimmed to digit
        // characters.
        int sixDigits = new Random().nextInt();

        if (sixDigits < 0) {
            sixDigits = sixDigits * -1;
        }

        String str = String.valueOf(sixDigits);
        int count = str.length();
        // Shorter numbers get leading zeros, so 4 digits from 37 give "0037"; longer ones keep
        // their last digits, so 4 from 123456789 give "6789".
        if (digit > count) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < (digit - String.valueOf(sixDigits).length()); i++) {
                stringBuilder.append("0");
            }
            stringBuilder.append(sixDigits);
            return stringBuilder.toString();
        } else {
            return str.substring(count - digit, count);
        }
    }

    public static int getStaticIntField(String name, Class resClass) {
        try {
            // Reads a public field by name through reflection as an int; the argument to getInt is
            // ignored for a static field. Any failure, such as an unknown name, is logged and -1
            // returned.
            Field field = resClass.getField(name);
            return field.getInt(field);
        } catch (Exception ex) {
            Logger.logError("Exception", ex);
        }

        return -1;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        int heightPixels = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics includes the system bars; if it throws or reports 0, the height from
            // the app's resources is used instead.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            heightPixels = metrics.heightPixels;
        } catch (Exception ignored) {
        }

        if (heightPixels == 0) {
            heightPixels = BaseApp.getAppContext().getResources().getDisplayMetrics().heightPixels;
        }

        return heightPixels;
    }

    public static float measureTextWidth(float textSize, String text) {
        // A fresh paint with only the size set measures in the default typeface; textSize is in
        // pixels.
        TextPaint paint = new TextPaint() {
        };
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * QQ平台Id
     *
     * @return Id
     */
    public static String getQqAppId() {
        // Missing or non-int meta-data yields 0, so the result is then "0".
        return getMetaInt("qq_app_id") + "";
    }

    /**
     * 分发渠道
     *
     * @return 渠道
     */
    public static String getUmengChannel() {
        return getMetaString("UMENG_CHANNEL");
    }

    public static int getMetaInt(String name) {
        // Bundle.getInt also returns 0 for an absent key, so a null name, a missing key and a
        // stored 0 all look the same.
        if (name == null) {
            return 0;
        }

        try {
            ApplicationInfo applicationInfo = BaseApp.getAppContext().getPackageManager().getApplicationInfo(BaseApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                return bundle.getInt(name);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return 0;
    }

    public static String getMetaString(String name) {
        if (TextUtils.isEmpty(name)) return "";

        try {
            // Meta-data is filled only when GET_META_DATA is requested.
            ApplicationInfo applicationInfo = BaseApp.getAppContext().getPackageManager().getApplicationInfo(BaseApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) return "";

            // The bundle's value is returned as is, which is null when the key is absent or holds
            // no string.
            return bundle.getString(name);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return "";
    }

    /**
     * 微信平台Id
     *
     * @return Id
     */
    public static String getWeixinAppId() {
        return getMetaString("weixin_app_id");
    }


    /**
     * 获取AndroidId
     *
     * @return androidId
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getColorResId(int num) {
        // Numbers up to 20 map to the field "color_common_" + num, so 5 looks up color_common_5,
        // and anything above 20 uses color_common_20; a number with no such field, such as -1,
        // gets -1 from getStaticIntField.
        if (num <= 20) {
            return AppUtils.getStaticIntField("color_common_" + num, R.color.class);
        }

        return R.color.color_common_20;
    }


    /**
     * 读取assets中的json文件并解析
     *
     * @param file file
     * @return Object
     */
    public static Object parseJsonAsset(String file, Class clazz) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = BaseApp.getAppContext().getAssets();

            // Lines are joined without their line breaks, which JSON doesn't need;
            // try-with-resources closes the reader.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(file)))) {

                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException ex) {
            Logger.logError("Exception", ex);
        }
        // If reading failed, whatever was read before the error, possibly nothing, is still handed
        // to the parser.
        return JSON.parseObject(stringBuilder.toString(), clazz);
    }


    /**
     * 关键字的文字变色(红色)
     *
     * @param content 文字
     * @param keyword 关键字
     * @return 返回处理后的文字
     */
    public static SpannableStringBuilder highlightKeywords(String content, String keyword) {
        // The default highlight is #ff2200 without bold.
        return highlightKeywords(content, keyword, Color.parseColor("#ff2200"), false);
    }

    /**
     * 关键字的文字变色，句号后换行
     *
     * @param content     文字
     * @param keyword     关键字
     * @param color       颜色
     * @param needReplace 是否加粗
     * @return 返回处理后的文字
     */
    public static SpannableStringBuilder highlightKeywords(String content, String keyword, int color, boolean needReplace) {

        if (TextUtils.isEmpty(content)) return new SpannableStringBuilder();

        // A line break is added after each "。" before spans are placed, so all offsets below refer
        // to this changed text, not to content.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content.replace("。", "。\n"));

        // 找出所有的关键字
        if (!TextUtils.isEmpty(keyword)) {
            // 多个关键字使用 | 分割
            String[] keyWords = keyword.split("\\|");
            // Keywords are split on "|", empty pieces dropped and repeats folded by the set, so
            // "ab|ab||" yields the single key "ab".
            HashSet<String> set = new HashSet<>();
            // 去重
            for (String key : keyWords) {
                if (!TextUtils.isEmpty(key)) {
                    set.add(key);
                }
            }
            for (String key : set) {
                // Presence is checked in the original content; only keys found there are searched.
                if (!content.contains(key)) {
                    // 不包含该关键字则跳过
                    continue;
                }

                // Keys are quoted before compiling, so characters such as . or ( match literally.
                Matcher matcher = Pattern.compile(Pattern.quote(key)).matcher(spannableString);
                // Each match of a key gets its own color span; matches of one key don't overlap,
                // but spans of different keys can.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();

                    // 设置颜色
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 加粗
                    if (needReplace) {
                        // The bold span is inclusive at its end, so text inserted right after a
                        // match would turn bold too, while the color span is exclusive on both
                        // ends.
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        return spannableString;
    }
}
