/*
 * Ties a LoginManager2 and a BindPresenter to the default Bus and forwards login, account
 * switching, binding and logout to them. The constructor registers both with the bus, and release
 * unregisters and discards them, so each instance needs one release. The static flags are shared
 * by all instances: binding is cleared by login and switchAccount and set by bind, and loggedOut
 * is set by logout.
 */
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
   /**
    * Read and written only through the synchronized static accessors below. By contrast, binding
    * is public and written directly.
    */
   private static boolean loggedOut = false;
   public static boolean binding = false;
   private Context context;
   private LoginManager2 loginManager;
   private BindPresenter bindPresenter;

   public static synchronized boolean getLoggedOut() {
      return loggedOut;
   }

   public static synchronized void setLoggedOut(boolean loggedOut) {
      GoogleLoginManager.loggedOut = loggedOut;
   }

   /**
    * Both helpers get the same context and receive bus events until release is called.
    */
   public GoogleLoginManager(Context context) {
      this.context = context;
      this.loginManager = new LoginManager2(context);
      this.bindPresenter = new BindPresenter(context);
      Bus.getDefault().register(this.loginManager);
      Bus.getDefault().register(this.bindPresenter);
   }

   public void login(Activity activity) {
      binding = false;
      this.loginManager.showLogin(activity);
   }

   /**
    * The flag is set before the two logout calls on the login manager.
    */
   public void logout(Activity activity) {
      setLoggedOut(true);
      this.loginManager.logoutFacebook();
      this.loginManager.logoutGoogle();
   }

   public void switchAccount(Activity activity) {
      binding = false;
      this.loginManager.showSwitchAccount(activity);
   }

   /**
    * The flag is raised before the presenter starts, so anything reading binding during the flow
    * sees true.
    */
   public void bind(Activity activity, String bindType) {
      binding = true;
      this.bindPresenter.bind(activity, bindType);
   }

   /**
    * Each helper is unregistered from the bus before it is torn down. The null checks make a
    * second call do nothing.
    */
   public void release() {
      if(this.loginManager != null) {
         Bus.getDefault().unregister(this.loginManager);
         this.loginManager.release();
      }

      this.loginManager = null;
      if(this.bindPresenter != null) {
         Bus.getDefault().unregister(this.bindPresenter);
         this.bindPresenter.hideDialog();
      }

      this.bindPresenter = null;
   }
}
