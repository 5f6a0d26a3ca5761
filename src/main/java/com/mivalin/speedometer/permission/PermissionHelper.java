/*
 * Checks and requests one fixed set of runtime permissions under a single request code and reads
 * the matching grant results. The context passed in must be an Activity for requestPermissions to
 * work.
 */
package com.mivalin.speedometer.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private String[] permissions;
    private Context context;
    private int requestCode;


    public PermissionHelper(Context context, String[] permissions, int requestCode) {
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Returns true only if every listed permission is already granted; an empty array counts as
     * granted.
     */
    public boolean hasPermissions(){
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(){
        ActivityCompat.requestPermissions( (Activity)context,this.permissions,requestCode);
    }


    /**
     * Results for another request code, or an empty result array, count as not granted.
     */
    public boolean isGranted(int requestCode,int[] grantResult){
        return requestCode == this.requestCode && grantResult.length>0 && allGranted(grantResult);
    }

    private boolean allGranted(int[] grantResult){
        for(int result : grantResult){
            if (result != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
}
