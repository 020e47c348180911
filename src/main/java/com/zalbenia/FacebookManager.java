/*
 * Wraps a Facebook SDK client whose access token and expiry are kept in a private preferences
 * file, so a login survives app restarts. The constructor restores any saved credentials. login
 * opens the authorization dialog, and its listener writes the resulting token back. Every
 * postToWall overload ends in a POST Request run on a background task. Plain text goes to the feed
 * edge. Images pass from File to Bitmap to JPEG bytes and go to the photos edge.
 */
package com.zalbenia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FacebookManager {

    /**
     * Permission requested by login(). Posting through postToWall needs a session that granted it.
     */
    private static final String[] PERMISSIONS = { "publish_actions" };
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String PREFERENCES_NAME = "facebook";
    private static final String PREFERENCES_ACCESS_TOKEN = "access_token";
    private static final String PREFERENCES_ACCESS_TOKEN_EXPIRES = "access_token_expires";

    Activity mActivity;
    SharedPreferences mSharedPreferences;
    private Facebook facebook;

    public FacebookManager(Activity activity) {
        mActivity = activity;
        mSharedPreferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        facebook = new Facebook(APP_ID);

        // The boolean result is not used here. On first run the defaults (null token, expiry 0)
        // simply leave the client without a valid session.
        loadCredentials();
    }

    /**
     * Load Facebook credentials.
     * @return True if authorized, false otherwise.
     */
    private boolean loadCredentials() {
        facebook.setAccessToken(mSharedPreferences.getString(PREFERENCES_ACCESS_TOKEN, null));
        // Expiry is stored as a long next to the token. A default of 0 is used when nothing has
        // been saved yet.
        facebook.setAccessExpires(mSharedPreferences.getLong(PREFERENCES_ACCESS_TOKEN_EXPIRES, 0));

        // Validity is decided by the SDK from the token and expiry just set.
        return facebook.isSessionValid();
    }

    /**
     * Save Facebook credentials.
     * @param  facebook Facebook object with valid session.
     * @return          True if save successfully.
     */
    private boolean saveCredentials(Facebook facebook) {
        SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();

        sharedPreferencesEditor.putString(PREFERENCES_ACCESS_TOKEN, facebook.getAccessToken());
        sharedPreferencesEditor.putLong(PREFERENCES_ACCESS_TOKEN_EXPIRES, facebook.getAccessExpires());

        // commit() writes synchronously and returns whether the write reached storage.
        return sharedPreferencesEditor.commit();
    }

    /**
     * Post message to Facebook wall.
     * @param message Message to post.
     */
    public void postToWall(String message) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        parameters.putString("description", "topic share");

        // Text-only posts go to the feed edge as a POST. The caller is not told the outcome; only
        // the task logs it.
        Request request = new Request(facebook.getSession(), "me/feed", parameters, HttpMethod.POST);
        new ATPublishPost().execute(request);
    }

    /**
     * Post message with image to Facebook wall.
     * @param message Message to post.
     * @param image   File image to post.
     */
    public void postToWall(String message, File image) {
        // Decodes the whole image file into memory, then hands the bitmap to the Bitmap overload.
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        this.postToWall(message, bitmap);
    }

    /**
     * Post message with image to Facebook wall.
     * @param message Message to post.
     * @param image   Bitmap image to post.
     */
    public void postToWall(String message, Bitmap image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so the upload is as large as this encoding
        // allows.
        image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] data = bos.toByteArray();
        this.postToWall(message, data);
    }

    /**
     * Post message with image to Facebook wall
     * @param message Message to post.
     * @param image   Byte array image to post.
     */
    public void postToWall(String message, byte[] image) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        parameters.putString("description", "topic share");
        // The raw JPEG bytes travel as the "picture" parameter to the photos edge, together with
        // the same message and description used for text posts.
        parameters.putByteArray("picture", image);

        Request request = new Request(facebook.getSession(), "me/photos", parameters, HttpMethod.POST);
        new ATPublishPost().execute(request);
    }

    /**
     * Post message to wall.
     */
    class ATPublishPost extends AsyncTask<Request, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Request... params) {

            Request request = params[0];
            // Three outcomes. null means executeAndWait threw. false means there was no response
            // or the response carried an error. true means the post succeeded.
            Boolean result = null;

            try {
                com.facebook.Response response = request.executeAndWait();

                if (response != null) {
                    result = response.getError() == null;
                } else {
                    result = false;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after the request and only logs the three outcomes of
            // doInBackground.
            if (result == null) {
                Log.e(this.getClass().getSimpleName(), "Failed to post to wall!");
            } else if (result == false) {
                Log.e(this.getClass().getSimpleName(), "Blank response.");
            } else {
                Log.e(this.getClass().getSimpleName(), "Message posted to your facebook wall!");
            }
        }
    }

    /**
     * Login to Facebook.
     */
    public void login() {
        // FORCE_DIALOG_AUTH forces the dialog form of authorization. Credentials are saved only
        // through LoginDialogListener.onComplete.
        facebook.authorize(mActivity, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
    }
    /**
     * Judges login only by a non-blank token in preferences. The stored expiry and the client's
     * session state are not consulted.
     */
    public boolean isLogin() {

        String acctoken = mSharedPreferences.getString(PREFERENCES_ACCESS_TOKEN, null);
        boolean login = false;
        if (acctoken != null && acctoken.trim().length() !=0) {

            login = true;
        }
        return login;
    }

    class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {
            // Persists the token and expiry now held by the shared client, so the next constructor
            // call can restore them.
            saveCredentials(facebook);
        }

        public void onFacebookError(FacebookError error) {
            Log.e(this.getClass().getSimpleName(), "Authentication with Facebook failed!");
        }

        public void onError(DialogError error) {
            Log.e(this.getClass().getSimpleName(), "Authentication with Facebook failed!");
        }

        public void onCancel() {
            Log.e(this.getClass().getSimpleName(), "Authentication with Facebook cancelled!");
        }
    }
}
