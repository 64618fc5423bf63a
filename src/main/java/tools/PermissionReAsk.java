/*
 * Checks and requests a set of runtime permissions for an Activity or a support Fragment, then
 * validates the permission result. shouldAskPermission reports whether any permission is missing.
 * reqPermission sends the request and remembers its code. checkResult compares the result against
 * that code and the permission list.
 */
package tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionReAsk {
    Context ctx;
    String[] listpermission;
    Object parentObj;
    /**
     * 0 until reqPermission is called.
     */
    int savedReqcode;

    public PermissionReAsk(Context ctxIn,Object parentObjIn,String[] listpermissionIn) {
        this.ctx = ctxIn;
        this.listpermission = listpermissionIn;
        this.parentObj=parentObjIn;
    }

    public boolean shouldAskPermission() {
        boolean result = false;
        // LOLLIPOP_MR1 is API 22. Runtime permissions start at API 23, so older devices return
        // false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String cperms : listpermission) {
                if (ContextCompat.checkSelfPermission(this.ctx, cperms) !=
                        PackageManager.PERMISSION_GRANTED) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void reqPermission(int reqcode) {
        savedReqcode = reqcode;
            // A parent that is neither a support Fragment nor an Activity sends no request.
            if(parentObj instanceof Fragment)
            {
                ((Fragment) parentObj).requestPermissions(listpermission, reqcode);
            }else if(parentObj instanceof Activity)
            {
                ActivityCompat.requestPermissions((Activity)parentObj,listpermission,reqcode);
            }
    }

    /**
     * True only when the code matches the last request and every listed permission was granted. A
     * result array of a different length, including the empty array of an interrupted request,
     * counts as denied.
     */
    public boolean checkResult(int recqode, int[] grantResults) {
        boolean result = false;
            if (savedReqcode == recqode) {
                result = true;
                if (grantResults == null || grantResults.length != listpermission.length) {
                    result = false;
                } else {
                    for (int cgrant : grantResults) {
                        if (cgrant != PackageManager.PERMISSION_GRANTED) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        return result;
    }
}
