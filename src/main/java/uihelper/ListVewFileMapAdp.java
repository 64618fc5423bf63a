/*
 * Scans a folder on a background AsyncTask for files whose title MapReader can read. It then fills
 * the ListView with one row per titled file, showing the title and last-modified date. A loading
 * dialog stays up while the scan runs. scanefile stores the folder and callback in fields that the
 * task and adapter read later. Each row view is handed to the callback so the caller can attach
 * click handling.
 */
package uihelper;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quavitec.AskWith_loading;

import dorbetia.ttsberita.www.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tools.MapReader;

public class ListVewFileMapAdp {
    Activity act;
    ListView listview;
    File foldermap;
    CallbackView callback;

    public ListVewFileMapAdp(Activity actin, ListView listviewIn) {
        act = actin;
        listview = listviewIn;
    }

    /**
     * The shared fields are set before execute because doInBackground and getView read them; the
     * string passed to execute is ignored.
     */
    public void scanefile(File foldermapIn, CallbackView callbackIn) {
        foldermap = foldermapIn;
        callback = callbackIn;
        CheckFile chefile = new CheckFile();
        chefile.execute("");
    }

    class CheckFile extends AsyncTask<String, String, String> {
        List<RawMaps> listmaps = new ArrayList<>();
        AskWith_loading loading;

        public CheckFile() {
            loading = new AskWith_loading(act, "loading", true);
        }

        @Override
        protected void onPreExecute() {
            loading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // listFiles gives null for a missing or unreadable folder, and the loop then
                // throws. The empty catch swallows that, so the list stays empty and the not-found
                // toast appears.
                File[] listfile = foldermap.listFiles();
                for (File fm : listfile) {
                    String title = getTitleFromFile(fm);
                    if (title != null) {
                        RawMaps rawmap = new RawMaps();
                        rawmap.title = title;
                        rawmap.file = fm;
                        listmaps.add(rawmap);
                    }
                }
            } catch (Exception exp) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loading.dismiss();
            // An empty result still installs an empty adapter, so rows from an earlier scan are
            // cleared.
            if (listmaps == null || listmaps.size() == 0) {
                Toast.makeText(act, "Map file not found ..!", Toast.LENGTH_LONG).show();
                listview.setAdapter(new MyListAdapter(new ArrayList<ListVewFileMapAdp.RawMaps>()));
            } else {
                listview.setAdapter(new MyListAdapter(listmaps));
            }
        }

        private String getTitleFromFile(File file) {
            // Only the start of each file is parsed. beforeReadLine requests REQ_CONTINUE for
            // every line type other than GET_TITLE and GET_FIRSINWHILE, and afterReadLine requests
            // REQ_BREAK once the title line is handled. A null title leaves the file out of the
            // list.
            MapReader mr = new MapReader(file) {

                @Override
                public void afterReadLine(int type) {
                    if (type == GET_TITLE) {
                        setReadFileInterup(MapReader.REQ_BREAK);
                    }
                }

                @Override
                public void beforeReadLine(int type) {
                    if (type != GET_TITLE) {
                        if (type != GET_FIRSINWHILE) {
                            setReadFileInterup(MapReader.REQ_CONTINUE);
                        }
                    }
                }
            };
            mr.readFile();
            return mr.getTitle();
        }
    }

    class MyListAdapter extends ArrayAdapter<RawMaps> {
        List<RawMaps> listmaps;

        public MyListAdapter(List<RawMaps> rawmapsin) {
            super(act, R.layout.uihelper_listmap_child, rawmapsin);
            listmaps = rawmapsin;
        }

        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view recycled by the ListView is reused, and only fresh rows are inflated.
            if (convertView == null) {
                convertView = act.getLayoutInflater().inflate(R.layout.uihelper_listmap_child, parent, false);
            }
            RawMaps raw = listmaps.get(position);

            TextView textview = (TextView) convertView.findViewById(R.id.uihelper_listmap_child_textview);
            textview.setText(raw.title);
            try {
                Date date = new Date(raw.file.lastModified());
                TextView tv_date = (TextView) convertView.findViewById(R.id.uihelper_listmap_child_date);
                tv_date.setText(df.format(date));
            } catch (Exception exp) {
            }

            // Runs on every bind, recycled views included, so the callback always receives the
            // view paired with the row it currently shows.
            if (callback != null) {
                callback.setClick(convertView, raw);
            }

            return convertView;
        }
    }

    public static interface CallbackView {
        void setClick(View view, RawMaps rawmap);
    }

    public static class RawMaps {
        public File file;
        public String title;
    }

}
