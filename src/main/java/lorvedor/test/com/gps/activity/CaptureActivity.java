/*
 * Scanner screen that ties the camera to the activity lifecycle and the preview surface. The
 * camera is opened in onResume and released in onPause, while the SurfaceHolder callbacks track
 * whether a surface exists. Preview starts only when both are present, and whichever of the two
 * arrives last calls startPreview. Each preview frame goes to onPreviewFrame, which tries to
 * decode it and, on success, finishes with the text.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import lorvedor.test.com.gps.R;

/**
 * The scanner (frame number, device IMEI): the camera's preview frames are decoded with zxing
 * (QR and 1D codes); the first code read goes back as extra "result" with RESULT_OK. Back
 * returns nothing.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {

    Camera camera;
    SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to tell whether the
     * surface is already there.
     */
    boolean hasSurface = false;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("扫一扫");
        ImageView leftImage = (ImageView) findViewById(R.id.title_left);
        leftImage.setOnClickListener(this);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open opens the first back-facing camera and returns null when there is none.
            // That null makes the next call fail, which is handled below.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (Exception e) {
            // No camera, or no permission for it.
            e.printStackTrace();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered for a released
            // camera. Releasing lets other apps open the camera again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /** One preview frame (NV21: its first width x height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // camera is null after onPause or a failed open, so late frames are ignored.
        if (camera == null || data == null) {
            return;
        }
        // The buffer is read at the current preview size. The whole frame, unmirrored, is the
        // decode area, so the buffer must hold at least width times height luminance bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            System.out.println("扫描结果:" + result.getText());
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            // Detaching the callback stops further frames from reaching this method while the
            // activity finishes.
            camera.setPreviewCallback(null);
            finish();
        } catch (Exception e) {
            // No code in this frame: wait for the next.
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
