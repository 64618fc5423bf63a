/*
 * Parses a UTF-8, line-based map file into a title, a list of markers and a list of line segments.
 * A line starting with "Title:" sets the title. A line starting with "marker:" carries marker text
 * plus a "koordinate:" lat|lon pair. Any other line is read as two lat|lon pairs joined by "T".
 * Around each kind of line, readFile resets readInterup and calls a hook. A subclass hook can call
 * setReadFileInterup with REQ_BREAK to stop reading or REQ_CONTINUE to skip the rest of that line,
 * and it can read the line through getCurrentLine.
 */
package tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class MapReader {
    /**
     * Matched with startsWith, so a line must begin with the exact, case-sensitive prefix.
     */
    public static String MARK_TITLE="Title:";
    public static String Mark_MapMarkerText = "marker:";
    public static String Mark_MapMarkerKoordinate = "koordinate:";

    public void beforeReadLine(int type) {
    }

    public void afterReadLine(int type) {
    }

    /**
     * Hook type codes. GET_FIRSINWHILE and GET_LASTINWHILE mark the start and end of each loop
     * pass.
     */
    public static int GET_TITLE=0;
    public static int GET_LINE=1;
    public static int GET_MARK=2;

    /**
     * Values a hook stores through setReadFileInterup; any other value, including the 0 set before
     * each hook, lets reading go on.
     */
    public static int REQ_BREAK=1;
    public static int REQ_CONTINUE=2;
    public static int GET_LASTINWHILE = 4;
    public static int GET_FIRSINWHILE = 5;

    File filemap;
    String titlemaps;
    /**
     * readFile never clears these lists, so calling it twice appends the same entries again.
     */
    List<MyFormula.MyLineCancas> listline = new ArrayList<MyFormula.MyLineCancas>();
    List<MyFormula.MyMarker> listmarker = new ArrayList<MyFormula.MyMarker>();

    public List<MyFormula.MyLineCancas> getlistLine() {
        return listline;
    }

    public String getTitle() {
        return titlemaps;
    }

    public List<MyFormula.MyMarker> getListMarker() {
        return listmarker;
    }


    public MapReader(File fileIn) {
        filemap = fileIn;
    }

    private MyFormula.TitikKordinat kordinat(String str) {
        // The bar is escaped because split takes a regex. "-6.2|106.8" gives lat -6.2 and lon
        // 106.8. A missing part or non-number throws, and the callers catch that and drop the
        // line.
        String[] splitted = str.split("\\|");

        MyFormula.TitikKordinat result = new MyFormula.TitikKordinat();
        result.lati = Double.parseDouble(splitted[0]);
        result.longi = Double.parseDouble(splitted[1]);

        return result;
    }
    /**
     * The line being handled during readFile; it is set to null once reading ends.
     */
    String line;
    public String getCurrentLine() {
        return line;
    }
    int readInterup = 0;
    public void setReadFileInterup(int type) {
        readInterup = type;
    }

    public void readFile() {

        BufferedReader in = null;
        try {
            in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(filemap), "UTF-8"));


            while ((line = in.readLine()) != null) {
                // Reset before every hook so a request made by an earlier hook doesn't carry over.
                readInterup = 0;
                beforeReadLine(GET_FIRSINWHILE);
                if(readInterup==REQ_BREAK)
                {
                    break;
                }else if(readInterup==REQ_CONTINUE)
                {
                    continue;
                }

                if (line.startsWith(MARK_TITLE)) {
                    readInterup = 0;
                    beforeReadLine(GET_TITLE);

                    if(readInterup==REQ_BREAK)
                    {
                        break;
                    }else if(readInterup==REQ_CONTINUE)
                    {
                        continue;
                    }

                    // replace removes every occurrence of the prefix, not only the leading one.
                    titlemaps = line.replace(MARK_TITLE,"");

                    readInterup = 0;afterReadLine(GET_TITLE);
                    if(readInterup==REQ_BREAK)
                    {
                        break;
                    }else if(readInterup==REQ_CONTINUE)
                    {
                        continue;
                    }
                } else if (line.startsWith(Mark_MapMarkerText)) {
                    readInterup = 0;beforeReadLine(GET_MARK);
                    if(readInterup==REQ_BREAK)
                    {
                        break;
                    }else if(readInterup==REQ_CONTINUE)
                    {
                        continue;
                    }

                    try {
                        // "marker:Camp koordinate:1.5|2.5" splits into "marker:Camp " and
                        // "1.5|2.5". The marker text keeps the trailing space.
                        String[] markersplit = line.split(Mark_MapMarkerKoordinate);
                        String kordinatestring = markersplit[1];

                        MyFormula.MyMarker mmarker = new MyFormula.MyMarker();
                        mmarker.text = markersplit[0].replace(Mark_MapMarkerText, "");
                        mmarker.koordinat = kordinat(kordinatestring);

                        listmarker.add(mmarker);

                        readInterup = 0;afterReadLine(GET_MARK);
                        if(readInterup==REQ_BREAK)
                        {
                            break;
                        }else if(readInterup==REQ_CONTINUE)
                        {
                            continue;
                        }
                    } catch (Exception ex) {

                    }

                } else {
                    readInterup = 0;beforeReadLine(GET_LINE);

                    if(readInterup==REQ_BREAK)
                    {
                        break;
                    }else if(readInterup==REQ_CONTINUE)
                    {
                        continue;
                    }

                    // A malformed line is dropped without adding an entry. Its after hook is
                    // skipped, but the GET_LASTINWHILE hook below still runs.
                    try {
                        // process the line.
                        String[] splitted = line.split("T");

                        // "1.0|2.0T3.0|4.0" gives a segment from (1.0, 2.0) to (3.0, 4.0). Any
                        // text after a second "T" is ignored.
                        String sfrom = splitted[0];
                        String sto = splitted[1];

                        MyFormula.TitikKordinat kfrom = kordinat(sfrom);
                        MyFormula.TitikKordinat kto = kordinat(sto);

                        MyFormula.MyLineCancas cline = new MyFormula.MyLineCancas(kfrom, kto);

                        listline.add(cline);

                        readInterup = 0;afterReadLine(GET_LINE);
                        if(readInterup==REQ_BREAK)
                        {
                            break;
                        }else if(readInterup==REQ_CONTINUE)
                        {
                            continue;
                        }
                    } catch (Exception ex) {

                    }
                }
                try {
                    // Runs for each line not ended by a break or continue request. Whatever it
                    // sets in readInterup is overwritten at the next pass.
                    afterReadLine(GET_LASTINWHILE);
                }catch (Exception e)
                {}
            }
        } catch (Exception ex) {
        }

        try {
            // in is still null if the file could not be opened; the resulting exception is
            // swallowed here.
            in.close();
        } catch (Exception ex) {}
        line=null;
    }
}
