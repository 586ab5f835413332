/*
 * Lets the user choose or take an avatar picture, then returns it to Lua as a Base64 string.
 * reviseUserHeader switches to the UI thread and starts one of two PhotoUtil flows. Its callback
 * turns the Bitmap into data through getBitmapData, deletes the camera temp file and, if the data
 * is not empty, calls the Lua function on the GL thread. getBitmapData encodes the image as PNG.
 * It copies the raw bytes to bitmap.png on a background task and writes the Base64 text to
 * BitmapBase64.txt on the calling thread, both in the external storage root.
 */
package TorbeZa;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import utils.PhotoUtil;

public class IUserHeaderInterface
{

    public static final String TAG = IUserHeaderInterface.class.getSimpleName();

    public static void reviseUserHeader(int type, final int callback)
    {
        // PhotoUtil is started on the UI thread because it is handed the activity. Both branches
        // below are identical apart from the PhotoUtil entry point they call.
        AppActivity.getContext().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Type 1 starts the select flow and type 2 the take flow. Any other value does
                // nothing, and the Lua callback is never called.
                if (type == 1)
                {
                    PhotoUtil.startSelectPhoto(AppActivity.getContext(), new PhotoUtil.GetBitmap()
                    {
                        @Override
                        public void getBitmap(Bitmap bitmap)
                        {
                            // 获取头像数据
                            final String data = getBitmapData(bitmap);
                            // 删除拍照临时文件
                            PhotoUtil.deleteCameraTempFile(AppActivity.getContext());
                            // Data is empty when the bitmap was null or encoding failed. The Lua
                            // callback is then skipped, so Lua gets no reply at all rather than an
                            // error string.
                            if (TextUtils.isEmpty(data))
                            {
                                return;
                            }
                            ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // This runs on the GL thread, where Cocos2d-x runs the Lua
                                    // engine. The callback receives the URL-safe Base64 PNG text.
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, data);
                                }
                            });
                        }
                    });
                }
                else if (type == 2)
                {
                    PhotoUtil.startTakePhoto(AppActivity.getContext(), new PhotoUtil.GetBitmap()
                    {
                        @Override
                        public void getBitmap(Bitmap bitmap)
                        {
                            // 获取头像数据
                            final String data = getBitmapData(bitmap);
                            // 删除拍照临时文件
                            PhotoUtil.deleteCameraTempFile(AppActivity.getContext());
                            if (TextUtils.isEmpty(data))
                            {
                                return;
                            }
                            ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, data);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns PNG bytes encoded as Base64 without
     * line breaks, using '-' and '_' in place of '+' and '/'. PNG is lossless, so the quality
     * value 80 has no effect.
     */
    public static String getBitmapData(Bitmap bitmap)
    {
        String bitmapString = null;
        if (bitmap != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            try
            {
                baos.flush();
                final byte[] tmpData = baos.toByteArray();
                // The raw bytes are written on an AsyncTask. The file write runs alongside the
                // encoding below and does not delay the return value.
                new AsyncTask<String, String, String>()
                {
                    /*
                     * 方法功能描述：(将图片数据写到文件中)
                     */
                    @Override
                    protected String doInBackground(String ... arg0)
                    {
                        writeBitmapData(tmpData);
                        return null;
                    }
                }.execute("");
                // Padding is kept, so the length is 4 * ceil(n / 3). For example, 10 PNG bytes
                // give 16 characters ending in "==".
                bitmapString = Base64.encodeToString(tmpData, Base64.NO_WRAP | Base64.URL_SAFE);
                // This runs synchronously on the caller's thread, so the text file exists before
                // the string is handed back.
                writeStringToFile("BitmapBase64.txt", bitmapString);
            }
            catch (IOException e)
            {
                // After logging, the method still returns. The result is null if the failure came
                // before the encoding step.
                Log.e(TAG, e != null ? e.getMessage() : "头像编码错误");
                e.printStackTrace();
            }
        }
        return  bitmapString;
    }

    /** 
     * 方法功能描述：(将图片数据写到文件中)
     * @param data 
     */ 
    public static void writeBitmapData(byte [] data)
    {
        // Each call replaces any earlier bitmap.png in the external storage root. IO errors are
        // only printed, never passed to the caller.
        File f = new File(Environment.getExternalStorageDirectory(), "bitmap.png");
        if (f.exists())
        {
            f.delete();
        }
        FileOutputStream fos = null;
        try
        {
            f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // fos stays null when createNewFile or opening the stream failed, so there is nothing
            // to close.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites the named file in the external storage root with data encoded as UTF-8. IO errors
     * are printed, not thrown. A null data would raise NullPointerException, which is not caught
     * here.
     */
    public static void writeStringToFile(String fileName, String data)
    {
        File f = new File(Environment.getExternalStorageDirectory(), fileName);
        if (f.exists())
        {
            f.delete();
        }
        FileOutputStream fos = null;
        try
        {
            f.createNewFile();
            fos = new FileOutputStream(f);
            // Base64 text is ASCII, so the file size in bytes equals the string length.
            fos.write(data.getBytes("utf-8"));
            fos.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
