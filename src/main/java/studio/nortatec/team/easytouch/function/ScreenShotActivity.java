/*
 * Captures one screenshot through the media projection API and saves it as a PNG. On creation it
 * starts a background looper thread, hides the floating chat head and asks the user for capture
 * permission. Once the user grants it, it waits 500 ms, then mirrors the screen into an
 * ImageReader through a virtual display. The first frame that arrives is cropped, written under
 * Pictures/Screenshots with a timestamped name, shown in a notification and passed to the media
 * scanner, and then the projection is stopped. Frame handling and projection teardown run on the
 * background looper, and an orientation listener rebuilds the display whenever the rotation
 * changes.
 */
package studio.nortatec.team.easytouch.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.ServiceApplication;
import studio.nortatec.team.easytouch.floatingview.ChatHeadService;

import unnamed.ActionUtils;

/**
 * This is an Activity to capture screencaptures.
 */
@SuppressLint("NewApi")
public class ScreenShotActivity extends Activity {

    private String tag = ScreenShotActivity.class.getName();
    /**
     * Links the permission result in onActivityResult to the request sent by requestPermission;
     * results with any other code are ignored.
     */
    private int requestCode = 100;
    private MediaProjectionManager projectionManager;
    private MediaProjection projection;

    private final String virtualDisplayName = "screencap";
    /**
     * Base path for saved files in onImageAvailable; startCapture creates the same directory from
     * the external storage root before capturing.
     */
    private String saveDirectory =
            Environment.getExternalStorageDirectory() + "/Pictures/Screenshots";
    /**
     * Set by setUpVirtualDisplay from the current display size and used both to size the reader
     * and to crop each frame, so they always describe the reader in use.
     */
    private int screenWidth;
    private int screenHeight;
    private int displayFlags = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY |
            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
    private int densityDpi;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    /**
     * Bound to the background looper started in onCreate; stopCapture, image callbacks and the
     * projection stop teardown all run in order on its queue.
     */
    private Handler handler;
    private OrientationListener orientationListener;
    private Display display;
    /**
     * Last rotation seen by the orientation listener; it starts at 0, so only a change to another
     * rotation rebuilds the display.
     */
    private int rotation;
    /**
     * A frame is saved only while this is 0; frames that arrive before teardown just increment it
     * and request a stop again.
     */
    private int screenshotCount = 0;

    /**
     * Filled from a granted permission result; startCapture does nothing while the code is 0 or
     * the data is null.
     */
    int resultCode = 0;
    Intent resultData = null;

    /**
     * Set to this in onCreate and used to start the chat head service and to show the failure
     * toast from the UI thread.
     */
    private Context context;

    private void showNotification(String title, String text, String path) {
        // Decodes the saved file to use as the notification's large icon, and builds a view intent
        // that opens the file as an image when the notification is tapped.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent, 0);

        // build notification
        Notification.Builder mNotifyBuilder = new Notification.Builder(this);
        mNotifyBuilder.setSmallIcon(R.drawable.ic_crop_original_white_24dp);
        mNotifyBuilder.setTicker(title);
        mNotifyBuilder.setContentTitle(title);
        mNotifyBuilder.setContentText(getResources().getString(R.string.msg_view_screenshot_pic));
        mNotifyBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mNotifyBuilder.setLargeIcon(bmp);
        mNotifyBuilder.setContentIntent(pendingIntent);
        mNotifyBuilder.setAutoCancel(true);

        // The id comes from the millisecond clock cast to int, which keeps its low 32 bits, so
        // captures taken at different milliseconds get separate notifications.
        int notificationId = (int) Calendar.getInstance().getTimeInMillis();
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mNotifyBuilder.build());

        // Posting the notification is the last step of a successful capture, so the activity
        // closes here.
        finish();
    }

    public static String formatTimestamp() {
        Calendar c = Calendar.getInstance();
        // The pattern gives 15 characters: four-digit year, month and day, an underscore, then
        // hours, minutes and seconds, each two digits.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return df.format(c.getTime());
    }

    private void stopCapture() {
        // Posted to the handler so it runs after the frame callback in progress; projection.stop
        // triggers ProjectionCallback.onStop, whose teardown is queued behind this runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (projection != null) {
                    projection.stop();
                    // Calling onDestroy here clears the enabled flag; because virtualDisplay is
                    // set by then, it leaves quitting the looper to the queued teardown.
                    onDestroy();
                    finish();
                    // Shows the chat head again, which also resets the enabled flag.
                    showChatHead();
                }
            }
        });
    }

    private void makeStatusBarTransparent() {
        try {
            // Only Lollipop and later support setting the status bar color; any failure is logged
            // and the activity continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    private void hideChatHead() {
        // The flag is set true while the chat head is hidden; showChatHead sets it false when the
        // icon returns.
        ServiceApplication.enabled = true;
        Intent intent = new Intent(context, ChatHeadService.class);
        // The visibility is passed by enum name under the service's update key, and startService
        // delivers it to the running service.
        intent.putExtra(ChatHeadService.iconUpdateKey, ChatHeadService.Visibility.HIDDEN.name());
        context.startService(intent);
    }

    private void showChatHead() {
        ServiceApplication.enabled = false;
        Intent intent = new Intent(context, ChatHeadService.class);
        intent.putExtra(ChatHeadService.iconUpdateKey, ChatHeadService.Visibility.SHOW.name());
        context.startService(intent);
    }

    /**
     * Starts projection.
     */
    @SuppressLint("NewApi")
    public void startCapture() {
        if (this.resultCode != 0 && this.resultData != null) {
            // The projection comes from the stored permission result; without it, nothing is set
            // up.
            projection = projectionManager.getMediaProjection(this.resultCode, this.resultData);

            if (projection != null) {

                ActionUtils.ensureExternalDir("/Pictures/Screenshots");
                File rootDir = new File(Environment.getExternalStorageDirectory(),
                        "Pictures/Screenshots");

                // Capture continues only if the save directory exists or can be created; otherwise
                // the projection is stopped through stopCapture.
                if (rootDir.exists() || rootDir.mkdirs()) {
                    // create a virtual display for the capture
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // The screen density is stored for setUpVirtualDisplay, which creates the
                    // virtual display at this density.
                    densityDpi = metrics.densityDpi;
                    display = getWindowManager().getDefaultDisplay();

                    // create virtual display depending on device width / height
                    setUpVirtualDisplay();

                    // register orientation change callback
                    orientationListener = new OrientationListener(this);
                    // If the device cannot report orientation, the listener stays off and the
                    // display keeps its first size.
                    if (orientationListener.canDetectOrientation()) {
                        orientationListener.enable();
                    }

                    // register media projection stop callback
                    projection.registerCallback(new ProjectionCallback(), handler);
                } else {
                    Log.e(tag, "failed to create file storage directory.");
                    stopCapture();
                }
            }
        }
    }

    /**
     * Requests permission to do screen capture.
     */
    @SuppressLint("NewApi")
    void requestPermission(){
        // The system consent dialog's result returns to onActivityResult under requestCode.
        Intent intent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(intent, requestCode);
    }

    /**
     * Creates a virtual display with current screen properties.
     */
    public void setUpVirtualDisplay() {
        Point size = new Point();
        // Reads the size for the current rotation, so a 1080x1920 portrait screen gives a
        // 1920x1080 reader after turning to landscape. Requires projection, display and densityDpi
        // to be set first.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // RGBA_8888 uses 4 bytes per pixel, and the reader holds at most 2 images at once.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);

        virtualDisplay = projection.createVirtualDisplay(virtualDisplayName,
                screenWidth, screenHeight, densityDpi, displayFlags, imageReader.getSurface(),
                null, handler);
        // The listener is attached on the handler, so frames are processed on the background
        // thread rather than the UI thread.
        imageReader.setOnImageAvailableListener(new ImageAvailableListener(), handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // On denial the user is told, the chat head returns and the activity closes without
            // capturing.
            if (resultCode != RESULT_OK) {
                String message = getResources().getString(R.string.msg_permision_denied);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                showChatHead();
                finish();
            } else {
                this.resultData = data;
                this.resultCode = resultCode;
                // The Handler created here is bound to the main looper, so startCapture runs on
                // the UI thread 500 ms after the grant.
                final int delayMillis = 500;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCapture();
                    }
                }, delayMillis);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        makeStatusBarTransparent();

        // before call super.onCreate method
        super.onCreate(savedInstanceState);

        // Must be obtained before requestPermission, which uses it to build the consent intent.
        projectionManager = (MediaProjectionManager) getSystemService
                (Context.MEDIA_PROJECTION_SERVICE);
        context = this;

        // background looper thread for capture callbacks
        new Thread() {
            @Override
            public void run() {
                // The handler is created on this new thread, so it posts onto this thread's looper
                // rather than the main one.
                Looper.prepare();
                handler = new Handler();
                Looper.loop();
            }
        }.start();

        // The chat head is hidden before the consent dialog appears.
        hideChatHead();
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set by hideChatHead whichever way the activity ends.
        ServiceApplication.enabled = false;
        // Without a capture display the callback looper ends here; with one, the projection's
        // stop teardown ends it once it has run there.
        if (virtualDisplay == null) {
            handler.getLooper().quitSafely();
        }
    }

    @SuppressLint("NewApi")
    class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        private ImageAvailableListener() {}

        @Override
        @SuppressLint("NewApi")
        public void onImageAvailable(ImageReader reader) {
            Log.i(tag, "in OnImageAvailable");
            FileOutputStream fos = null;
            Bitmap bitmap = null;
            Image image = null;

            try {
                // acquireLatestImage returns the newest frame and drops older ones; when no frame
                // is available it returns null and nothing is done.
                image = imageReader.acquireLatestImage();

                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be wider than the image. For example, with a width of 1080, a pixel
                    // stride of 4 and a row stride of 4352, the padding is 4352 - 4320 = 32 bytes,
                    // so the bitmap is 1080 + 32/4 = 1088 pixels wide.
                    int rowPadding = rowStride - pixelStride * screenWidth;

                    // create bitmap
                    bitmap = Bitmap.createBitmap(screenWidth + rowPadding /
                            pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                    // The buffer's rows are copied as they are, padding included, which is why the
                    // bitmap width was widened above.
                    bitmap.copyPixelsFromBuffer(buffer);

                    // crop the row padding, then write bitmap to a file
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, screenWidth, screenHeight);
                    if (screenshotCount == 0) {
                        String fileName =
                                saveDirectory + "/screenshot_" + formatTimestamp() + ".png";
                        // PNG is lossless, so the quality value 100 does not change the output.
                        fos = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        image.close();

                        screenshotCount++;
                        // showNotification also finishes the activity.
                        showNotification("Screenshot captured", "Tap to view screenshot.",
                                fileName);

                        // Scanning registers the new file with the media store so gallery apps can
                        // list it; the callback only logs the result.
                        MediaScannerConnection.scanFile(ScreenShotActivity.this,
                                new String[] {fileName}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });

                        stopCapture();
                    } else {
                        // Frames that arrive after the first one are not saved.
                        screenshotCount++;
                        stopCapture();
                    }
                }
            } catch (Exception e) {
                // Any failure in decoding or writing also ends the capture.
                e.printStackTrace();
                // A frame that can't be saved ends the capture too, and the user is told.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.msg_screenshot_failed, Toast.LENGTH_LONG).show();
                    }
                });
                stopCapture();
            } finally {
                // The stream, bitmap and image are released on both the success path and the
                // failure path.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }

                if (image != null) {
                    image.close();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    class ProjectionCallback extends MediaProjection.Callback {
        private ProjectionCallback() {}

        @Override
        public void onStop() {
            // Runs when the projection stops, including when stopCapture calls projection.stop.
            Log.e("ScreenCapture", "stopping projection.");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Tear down in the order display, reader, orientation listener, then this
                    // looper. After this no further frames or rotations are handled for this
                    // projection.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (imageReader != null) {
                        // Passing a null listener stops onImageAvailable from being called for
                        // this reader, and closing it frees its buffers.
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    // quitSafely lets messages already due on this looper run and then ends the
                    // thread.
                    projection.unregisterCallback(ProjectionCallback.this);
                    handler.getLooper().quitSafely();
                }
            });
        }
    }

    class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        @SuppressLint("NewApi")
        public void onOrientationChanged(int orientation) {
            // Locks on the listener so overlapping rotation callbacks cannot rebuild the display
            // at the same time.
            synchronized (this) {
                int rotation = display.getRotation();
                // Only an actual rotation change rebuilds the display; other orientation updates
                // are ignored.
                if (rotation != ScreenShotActivity.this.rotation) {
                    ScreenShotActivity.this.rotation = rotation;
                    try {
                        // clean up
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        if (imageReader != null) {
                            // The listener is detached before the reader closes so no frame
                            // callback reaches the old reader during the swap.
                            imageReader.setOnImageAvailableListener(null, null);
                            imageReader.close();
                        }

                        // re-create virtual display depending on device width / height
                        setUpVirtualDisplay();
                    } catch (Exception e) {
                        // A failed rebuild is only printed; capture keeps whatever state it
                        // reached.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
