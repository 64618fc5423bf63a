/*
 * Exports a local file to a location the user chooses through the system create-document dialog.
 * openToSave records the path and requests storage permissions when needed; the host must forward
 * onRequestPermissionsResult and onActivityResult here, after which a background task streams the
 * file into the returned URI. Failures appear as a toast, while success shows nothing.
 */
package filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import quavitec.AskWith_loading;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import tools.PermissionReAsk;
import tools.SimpleFileReader;

public class DefFileSave {

    Activity act;
    PermissionReAsk permissionReAsk;

    public DefFileSave(Activity actIn) {
        act = actIn;
        parentObj = actIn;
        settupPermissionAsk();
    }

    Object parentObj;
    public DefFileSave(Activity actIn, Fragment fragment) {
        act = actIn;
        parentObj=fragment;
        settupPermissionAsk();
    }

    private void settupPermissionAsk() {
        permissionReAsk = new PermissionReAsk(act, parentObj,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    String filepath;
    /**
     * The path is kept for both the dialog's suggested title and the later copy, which runs after
     * the user answers.
     */
    public void openToSave(String filepathIn) {
        filepath = filepathIn;
        if (permissionReAsk.shouldAskPermission()) {
            permissionReAsk.reqPermission(10);
        } else {
            realOpenToSave();
        }
    }

    private void realOpenToSave() {

        // With no path set, no dialog is opened and nothing further happens.
        if (filepath!=null) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.setType("application/octet-stream");
            String filename = new File(filepath).getName();
            // The local file's own name is offered as the new document's title.
            intent.putExtra(Intent.EXTRA_TITLE, filename);
            if (parentObj instanceof Activity) {
                ((Activity)parentObj).startActivityForResult(intent,reqAsktosavecode);
            } else
            if (parentObj instanceof Fragment) {
                ((Fragment)parentObj).startActivityForResult(intent,reqAsktosavecode);
            }
        }
    }

    /**
     * Request code matched in onActivityResult; results for other codes or cancelled dialogs are
     * ignored.
     */
    int reqAsktosavecode = 111;
    Uri desturi;
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==reqAsktosavecode) {
            if (resultCode==Activity.RESULT_OK) {
                desturi=data.getData();
                new WriteFIle().execute("");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        if (permissionReAsk.checkResult(requestCode,grantResults)) {
            realOpenToSave();
        }
    }

    class WriteFIle extends AsyncTask<String,String,String> {

        String errorstring = "";
        AskWith_loading askWithLoading;
        @Override
        protected void onPreExecute() {
            askWithLoading = new AskWith_loading(act,"Loading",false);
            askWithLoading.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The output stream is opened through the content resolver for the URI the user chose
            // and is closed by try-with-resources.
            try (OutputStream os = act.getContentResolver().openOutputStream(desturi)) {
                InputStream is = new FileInputStream(new File(filepath));
                SimpleFileReader.writeStream(is,os);
            } catch (Exception e) {
                errorstring = "write error "+e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            askWithLoading.dismiss();
            // Every failure message starts with "write error ", longer than five characters, so
            // any caught exception triggers the toast.
            if (errorstring.length()>5) {
                Toast.makeText(act, errorstring, Toast.LENGTH_LONG).show();
            }
        }
    }


}
