/*
 * Owns one Camera for the life of the surface and drives it from the SurfaceHolder callbacks.
 * surfaceCreated opens the camera, rotates the preview and the JPEG output in portrait, and binds
 * the preview to the surface; surfaceChanged starts the preview; surfaceDestroyed stops it and
 * releases the camera. Each public action checks mCamera first, so a call made before the surface
 * exists, after it is gone, or after opening failed does nothing. takePicture writes the JPEG
 * bytes in the camera callback and posts the path to the handler only if the write succeeds.
 */
package com.brimeno.dealer.view.customcamera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brimeno.dealer.datanet.MessageDefine;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera preview. takePicture() saves the JPEG under external storage dealerCamera/ and sends
 * MessageDefine.TAKEPICFINISH (86) with obj = the file path. Without a camera it does nothing.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Non-null only between a successful open in surfaceCreated and releaseCamera. Every method
     * tests for null to mean "no camera".
     */
    private Camera mCamera;
    /**
     * May stay null. The picture file is then still written, but no message is sent.
     */
    private Handler mHandler;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none, hence the check that follows.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // In portrait the sensor image is landscape. The preview is turned 90 degrees, and
            // setRotation asks the camera to rotate the saved JPEG the same way. In landscape both
            // keep the camera default.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mCamera.setDisplayOrientation(90);
                Camera.Parameters params = mCamera.getParameters();
                params.setRotation(90);
                mCamera.setParameters(params);
            }
            // This only binds the surface. The preview itself starts in surfaceChanged, which the
            // holder calls after this with the surface size.
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // No camera, or no permission: the preview stays empty.
            e.printStackTrace();
            // Releases a camera that opened but failed setup, so it is not left held, and resets
            // mCamera to null.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The null check and the reset make a second call do nothing. The preview is stopped before
     * release.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Public so the caller can restart the preview, which the Camera API stops once a picture has
     * been taken.
     */
    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void setAutoFocus() {
        if (mCamera == null) {
            return;
        }
        try {
            // The result is ignored; the focus pass only sharpens the preview before a picture.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        } catch (RuntimeException e) {
            // Focus is not available (fixed-focus camera or preview not running).
            e.printStackTrace();
        }
    }

    public void takePicture() {
        if (mCamera == null) {
            return;
        }
        // Returns at once; the JPEG arrives later in onPictureTaken. With null shutter and raw
        // callbacks, only JPEG data is delivered.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File dir = new File(Environment.getExternalStorageDirectory(), "dealerCamera");
                // The mkdirs result is not checked. If the folder cannot be made, the
                // FileOutputStream throws and the catch returns before any message is sent.
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (mHandler != null) {
                    // obtainMessage(what, obj) puts the absolute path in msg.obj for the receiver.
                    mHandler.sendMessage(mHandler.obtainMessage(MessageDefine.TAKEPICFINISH, file.getAbsolutePath()));
                }
            }
        });
    }
}
