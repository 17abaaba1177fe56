/*
 * Walks an Activity through Android runtime permissions with dialogs. Call setCallback first, then
 * requestPermission(s): an explanation dialog lists the missing permissions, and confirming it
 * asks the system for the first missing one alone (request code 989). The host activity must
 * forward onRequestPermissionsResult and onActivityResult. After each grant, all permissions are
 * checked again and the dialog returns until none are missing. A permanent denial leads to the
 * settings screen (request code 12345). The permissions array, requestCode and callback are shared
 * state across these steps, and hasPermissions also overwrites the array.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jk.module.library.BaseApp;
import com.jk.module.library.R;

public class PermissionHelper {

    public static class PermissionItem {

        public String title;
        public String permissionName;
        public String explanation;

        /**
         * Resource ids are turned into strings immediately through the application context. The
         * static items below are built when the class loads, so BaseApp's context must exist
         * before PermissionHelper is first used, and their text keeps the locale that was active
         * at that time.
         */
        public PermissionItem(int title, String permissionName, int explanation) {
            this.title = BaseApp.getAppContext().getString(title);
            this.permissionName = permissionName;
            this.explanation = BaseApp.getAppContext().getString(explanation);
        }

        public static String getExplanation(PermissionItem item) {
            return item.explanation;
        }

        public static String getPermissionName(PermissionItem item) {
            return item.permissionName;
        }
    }

    public interface ResultCallback {

        void onResult(int requestCode, boolean granted);
    }

    /**
     * API 34 and above uses the user-selected visual media permission, API 33 exactly uses
     * READ_MEDIA_IMAGES, and older versions use READ_EXTERNAL_STORAGE.
     */
    public static PermissionItem readStoragePermission = new PermissionItem(
            R.string.permission_storage_read,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ?
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED :
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU ?
                            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE,
            R.string.permission_storage_read_explain);

    /**
     * Up to API 28 saving to public storage needs the write permission. From Q on, saving goes
     * through MediaStore and needs none, so no permission is named and hasPermissions counts it
     * as held.
     */
    public static PermissionItem writeStoragePermission = new PermissionItem(
            R.string.permission_storage_write,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : Manifest.permission.WRITE_EXTERNAL_STORAGE,
            R.string.permission_storage_write_explain);

    public PermissionItem[] permissions = null;

    public final Activity activity;
    public int requestCode;
    public ResultCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(PermissionItem permission) {
        PermissionItem[] permissions = new PermissionItem[1];
        permissions[0] = permission;
        requestPermissions(permissions);
    }

    /**
     * A null array returns without a dialog and without invoking the callback. The dialog cannot
     * be dismissed, so only its two buttons end it, each leading to a callback or a system
     * request.
     */
    public void requestPermissions(PermissionItem[] permissions) {
        if (permissions == null) {
            return;
        }
        this.permissions = permissions;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(BaseApp.getAppContext().getString(R.string.permission_dialog_title))
                .setMessage(buildDeniedMessage(permissions))
                .setPositiveButton("确定", (dialog, which) -> onRequestConfirmed(dialog, which))
                .setNegativeButton(BaseApp.getAppContext().getString(R.string.permission_dialog_cancel),
                        (dialog, which) -> onRequestCancelled(dialog, which));
        builder.setCancelable(false);
        builder.show();
    }

    public boolean hasPermission(PermissionItem permission) {
        PermissionItem[] permissions = new PermissionItem[1];
        permissions[0] = permission;
        return hasPermissions(permissions);
    }

    public boolean hasPermissions(PermissionItem[] permissions) {
        // A null array is reported as not granted, while an empty array passes the loop and is
        // reported as granted.
        if (permissions == null) {
            return false;
        }
        // Storing the array here means a plain check also changes what findExplanation and
        // onActivityResult work with later.
        this.permissions = permissions;

        for (PermissionItem permId : permissions) {
            if (PermissionItem.getPermissionName(permId) != null &&
                    ContextCompat.checkSelfPermission(activity, PermissionItem.getPermissionName(permId)) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public final void onRequestConfirmed(DialogInterface dialog, int which) {
        try {
            // Only the first missing permission is requested, and the method then returns. The
            // others are handled after onRequestPermissionsResult reopens the dialog. If none are
            // missing, the callback gets true at once.
            for (PermissionItem permId : permissions) {
                if (ContextCompat.checkSelfPermission(activity, PermissionItem.getPermissionName(permId)) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{PermissionItem.getPermissionName(permId)}, 989);
                    return;
                }
            }
            if (callback != null) {
                callback.onResult(requestCode, true);
            }
        } catch (Throwable e) {
            Logger.logError("Exception", e);
        }
    }

    public final void onRequestCancelled(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(requestCode, false);
        }
    }

    /**
     * Supplies the message for the settings dialog by matching the system-reported name. It
     * returns null when no stored item has that name.
     */
    public final String findExplanation(String permissionName) {
        if (permissions != null) {
            for (PermissionItem permission : permissions) {
                if (permission != null && PermissionItem.getPermissionName(permission) != null &&
                        PermissionItem.getPermissionName(permission).equals(permissionName)) {
                    return PermissionItem.getExplanation(permission);
                }
            }
        }
        return null;
    }

    public final String buildDeniedMessage(PermissionItem[] permissions) {
        StringBuilder sb = new StringBuilder();
        if (permissions != null) {
            for (PermissionItem permission : permissions) {
                // Each missing permission adds its explanation followed by a newline. If all are
                // granted, the result is an empty string.
                if (ContextCompat.checkSelfPermission(activity, PermissionItem.getPermissionName(permission)) !=
                        PackageManager.PERMISSION_GRANTED) {
                    sb.append(PermissionItem.getExplanation(permission));
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public final void onOpenSettingsConfirmed(DialogInterface dialog, int which) {
        openAppSettings();
    }

    public final void onSettingsCancelled(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(requestCode, false);
        }
    }

    /**
     * Only the settings round trip (code 12345) is handled. The callback receives the code stored
     * by setCallback, not this parameter.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == 12345) {
            // Return back from App settings.
            if (!hasPermissions(permissions)) {
                // NOT all permissions are granted. exit now.
                activity.finish();
                // If anything is still missing after returning from settings, the activity is
                // closed and no callback is made.
                return;
            }

            if (callback != null) {
                callback.onResult(this.requestCode, true);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requests are always made one permission at a time, so only the first entry of each array
        // is read.
        if ((requestCode == 989) && permissions != null && permissions.length >= 1 &&
                grantResults != null && grantResults.length >= 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The system reports no rationale after a denial marked do-not-ask-again, so the
                // only way forward is the settings dialog.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permissions[0])) {
                    // Permission denied with checking "Do not ask again".
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(BaseApp.getAppContext().getString(R.string.permission_dialog_title))
                            .setMessage(findExplanation(permissions[0]))
                            .setPositiveButton(BaseApp.getAppContext().getString(R.string.permission_dialog_to_setting),
                                    (dialog, which) -> onOpenSettingsConfirmed(dialog, which))
                            .setNegativeButton(BaseApp.getAppContext().getString(R.string.permission_dialog_cancel),
                                    (dialog, which) -> onSettingsCancelled(dialog, which));
                    builder.setCancelable(false);
                    builder.show();
                    return;
                } else {
                    if (callback != null) {
                        // A plain denial that can still be asked again ends the flow with false.
                        callback.onResult(this.requestCode, false);
                        return;
                    }
                }
            } else {
                // After one grant, the full stored set is checked again. If any permission is
                // still missing, the explanation dialog is shown again for the rest, so the flow
                // repeats once per missing permission.
                if (hasPermissions(this.permissions)) {
                    if (callback != null) {
                        callback.onResult(this.requestCode, true);
                        return;
                    }
                } else {
                    requestPermissions(this.permissions);
                }
            }
        }
    }

    public final void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The result comes back through onActivityResult with code 12345. If the settings
            // screen cannot be opened, the error is only logged and no callback is made.
            activity.startActivityForResult(intent, 12345);
        } catch (Throwable e) {
            Logger.logError("Exception", e);
            return;
        }
    }

    /**
     * The given requestCode is only passed back to the callback and is separate from the codes 989
     * and 12345 used with the system.
     */
    public void setCallback(int requestCode, ResultCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }
}
