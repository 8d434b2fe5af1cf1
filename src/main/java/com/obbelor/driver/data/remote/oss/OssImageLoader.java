/*
 * Wraps an OSSClient for one bucket: upload puts a local file and loadImage fetches and decodes an
 * object, both asynchronously. Each started task is kept in a list so that release can cancel it.
 * Every result passes through send, which posts a Message to the current handler or drops it when
 * none is set. The handler can be given at construction or later through setHandler, and release
 * clears it, which is what stops further messages.
 */
package com.obbelor.driver.data.remote.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obbelor.driver.bean.ImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads photos to an OSS bucket and loads them back. Results go to the handler as messages with
 * the codes ConfirmInfoActivity.handleMessage dispatches on: an image loaded (obj: ImageBean with
 * the bitmap and the caller's busyType) or not (obj: ImageBean with the busyType), an upload done
 * or failed. Without a handler a loaded image is set on its ImageView.
 */
public class OssImageLoader {

    /**
     * MSG_LOAD_FAILED is what a failed upload sends, while a failed or empty load sends
     * MSG_LOAD_ERROR, so the two kinds of failure arrive under different codes.
     */
    public static final int MSG_LOAD_ERROR = 0;
    public static final int MSG_LOAD_SUCCESS = 1;
    public static final int MSG_LOAD_FAILED = 2;
    public static final int MSG_UPLOAD_DONE = 3;

    private final OSSClient oss;
    private final String bucket;
    /**
     * Not final, because setHandler may replace it and release sets it to null; the completion
     * callbacks read it only when they finish.
     */
    private Handler handler;
    private String callbackUrl;
    private String callbackHost;
    /**
     * Holds every started task until release, including tasks that have already finished.
     */
    private final List<OSSAsyncTask<?>> tasks = new ArrayList<>();

    public OssImageLoader(OSSClient oss, String bucket) {
        this(oss, bucket, null);
    }

    public OssImageLoader(OSSClient oss, String bucket, Handler handler) {
        this.oss = oss;
        this.bucket = bucket;
        this.handler = handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The app server OSS calls back after an upload. */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCallbackHost(String callbackHost) {
        this.callbackHost = callbackHost;
    }

    /** Puts the file at filePath into the bucket under objectKey. */
    public void upload(String objectKey, String filePath) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, filePath);
        // With a callback URL set, OSS is asked to call that server after the upload. callbackBody
        // is a plain Java literal, so the ${object} part reaches OSS as written.
        if (!TextUtils.isEmpty(callbackUrl)) {
            Map<String, String> callback = new HashMap<>();
            callback.put("callbackUrl", callbackUrl);
            // callbackHost is sent only together with a callback URL, and only when it is not
            // empty.
            if (!TextUtils.isEmpty(callbackHost)) {
                callback.put("callbackHost", callbackHost);
            }
            callback.put("callbackBody", "filename=${object}");
            request.setCallbackParam(callback);
        }
        // An upload result carries no payload: success and failure both send a null obj.
        tasks.add(oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                send(MSG_UPLOAD_DONE, null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                send(MSG_LOAD_FAILED, null);
            }
        }));
    }

    /** Loads the object at objectKey; busyType comes back in the ImageBean. */
    public void loadImage(String objectKey, ImageView imageView, int busyType) {
        // The bean is created before any check so that every outcome, including an empty key,
        // returns the caller's busyType.
        ImageBean bean = new ImageBean();
        bean.setBusyType(busyType);
        // A null or empty key fails at once without a network call, and is still reported through
        // the handler.
        if (TextUtils.isEmpty(objectKey)) {
            send(MSG_LOAD_ERROR, bean);
            return;
        }
        tasks.add(oss.asyncGetObject(new GetObjectRequest(bucket, objectKey), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // decodeStream returns null when the bytes are not an image, and that case is
                // reported like a failed download.
                Bitmap bitmap = BitmapFactory.decodeStream(result.getObjectContent());
                if (bitmap == null) {
                    send(MSG_LOAD_ERROR, bean);
                } else if (handler == null) {
                    imageView.post(() -> imageView.setImageBitmap(bitmap));
                } else {
                    bean.setBitmap(bitmap);
                    send(MSG_LOAD_SUCCESS, bean);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                send(MSG_LOAD_ERROR, bean);
            }
        }));
    }

    public void load(String objectKey, ImageView imageView, int busyType) {
        loadImage(objectKey, imageView, busyType);
    }

    /** Cancels what is still running; no more messages are sent. */
    public void release() {
        // The handler is cleared before cancelling, so a task that finishes during cancellation
        // finds no target in send.
        handler = null;
        for (OSSAsyncTask<?> task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }

    private void send(int what, Object obj) {
        // The field is read once into a local, so a release between the null check and the send
        // cannot make it null partway through.
        Handler target = handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, what, obj));
        }
    }
}
