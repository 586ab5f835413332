/*
 * Robolectric tests of the avatar flow started by IUserHeaderInterface.reviseUserHeader(type, fn):
 * type 1 opens a picker, type 2 the camera, type 3 nothing. Results are fed back through the
 * shadow activity; picked Uris are resolved to files and cropped, and the final bitmap must reach
 * Lua callback fn as one URL-safe base64 PNG of 150 by 150, also written to external storage.
 * MediaStoreProvider answers media queries with predictable paths.
 */
package TorbeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.Game;
import utils.PhotoUtil;

@RunWith(RobolectricTestRunner.class)
public class UserHeaderTest {
    private Activity activity;
    /**
     * Shadow of that activity, used to read the next activity started for a result and to feed
     * results back.
     */
    private ShadowActivity shadow;

    /** The media store's answer: the file path of each picture. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column, in one row, whatever the Uri or projection.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            // The path comes from the Uri's last segment, so images/media/7 gives
            // /sdcard/DCIM/7.jpg.
            cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        // Mounted, so external storage can take the BitmapBase64.txt and bitmap.png files checked
        // later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Game.launch().get();
        shadow = shadowOf(activity);
    }

    private static Intent withBitmap() {
        // A red 200 by 120 picture in the data extra, as camera and crop results carry it; its
        // shape differs from the 150 square so scaling shows.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new Intent().putExtra("data", bitmap);
    }

    /** Waits for fn's one answer and checks that it is the rounded 150x150 PNG. */
    private static void assertAvatar(int fn) throws Exception {
        // Waits until fn has been called at least once.
        Game.await(() -> !Game.lua(fn).isEmpty());
        List<String> answer = Game.lua(fn);
        assertEquals(1, answer.size());
        String data = answer.get(0);
        // No plus, slash or newline: the text must be URL-safe base64 without line wrapping.
        assertFalse(data.contains("+") || data.contains("/") || data.contains("\n"));
        byte[] png = Base64.decode(data, Base64.URL_SAFE);
        // Bytes 1 to 3 of a PNG signature spell PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(150, avatar.getWidth());
        assertEquals(150, avatar.getHeight());
        // Both points are red only if the picture fills the full height: scaled keeping its 200 by
        // 120 shape it would be 150 by 90, leaving row 140 empty; neither point lies near a
        // rounded corner.
        assertEquals(Color.RED, avatar.getPixel(75, 60));
        assertEquals(Color.RED, avatar.getPixel(75, 140));
        File root = Environment.getExternalStorageDirectory();
        // The same text is written to BitmapBase64.txt at the storage root.
        assertEquals(data, new String(Files.readAllBytes(new File(root, "BitmapBase64.txt").toPath()), "UTF-8"));
        // bitmap.png is awaited until it holds the decoded PNG's length, as it may be written
        // after the callback.
        Game.await(() -> new File(root, "bitmap.png").length() == png.length);
    }

    @Test
    public void pickedPhotoReachesLuaAsABase64Png() throws Exception {
        IUserHeaderInterface.reviseUserHeader(1, 11);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A result carrying a bitmap goes straight to Lua with no crop step.
        shadow.receiveResult(pick, Activity.RESULT_OK, withBitmap());
        assertAvatar(11);
        // The open-chooser flag is cleared once the result is handled.
        assertFalse(PhotoUtil.isOpenChoose);
    }

    @Test
    public void pickedMediaStoreUriIsCroppedFromItsFile() throws Exception {
        // Registers the provider under the media store authority so media Uris resolve through it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        IUserHeaderInterface.reviseUserHeader(1, 12);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Crop starts on the file found through the DATA column, not on the picked Uri.
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/7.jpg")), crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_OK, withBitmap());
        assertAvatar(12);

        // A document that stands for a media store picture.
        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.providers.media.documents";
        documents.packageName = "com.android.providers.media";
        documents.name = "MediaDocumentsProvider";
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(documents);
        IntentFilter filter = new IntentFilter(DocumentsContract.PROVIDER_INTERFACE);
        // isDocumentUri only accepts an authority whose provider answers the documents provider
        // interface, so both the provider and its filter are needed.
        shadowOf(activity.getPackageManager()).addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name), filter);
        IUserHeaderInterface.reviseUserHeader(1, 12);
        pick = shadow.getNextStartedActivityForResult().intent;
        // Id image:9 maps to media id 9, whose DATA path is /sdcard/DCIM/9.jpg.
        Uri document = DocumentsContract.buildDocumentUri(documents.authority, "image:9");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/9.jpg")), shadow.getNextStartedActivityForResult().intent.getData());

        // A picture whose file can't be found is cropped from its own Uri.
        IUserHeaderInterface.reviseUserHeader(1, 12);
        pick = shadow.getNextStartedActivityForResult().intent;
        // No provider serves this authority, so no path is found and crop gets the Uri itself.
        Uri unknown = Uri.parse("content://gallery.app/picture/5");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(unknown));
        assertEquals(unknown, shadow.getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void photoTakenByTheCameraIsCroppedAndReachesLua() throws Exception {
        IUserHeaderInterface.reviseUserHeader(2, 13);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Null data is accepted; crop then uses PhotoUtil's camera temp file.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(PhotoUtil.getCameraTempFile(activity)), crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_OK, withBitmap());
        assertAvatar(13);
    }

    @Test
    public void otherTypesAndCancelledPicksCallNothing() throws Exception {
        IUserHeaderInterface.reviseUserHeader(3, 14);
        assertNull(shadow.getNextStartedActivityForResult());

        IUserHeaderInterface.reviseUserHeader(1, 14);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Set while a chooser is open.
        assertTrue(PhotoUtil.isOpenChoose);
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Lets the cancelled result be handled before checking.
        Game.idle();
        assertFalse(PhotoUtil.isOpenChoose);
        assertNull(shadow.getNextStartedActivityForResult());
        // A cancelled pick never calls Lua.
        assertTrue(Game.lua(14).isEmpty());
    }
}
