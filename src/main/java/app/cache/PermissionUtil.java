/*
 * Static helpers for the app's own package: whether a permission is declared in its manifest,
 * whether one or all of a list are granted, whether the platform uses runtime grants, and a
 * request that asks an Activity to prompt. The grant check picks an API by SDK level, and
 * hasPermissions loops over hasPermission.
 */
package app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil
{
    /**
     * Scans requestedPermissions from the package's own PackageInfo and returns false when that
     * array is null, no entry matches exactly, or the lookup throws NameNotFoundException.
     */
    public static boolean hasManifestPermission(Context context, String permission)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requested = packageInfo.requestedPermissions;
            if (requested == null)
            {
                return false;
            }
            for (String p : requested)
            {
                if (p.equals(permission))
                {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return false;
    }

    /**
     * Checks a single permission
     *
     * @param context    context
     * @param permission the permission to check
     * @return true if the permission is granted
     */
    public static boolean hasPermission(Context context, String permission)
    {
        // From API 23 (M) up, ContextCompat does the check; below that, PackageManager checks by
        // package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager
                    .PERMISSION_GRANTED;
        } else
        {
            return context.getPackageManager().checkPermission(permission,
                                                               context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 是否需要动态权限
     */
    public static boolean needsRuntimePermission()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 申请权限
     *
     * @param activity
     * @param permissions the permissions to request
     */
    public static void requestPermissions(Activity activity, String... permissions)
    {
        if (permissions != null && permissions.length > 0)
        {
            try
            {
                // Every request uses the fixed code 1, so the result callback cannot tell requests
                // apart by code; any exception from the request is swallowed.
                int requestCode = 1;
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * 检查permissions全部有权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty argument list returns true.
        boolean hasAllPermission = true;
        for(String permission : permissions){
            boolean granted=hasPermission(context,permission);
            if(!granted){
                hasAllPermission = false;
                break;
            }
        }
        return hasAllPermission;
    }
}
