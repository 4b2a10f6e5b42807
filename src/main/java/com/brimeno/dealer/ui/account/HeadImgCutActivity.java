/*
 * Crops a picked photo to a centred square avatar, uploads it and records the new address in the
 * stored account. The confirm tap builds the JPEG bytes, and dv.getAliyunInfo asks for the
 * endpoint. The handler's ALIYUNPARAMS branch then starts upload on a worker thread, whose result
 * posts back to call dv.updateUserInfo. The UPDATEUSERINFO branch writes headImg and cutHeadImg
 * into the account record. jpeg, cutHeadImg and headImgUrl carry values between these steps, and
 * the loading dialog stays up from the tap until the chain ends or fails.
 */
package com.brimeno.dealer.ui.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 头像裁剪: shows the centre square of extra picturePath; 确定 scales it to 300px, PUTs the JPEG to
 * the storage endpoint (ALIYUNPARAMS 4) under head_img/ and saves the address (UPDATEUSERINFO 5).
 * AccountDetailActivity reloads the avatar on resume.
 */
public class HeadImgCutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Edge length in pixels of the uploaded avatar, and the short side that decode tries to keep
     * at or above.
     */
    private static final int SIZE = 300;
    private ImageView imgHead;
    private Bitmap bitmap;
    private byte[] jpeg;
    private String cutHeadImg;
    private String headImgUrl;
    private DataVolly dv;
    private ResultObject ro;
    private MyProgressDialog loading;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_headimgcut);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("裁剪头像");
        imgHead = (ImageView) findViewById(R.id.img_head);
        // square view with centerCrop: what is shown is what gets uploaded
        imgHead.getLayoutParams().height = getWidth();
        loading = new MyProgressDialog(this);
    }

    @Override
    protected void initData() {
        dv = new DataVolly(getApplicationContext(), handler);
        // Uses imgHead from initView. A path that cannot be decoded gives null and closes the
        // screen with a toast; onClick reads bitmap without a null check and relies on this exit.
        bitmap = decode(getIntent().getStringExtra("picturePath"));
        if (bitmap == null) {
            SystemUtil.showToastCenter(getApplicationContext(), "请重新选择");
            finish();
            return;
        }
        imgHead.setImageBitmap(bitmap);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    /** Sampled down to about SIZE on the short side. */
    private Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the power-of-two sample while the next step would still leave the short side at
        // least SIZE. For 4000x3000, dividing 3000 by 2, 4 and 8 gives 1500, 750 and 375, all at
        // least 300, so sample reaches 8. 3000/16 is 187, which stops the loop, and the decode
        // comes out at about 500x375. Short sides under 600 keep sample 1.
        while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Takes the centre square of the decoded bitmap. For 500x375, side is 375 and the
                // crop starts at x 62, y 0.
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                Bitmap head = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Filtered scale to 300x300, then JPEG at quality 90. The bytes wait in jpeg until
                // the endpoint reply starts upload.
                head.compress(Bitmap.CompressFormat.JPEG, 90, out);
                jpeg = out.toByteArray();
                loading.show();
                dv.getAliyunInfo();
                break;
        }
    }

    /** PUT off the main thread; the address is saved back on it. */
    private void upload(final String endpoint) {
        // The key is set on the main thread before the worker starts, and the handler reads it
        // again when it saves the account record. Both the uploaded object and the stored
        // cutHeadImg therefore carry the same millisecond name.
        cutHeadImg = "head_img/" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean uploaded = CameraUtils.uploadJpeg(endpoint + cutHeadImg, jpeg);
                // handler was created with the activity on the main thread, so posting to it moves
                // the result and the next request back there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploaded) {
                            headImgUrl = endpoint + cutHeadImg + "?Expires=" + (SystemUtil.getCurrentTime() + 3600);
                            dv.updateUserInfo(headImgUrl);
                        } else {
                            loading.dismiss();
                            SystemUtil.showToastCenter(getApplicationContext(), "头像上传失败，请重试");
                        }
                    }
                });
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                // Other message codes return before the final dismiss, so they leave the loading
                // dialog as it is.
                if (msg.what != MessageDefine.ALIYUNPARAMS && msg.what != MessageDefine.UPDATEUSERINFO) {
                    return;
                }
                if (ro.isSuccess()) {
                    if (ro.isService()) {
                        Info info = ro.getInfo();
                        if ("200".equals(info.getSuccess())) {
                            if (msg.what == MessageDefine.ALIYUNPARAMS) {
                                // the upload goes on; the spinner stays up
                                upload(((Map<String, String>) ro.getData()).get("endpoint"));
                                return;
                            }
                            // Merges the new avatar into the stored account record and saves it.
                            // finish runs first, but the toast and dismiss below still execute.
                            UserInfo userAccount = SharedPreferencesUtil.getAccountUser(getApplicationContext());
                            userAccount.setHeadImg(headImgUrl);
                            userAccount.setCutHeadImg(cutHeadImg);
                            SharedPreferencesUtil.saveAccountUser(getApplicationContext(), userAccount);
                            finish();
                        }
                        // Reached on a non-"200" reply from either step and after a saved update;
                        // the server's message is shown in every one of these cases.
                        SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                    } else {
                        SystemUtil.BusinessError(getApplicationContext(), ro);
                    }
                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                }
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
