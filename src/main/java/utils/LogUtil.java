/*
 * Logs messages to logcat and, while logenable is true, appends each one as a line to a text file
 * under the directory set by setParent. Lines containing a fixed event marker go to event.txt and
 * all others to log.txt. Until setParent has found a mounted card, the file names stay null and
 * only logcat receives output.
 */
package utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtil {
    static String fileName;
    static String eventfileName;
    static String parentName;
    /**
     * When false, d, e and i return before writing to logcat or the file.
     */
    public static boolean logenable = true;
    public static void d(String tag, String msg) {
        if (!logenable) {
            return;
        } else {
            Log.d(tag, msg);
            saveNative(tag + ":" + msg);
        }}

    public static void e(String tag, String msg) {
        if (!logenable) {
            return;
        } else {
            Log.e(tag, msg);
            saveNative(tag + ":" + msg);
        }}

    public static void i(String tag, String msg) {
        if (!logenable) {
            return;
        } else {
            Log.i(tag, msg);
            saveNative(tag + ":" + msg);
        }}

    public static void setDebug(boolean isDebug) {
        logenable = isDebug;
    }
    public static void setParent(String parent){

        boolean sdCardExist = FileHandler.isSDCard();
        if (sdCardExist) {
            // SDCard可用
            String prefix = Environment.getExternalStorageDirectory().getPath(); //  /sdcard
            // The log directory is the card root plus parent plus "/log"; old log and event files
            // are deleted here, so each call starts both files empty.
            parentName = prefix+"/"+parent+"/log";
            fileName = parentName+"/log.txt";
            eventfileName = parentName+"/event.txt";

            File f = new File(fileName);
            if(f.exists()){
                f.delete();
            }
            File event = new File(eventfileName);
            if(event.exists()){
                event.delete();
            }
        }
    }


    public static void saveNative(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        } else if (s.contains("umeng-->eventId-->")) {
            save(eventfileName, s);
        } else {
            save(fileName, s);
        }

    }

    public static void save(String saveFileName, String s) {
        // A null name, as before setParent succeeds, makes this a no-op.
        if (TextUtils.isEmpty(saveFileName)) {
            return;
        } else {
            s = s + "\n";
            try {
                File f = new File(saveFileName);
                if (!f.exists()) {
                    File dir = new File(parentName);
                    dir.mkdirs();
                    f.createNewFile();
                }
                // Opening with append true keeps earlier lines; try-with-resources closes the
                // stream even if write throws.
                try (FileOutputStream fos = new FileOutputStream(saveFileName, true)) {//模式为append模式
                    fos.write(s.getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
