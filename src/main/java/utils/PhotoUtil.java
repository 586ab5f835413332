/*
 * Launches the system gallery picker, the camera or the crop activity, and turns whichever image
 * comes back into a 150x150 bitmap with rounded corners for a caller-supplied callback. The host
 * Activity must forward its own onActivityResult here, because that method is where the results
 * are read. Shared static state ties the steps together: mGetBitmap holds the single callback, and
 * three flags mark which request is still outstanding. Gallery and camera results go through
 * startPhotoZoom, or straight to getBitmapCallback when the picker already returned a bitmap.
 * Every result, including null, passes through ImageCircleTask, which reports back on the main
 * thread.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PhotoUtil {

    /**
     * Receives the finished rounded bitmap, or null when no image could be obtained, since a null
     * input goes straight through ImageCircleTask.
     */
    public interface GetBitmap {
        public void getBitmap(Bitmap bitmap);
    }

    /**
     * Only one callback is held at a time, so a later start call replaces an earlier one.
     * startPhotoZoom does not set it, so a crop started on its own reports to whatever was
     * registered last.
     */
    public static GetBitmap mGetBitmap;
    /**
     * The camera output, getCameraTempFile and deleteCameraTempFile all build the same fixed path
     * in the app's DCIM directory, so each capture overwrites the previous one.
     */
    public static final String CAMERA_TEMP_FILENAME = "camera_temp.jpg";

    /**
     * Each start method sets its flag and onActivityResult clears it, so a result carrying the
     * matching request code is handled at most once per launch.
     */
    public static boolean isOpenChoose = false;
    /**
     * These codes must stay distinct from each other and from any other request codes the host
     * Activity uses, or onActivityResult would act on foreign results.
     */
    public static final int REQUEST_CHOOSE = 10002;
    public static boolean isOpenTakePhoto = false;
    public static final int REQUEST_TAKEPHOTO = 10003;
    public static boolean isOpenImageCrop = false;
    public static final int REQUEST_IMAGE_CROP = 10004;

    /**
     * 获取 app 缓存目录
     *
     * @param act：上下文对象
     * @param type：null : /sdcard/Android/data/<application package>/files/
     *              Environment.DIRECTORY_MUSIC :/sdcard/Android/data/<application package>/files/Music
     *              Environment.DIRECTORY_PODCASTS:/sdcard/Android/data/<application package>/files/Podcasts
     *              Environment.DIRECTORY_RINGTONES :/sdcard/Android/data/<application package>/files/Ringtones
     *              Environment.DIRECTORY_ALARMS:/sdcard/Android/data/<application package>/files/Alarms
     *              Environment.DIRECTORY_NOTIFICATIONS :/sdcard/Android/data/<application package>/files/Notifications
     *              Environment.DIRECTORY_PICTURES :/sdcard/Android/data/<application package>/files/Pictures
     *              Environment.DIRECTORY_MOVIES:/sdcard/Android/data/<application package>/files/Movies
     *              Environment.DIRECTORY_DCIM :/sdcard/Android/data/<application package>/files/DCIM
     *              Environment.DIRECTORY_DOCUMENTS :/sdcard/Android/data/<application package>/files/Documents
     * @return
     */
    public static File getAppExternalFileDir(Activity act, String type) {
        // Stays null when the storage state is null or anything other than mounted, and
        // getExternalFilesDir can itself return null, so callers may receive null.
        File appExternalFileDir = null;
        String state = Environment.getExternalStorageState();
        if (state == null) {
            return appExternalFileDir;
        }
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            appExternalFileDir = act.getExternalFilesDir(type);
        }
        return appExternalFileDir;
    }


     /**
     * 删除临时文件
     * @param activity
     * @return
     */
    public static boolean deleteCameraTempFile(Activity activity) {
        // The directory is created before the file is looked up; the mkdirs result is not checked.
        File fileTemp = getAppExternalFileDir(activity, Environment.DIRECTORY_DCIM);
        if (fileTemp != null && !fileTemp.exists()) {
            fileTemp.mkdirs();// 创建文件夹
        }
        File file = new File(fileTemp, CAMERA_TEMP_FILENAME);
        // Returns true only when an existing file could not be deleted; false both after a
        // successful delete and when there was no file.
        boolean isError = false;
        if (file.exists()) {
            isError = !file.delete();
        }
        return isError;
    }

    /**
     * 获取临时文件
     * @param activity
     * @return
     */
    public static File getCameraTempFile(Activity activity) {
        File cameraTempFile;
        File fileTemp = getAppExternalFileDir(activity, Environment.DIRECTORY_DCIM);
        if (fileTemp != null && !fileTemp.exists()) {
            fileTemp.mkdirs();// 创建文件夹
        }
        // Only builds the path and creates no file; the camera writes the image there. With a null
        // directory, java.io.File treats the name as a bare relative path.
        cameraTempFile = new File(fileTemp, CAMERA_TEMP_FILENAME);
        return cameraTempFile;
    }


    /**
     * Asks the picker to crop to a 150x150 square and return the pixels inline. A picker that
     * ignores these extras returns a Uri instead, which onActivityResult sends on to
     * startPhotoZoom.
     */
    public static void startSelectPhoto(Activity activity, GetBitmap getBitmap) {
        isOpenChoose = true;
        mGetBitmap = getBitmap;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 150 matches the size ImageCircleTask draws, so an inline result needs no further
        // scaling.
        int crop = 150;
        intent.putExtra("outputX", crop);
        intent.putExtra("outputY", crop);
        intent.putExtra("scale", true);        //是否保留比例
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG
                .toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CHOOSE);
    }

    /**
     * 拍照选择
     * 
     * @param activity
     * @param getBitmap
     */
    public static void startTakePhoto(Activity activity, GetBitmap getBitmap) {
        isOpenTakePhoto = true;
        mGetBitmap = getBitmap;
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Points the camera at the same DCIM file that getCameraTempFile rebuilds in the RESULT_OK
        // branch, where the image is read back. Unlike that method, this does not create the
        // directory first.
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getAppExternalFileDir(activity,Environment.DIRECTORY_DCIM), CAMERA_TEMP_FILENAME)));
        // 开启一个带有返回值的Activity，请求码为 REQUEST_TAKEPHOTO
        activity.startActivityForResult(mIntent, REQUEST_TAKEPHOTO);
    }

    /**
     * Asks the crop activity for a 150x150 square returned inline in the "data" extra, and relies
     * on the callback registered by an earlier start call.
     */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        isOpenImageCrop = true;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例 1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的宽高
        int crop = 150;
        intent.putExtra("outputX", crop);
        intent.putExtra("outputY", crop);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 设置为true直接返回bitmap格式
        intent.putExtra("return-data", true);

        activity.startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }

    /**
     * Results with any other request code, or with a result code other than OK or CANCELED, are
     * ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // The cases fall through: cancelling REQUEST_CHOOSE clears all three flags,
        // REQUEST_TAKEPHOTO clears its own flag and the crop flag, and REQUEST_IMAGE_CROP clears
        // only its own. A cancel never calls mGetBitmap.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CHOOSE:
                    if (isOpenChoose) {
                        isOpenChoose = false;
                    }
                case REQUEST_TAKEPHOTO:
                    if (isOpenTakePhoto) {
                        isOpenTakePhoto = false;
                    }
                case REQUEST_IMAGE_CROP:
                    if (isOpenImageCrop) {
                        isOpenImageCrop = false;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE:
                    if (isOpenChoose) {
                        isOpenChoose = false;
                        // 获取返回的数据，这里是android自定义的Uri地址
                        Uri uri;
                        // When the picker honoured the crop extras, the bitmap arrives inline and
                        // goes straight to the callback with no crop step.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        if (null != bitmap){
                            getBitmapCallback(bitmap);
                        }else {
                            uri = data.getData();
                            String uriPath = null;
                            // From KitKat on, the returned Uri is turned into a file path and back
                            // into a file Uri before cropping; without a path it is cropped as it is.
                            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                            // If the path lookup returns null, the original content Uri is passed
                            // to the crop activity unchanged.
                            if (isKitKat) {//获取图片的路径
                                uriPath = ImageUriConvertPath.getPath(activity.getApplicationContext(), uri);
                                if (uriPath != null) {
                                    File file = new File(uriPath);
                                    uri = Uri.fromFile(file);
                                }
                            }
                            if (uri != null) {
                                startPhotoZoom(activity, uri);
                            } else {
                                // Without a Uri there is nothing to crop, so the callback receives
                                // null.
                                getBitmapCallback(null);
                            }
                        }

                    }
                    break;
                case REQUEST_TAKEPHOTO:
                    if (isOpenTakePhoto) {
                        isOpenTakePhoto = false;

                        // Rebuilds the EXTRA_OUTPUT path from startTakePhoto, because the camera
                        // wrote the image to that file.
                        File cameraTempFile = getCameraTempFile(activity);
                        Uri uri = Uri.fromFile(cameraTempFile);
                        if (uri != null) {
                            startPhotoZoom(activity, uri);
                        }
                    }
                    break;
                case REQUEST_IMAGE_CROP:
                    if (isOpenImageCrop) {
                        isOpenImageCrop = false;
                        // Prefers the inline bitmap and falls back to loading the returned Uri
                        // through the content resolver.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        if (null != bitmap){
                            getBitmapCallback(bitmap);
                        }else {
                            Uri uri = data.getData();
                            if (null != uri) {
                                try {
                                    // If loading throws, bitmap stays null, and the finally block
                                    // still invokes the callback, so the caller gets null rather
                                    // than no answer.
                                    bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    getBitmapCallback(bitmap);
                                }
                            }else {
                                getBitmapCallback(bitmap);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Every delivered image is rounded to 150x150 with a 15 px corner radius, which curves 10% of
     * each side. mGetBitmap is read when the task finishes, not when it starts, so a callback
     * registered in the meantime gets the result.
     */
    public static void getBitmapCallback(Bitmap bitmap) {
        new ImageCircleTask(150, 150, 15, new ImageCircleTaskCallBack() {
            @Override
            public void imageCircleTaskCallBack(Bitmap bitmap) {
                if (null != mGetBitmap) {
                    mGetBitmap.getBitmap(bitmap);
                }
            }
        }).execute(bitmap);
    }

    /**
     * The input and the result are both Bitmaps. Progress is never published.
     */
    private static class ImageCircleTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        /**
         * Size of the output bitmap. The input is scaled to exactly this size, so its aspect ratio
         * is not kept.
         */
        private int mWidth;
        private int mHeight;
        /**
         * Corner radius in pixels, used for both x and y.
         */
        private float mRadius;
        private ImageCircleTaskCallBack mCallback;

        public ImageCircleTask(int width, int height, float radius, ImageCircleTaskCallBack callback){
            this.mWidth = width;
            this.mHeight = height;
            this.mRadius = radius;
            this.mCallback = callback;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // 没有图片时直接把 null 交给回调
            if (null == params[0]) {
                return null;
            }
            // An opaque paint is needed because SRC_IN keeps only those source pixels that land on
            // an opaque destination.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setAlpha(255);
            paint.setColor(Color.parseColor("#ffffff"));

            // ARGB_8888 starts fully transparent, which leaves the corners outside the rounded
            // rectangle transparent in the result.
            Bitmap canvasTempBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas roundedImageCanvas = new Canvas(canvasTempBitmap);//创建画布实例
            //RectF classes is encapsulates 4 float values, sufficient to define a finite, non-empty, non infinite rectangle.
            //RectF类封装了4个浮点值，足以定义有限的、非空的、非无穷的矩形。
            RectF roundRect = new RectF(0, 0, mWidth, mHeight);
            //在画布上绘制圆角的矩形区域，这里只有透明和不透明两种颜色可选，不需要设置颜色
            roundedImageCanvas.drawRoundRect(roundRect, mRadius, mRadius, paint);
            //设置画笔的绘图模式的变量
            //Porter-Duff 是一种个合成模式，决定了当绘制源（source）到目标(destination)如何与bitmap混合
            /**
             * SRC
             * Porter-Duff Rule: [Sa, Sc]
             * Display the source image, ignoring the destination image
             * 显示原图像，忽略目标图像
             *
             Destination
             Source      Transparent     Opaque
             +-------------+---------------+
             Transparent |             |               |
             +-------------+---------------+
             Opaque      |    Source   |     Source    |
             +-------------+---------------+
             *
             SRC_IN
             Porter-Duff Rule: [Sa * Da, Sc * Da]
             Display the source image wherever both the source and destination images are opaque, and transparent everywhere else
             源图像与目标图像共同显示不透明时，源图像的其他区域均透明
             Destination
             Source      Transparent        Opaque
             +-------------+--------------+
             Transparent |             |              |
             +-------------+--------------+
             Opaque      | Transparent |    Source    |
             +-------------+--------------+
             *
             SRC_OUT
             Porter-Duff Rule: [Sa * (1 - Da), Sc * (1 - Da)]
             Display the source image wherever the source image is opaque and the destination image is transparent.
             源图像不透明，目标图像透明时的显示部分
             Destination
             Source      Transparent      Opaque
             +-------------+--------------+
             Transparent |             |              |
             +-------------+--------------+
             Opaque      |    Source   |               |
             +-------------+--------------+
             */
            //先画好目标图像(destination),再画原图像 (source)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Scaled to fill the canvas. Only pixels inside the opaque rounded shape survive SRC_IN.
            roundedImageCanvas.drawBitmap(Bitmap.createScaledBitmap(params[0], mWidth, mHeight, true), 0, 0, paint);

            // The caller's bitmap is recycled once the scaled copy has been drawn, so it must not
            // be used after it is passed to getBitmapCallback.
            if (!params[0].isRecycled()) {
                params[0].recycle();
            }
            return canvasTempBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (null != mCallback){
                mCallback.imageCircleTaskCallBack(bitmap);
            }
        }
    }

    /**
     * Connects ImageCircleTask to getBitmapCallback, which forwards the result to mGetBitmap.
     */
    public interface ImageCircleTaskCallBack {
        void imageCircleTaskCallBack(Bitmap bitmap);
    }
}
