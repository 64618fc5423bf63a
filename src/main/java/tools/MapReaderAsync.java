/*
 * Runs MapReader.readFile on an AsyncTask background thread and shows a loading dialog from
 * onPreExecute until onPostExecute. The inner MapReader forwards its hooks to this task's
 * beforeReadLine and afterReadLine. Subclasses override those two methods, and from inside them
 * they may call setFileReadInterup and getCurrentLine. These hooks run on the background thread.
 */
package tools;

import android.app.Activity;
import android.os.AsyncTask;

import quavitec.AskWith_loading;

import java.io.File;
import java.util.List;

public abstract class MapReaderAsync extends AsyncTask<Integer, Integer, Integer> {
    MapReader mapreader;

    AskWith_loading loading;

    public MapReaderAsync(File fileIn, Activity actIn) {
        loading = new AskWith_loading(actIn, "Read map file", true);
        // Forwards the parser hooks to this task.
        mapreader = new MapReader(fileIn) {
            @Override
            public void beforeReadLine(int type) {
                // Forwards the parser's hook call to the task's overridable method.
                MapReaderAsync.this.beforeReadLine(type);
            }

            @Override
            public void afterReadLine(int type) {
                MapReaderAsync.this.afterReadLine(type);
            }
        };
    }

    public void afterReadLine(int type) {
    }


    public void beforeReadLine(int type) {
    }

    public List<MyFormula.MyLineCancas> getlistline() {
        return mapreader.getlistLine();
    }

    public String getTitle() {
        return mapreader.getTitle();
    }

    public List<MyFormula.MyMarker> getListMarker() {
        return mapreader.getListMarker();
    }

    public String getCurrentLine() {
        return mapreader.getCurrentLine();
    }

    public void setFileReadInterup(int type) {
        mapreader.setReadFileInterup(type);
    }

    @Override
    protected void onPreExecute() {
        loading.show();
    }

    @Override
    protected Integer doInBackground(Integer... strings) {


        mapreader.readFile();


        // Returns null; callers read the results afterwards through the list and title getters.
        return null;
    }


    @Override
    protected void onPostExecute(Integer result) {

        // Dismissed once the read has ended, whether it stopped early or reached the end.
        loading.dismiss();

    }
}
