/*
 * Stand-in for the social network's share dialog, which needs its app and a signed-in account: it
 * posts nothing and logs what it was handed, so that a run can see it.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    private static final String TAG = "ShareDialog";

    public ShareDialog(Activity activity) {
    }

    public void show(SharePhotoContent content) {
        Log.i(TAG, "share " + content.getPhotos().size() + " photo(s), hashtag "
                + content.getShareHashtag().getHashtag());
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            Log.i(TAG, "photo " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
