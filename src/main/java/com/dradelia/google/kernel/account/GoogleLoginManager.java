package com.dradelia.google.kernel.account;

import android.app.Activity;
import android.content.Context;

import com.dradelia.google.kernel.bind.BindPresenter;
import com.dradelia.google.kernel.login.LoginManager2;
import com.dradelia.google.xbus.Bus;

public class GoogleLoginManager {
   public static final String TYPE_1 = "1";
   public static final String TYPE_2 = "2";
   public static final String TYPE_3 = "3";
   public static final String TYPE_4 = "4";
   public static final String KEY_TOKEN = "tokenString";
   public static final String KEY_APP_ID = "appid";
   public static final String KEY_USER_ID = "userID";
   public static final String KEY_REFRESH_DATE = "refreshDate";
   public static final String KEY_EXPIRATION_DATE = "expirationDate";
   public static final String KEY_PLAYER_ID = "playerID";
   public static final String KEY_DISPLAY_NAME = "displayName";
   public static final String KEY_GOOGLE_NAME = "googleName";
   private static boolean signedIn = false;
   public static boolean loggingIn = false;
   private Context context;
   private LoginManager2 connectionHandler;
   private BindPresenter signInHandler;

   public static synchronized boolean getSignedIn() {
      return signedIn;
   }

   public static synchronized void setSignedIn(boolean tag) {
      signedIn = tag;
   }

   public GoogleLoginManager(Context context) {
      this.context = context;
      this.connectionHandler = new LoginManager2(context);
      this.signInHandler = new BindPresenter(context);
      Bus.getDefault().register(this.connectionHandler);
      Bus.getDefault().register(this.signInHandler);
   }

   public void connect(Activity activity) {
      loggingIn = false;
      this.connectionHandler.showFacebookLogin(activity);
   }

   public void signIn(Activity context) {
      setSignedIn(true);
      this.connectionHandler.logoutFacebook();
      this.connectionHandler.logoutGoogle();
   }

   public void disconnect(Activity activity) {
      loggingIn = false;
      this.connectionHandler.showGoogleLogin(activity);
   }

   public void loginWithToken(Activity activity, String token) {
      loggingIn = true;
      this.signInHandler.bind(activity, token);
   }

   public void release() {
      if(this.connectionHandler != null) {
         Bus.getDefault().unregister(this.connectionHandler);
         this.connectionHandler.release();
      }

      this.connectionHandler = null;
      if(this.signInHandler != null) {
         Bus.getDefault().unregister(this.signInHandler);
         this.signInHandler.hideDialog();
      }

      this.signInHandler = null;
   }
}
