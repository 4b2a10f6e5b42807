/*
 * Runs a full-screen camera screen: the activity gives its Handler to a CameraSurfaceView, and
 * when that handler gets a TAKEPICFINISH message it stores the file path and swaps the
 * take-picture button for the bottom action bar. Reset swaps them back and restarts the preview,
 * and confirm sends the stored path to PicQueryConfirmActivity and closes this screen. Touches on
 * the RectOnCamera overlay come back through autoFocus, which passes them on to the camera view.
 * picturePath is the only state that the handler and the click handler share.
 */
package com.brimeno.dealer.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.view.customcamera.CameraSurfaceView;
import com.brimeno.dealer.view.customcamera.RectOnCamera;

public class CameraSurfaceActivity extends BaseActivity implements RectOnCamera.IAutoFocus {

    @BindView(R.id.cameraSurfaceView)
    CameraSurfaceView cameraSurfaceView;
    @BindView(R.id.rectOnCamera)
    RectOnCamera rectOnCamera;
    @BindView(R.id.btn_takePic)
    Button btnTakePic;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.img_preview)
    ImageView imgPreview;
    private String picturePath;

    @Override
    protected void loadView() {
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camerasurfaceview);
        // Binding needs the layout already inflated, so it comes after setContentView; it fills
        // the @BindView fields and attaches the @OnClick handler.
        ButterKnife.bind(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // Registers this activity as the callback for RectOnCamera's IAutoFocus.
        rectOnCamera.setIAutoFocus(this);
    }

    @Override
    protected void initData() {
        // Only this handler learns of a finished picture, so without this call picturePath is
        // never set.
        cameraSurfaceView.setHandler(handler);
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, which is the
     * main thread, so handleMessage may change views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // picture taken, obj holds the saved file path
                if (msg.what == MessageDefine.TAKEPICFINISH) {
                    picturePath = (String) msg.obj;
                    // Bottom bar VISIBLE and take button GONE; the third argument is ignored by
                    // setViewState.
                    setViewState(View.VISIBLE,View.GONE,View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @OnClick({R.id.btn_back, R.id.btn_takePic, R.id.btn_reset, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_takePic:
                // Nothing is stored here; the path is recorded only when the handler receives
                // TAKEPICFINISH.
                cameraSurfaceView.takePicture();
                break;
            case R.id.btn_reset:
                // Reverses the state set after a picture: bottom bar GONE, take button VISIBLE.
                setViewState(View.GONE,View.VISIBLE,View.GONE);
                cameraSurfaceView.startPreview();
                break;
            case R.id.btn_sure:
                Intent intent = new Intent(this, PicQueryConfirmActivity.class);
                // picturePath is set only by TAKEPICFINISH, so it is null if no picture has been
                // reported yet.
                intent.putExtra("picturePath", picturePath);
                startActivity(intent);
                // Closing here means Back from the confirm screen does not return to the camera.
                finish();
                break;
        }
    }

    @Override
    public void autoFocus() {
        // 触摸实现自动对焦
        cameraSurfaceView.setAutoFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /***
     * 设置底部操作栏和拍照按钮的可见性；picState 未使用
     */
    public void setViewState(int rlState, int camerBtnState, int picState) {
        rlBottom.setVisibility(rlState);
        btnTakePic.setVisibility(camerBtnState);
    }
}
