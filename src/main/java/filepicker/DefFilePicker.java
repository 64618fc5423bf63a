/*
 * Lets the user pick any file through the system content picker and copies it into the app's save
 * folder. open asks for storage permissions first when needed; the host must forward
 * onRequestPermissionsResult and onActivityResult here, which lead to the picker and then to a
 * background copy. The outcome reaches the callback given to open as either an error message or
 * afterCopy.
 */
package filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import quavitec.AskWith_loading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mydialog.DialogSaveCatatJejak;

import tools.Pclass_fileAccess;
import tools.PermissionReAsk;
import tools.SimpleFileReader;

public class DefFilePicker {

    Activity act;
    PermissionReAsk permissionReAsk;
    /**
     * Request code the picker is started with; onActivityResult ignores results carrying any other
     * code.
     */
    private static int ReqCode = 144;

    public DefFilePicker(Activity actIn) {
        act = actIn;
        parentObj = actIn;
        settupPermissionAsk();
    }

    /**
     * The Activity or Fragment that launches the picker, so the result returns to whichever one
     * forwards onActivityResult here.
     */
    Object parentObj;
    public DefFilePicker(Activity actIn, Fragment fragment) {
        act = actIn;
        parentObj = fragment;
        settupPermissionAsk();
    }

    private void settupPermissionAsk() {
        permissionReAsk = new PermissionReAsk(act, parentObj,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public interface DefFilePickeCallback {
        void onError(String errorstirng);
        void afterCopy();
    }

    DefFilePickeCallback callback;
    /**
     * The callback is stored first, as the copy finishes asynchronously long after this returns.
     */
    public void open(DefFilePickeCallback callbackIn) {
        callback = callbackIn;
        if (permissionReAsk.shouldAskPermission()) {
            permissionReAsk.reqPermission(12);
        } else {
            realOpenFile();
        }
    }

    private void realOpenFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        if (parentObj instanceof Fragment) {
            ((Fragment) parentObj).startActivityForResult(intent, ReqCode);
        } else if (parentObj instanceof Activity) {
            ((Activity) parentObj).startActivityForResult(intent, ReqCode);
        }
    }

    Uri urifile;
    /**
     * A cancelled pick is ignored, so the callback hears nothing in that case.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==ReqCode) {
            if (resultCode == Activity.RESULT_OK) {
                urifile = data.getData();
                new ReadSelectedFile().execute("");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        if (permissionReAsk.checkResult(requestCode,grantResults)) {
            realOpenFile();
        }
    }

    class ReadSelectedFile extends AsyncTask<String,String,String> {

        AskWith_loading askWithLoading;
        String errorstring = "";
        @Override
        protected void onPreExecute() {
            askWithLoading = new AskWith_loading(act,"Loading",false);
            askWithLoading.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            File foldermap = new File(Pclass_fileAccess.mainfile(act), DialogSaveCatatJejak.FolderSaveName);
            Pclass_fileAccess.prepareFolder(foldermap.getAbsolutePath());
            // The destination name is the last segment of the URI path.
            String fileName = new File(urifile.getPath()).getName();
            Log.d("myapp", fileName);
            File destfile = new File(foldermap, fileName);
            // An existing file of that name is never overwritten; the user gets an error instead.
            if (destfile.exists()) {
                errorstring = "file already exists";
            } else {
                // try-with-resources closes the content resolver's input stream on success and on
                // failure.
                try (InputStream is = act.getContentResolver().openInputStream(urifile)) {
                    SimpleFileReader.writeStream(is, new FileOutputStream(destfile));
                } catch (Exception e) {
                    Log.d("myapp",e.getMessage());
                    // A partial copy is removed, so picking the same file again copies it anew.
                    destfile.delete();
                    errorstring = "Copying of files has failed";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            askWithLoading.dismiss();
            // Any message longer than one character counts as failure; the empty default means the
            // copy succeeded.
            if (errorstring.length()>1) {
                callback.onError(errorstring);
            } else {
                callback.afterCopy();
            }
        }
    }

}
