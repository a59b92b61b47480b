package com.dradelia.google.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.dradelia.google.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions. Permissions already granted are reported at once; the others
 * are asked of the system through {@link PermissionActivity}, after the rationale listener (if
 * any) where the system says a rationale should be shown.
 * <pre>
 * PermissionUtils.permission("android.permission-group.STORAGE")
 *         .rationale(listener).callback(callback).request();
 * </pre>
 */
public final class PermissionUtils {

    private static final String GROUP_STORAGE = "android.permission-group.STORAGE";
    private static final String GROUP_PHONE = "android.permission-group.PHONE";

    /**
     * The request that the started PermissionActivity serves.
     */
    private static PermissionUtils sPendingRequest;

    private final Set<String> mPermissions = new LinkedHashSet<>();
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;
    private final List<String> mPermissionsRequest = new ArrayList<>();
    private final List<String> mPermissionsGranted = new ArrayList<>();
    private final List<String> mPermissionsDenied = new ArrayList<>();
    private final List<String> mPermissionsDeniedForever = new ArrayList<>();

    private PermissionUtils(String... groups) {
        List<String> requested = getManifestPermissions(Utils.getContext());
        for (String group : groups) {
            for (String permission : expand(group)) {
                if (requested.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
    }

    /**
     * @param groups permission group names ("android.permission-group.STORAGE",
     *               "android.permission-group.PHONE"); each stands for its permissions that the
     *               app's manifest requests. Other names are taken as single permissions.
     */
    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * When every permission is granted, onGranted is called before this returns. Otherwise the
     * answer comes later, on the main thread.
     */
    public void request() {
        Context context = Utils.getContext();
        for (String permission : mPermissions) {
            if (isGranted(context, permission)) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsRequest.add(permission);
            }
        }
        if (mPermissionsRequest.isEmpty()) {
            requestCallback();
            return;
        }
        Activity top = Utils.getTopActivity();
        if (mOnRationaleListener != null && top != null && shouldShowRationale(top)) {
            // Shown over the caller's activity, before the translucent PermissionActivity starts.
            mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        startPermissionActivity();
                    } else {
                        mPermissionsDenied.addAll(mPermissionsRequest);
                        mPermissionsDeniedForever.addAll(mPermissionsRequest);
                        requestCallback();
                    }
                }
            });
            return;
        }
        startPermissionActivity();
    }

    private boolean shouldShowRationale(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : mPermissionsRequest) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private void startPermissionActivity() {
        sPendingRequest = this;
        Activity top = Utils.getTopActivity();
        Context context = top != null ? top : Utils.getContext();
        Intent intent = new Intent(context, PermissionActivity.class);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A denied permission for which the system would show no rationale any more counts as
     * denied forever.
     */
    private void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        List<String> answered = permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions);
        for (String permission : mPermissionsRequest) {
            int index = answered.indexOf(permission);
            if (index >= 0 && index < grantResults.length
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                mPermissionsGranted.add(permission);
            } else {
                // Not answered (the request was interrupted) counts as denied.
                mPermissionsDenied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    mPermissionsDeniedForever.add(permission);
                }
            }
        }
        requestCallback();
    }

    /**
     * onGranted(all) when nothing was denied, else onDenied(deniedForever, denied), where denied
     * holds every denied permission and deniedForever those of them that cannot be asked again.
     */
    private void requestCallback() {
        if (mFullCallback == null) {
            return;
        }
        if (mPermissionsDenied.isEmpty()) {
            mFullCallback.onGranted(new ArrayList<>(mPermissionsGranted));
        } else {
            mFullCallback.onDenied(new ArrayList<>(mPermissionsDeniedForever), new ArrayList<>(mPermissionsDenied));
        }
    }

    private static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> expand(String group) {
        switch (group) {
            case GROUP_STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case GROUP_PHONE:
                return Collections.singletonList(Manifest.permission.READ_PHONE_STATE);
            default:
                return Collections.singletonList(group);
        }
    }

    /**
     * The permissions the app's manifest requests; empty when they cannot be read.
     */
    private static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        /**
         * @param permissionsDeniedForever the denied ones that the system will not ask again
         * @param permissionsDenied        every denied one
         */
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface OnRationaleListener {
        /**
         * Explain why the permissions are needed, then call shouldRequest.again.
         */
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            /**
             * true asks the system; false reports the permissions as denied forever.
             */
            void again(boolean again);
        }
    }

    /**
     * Transparent activity that asks the system for the pending request's permissions and
     * hands the answer back to it, then finishes.
     */
    public static class PermissionActivity extends Activity {

        private static final int REQUEST_CODE = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PermissionUtils request = sPendingRequest;
            if (request == null) {
                finish();
                return;
            }
            // After a recreation the system still holds the first request and answers it here.
            if (savedInstanceState == null) {
                requestPermissions(request.mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = sPendingRequest;
            // Cleared first: the callback may start a new request.
            sPendingRequest = null;
            if (request != null) {
                request.onRequestPermissionsResult(this, permissions, grantResults);
            }
            finish();
        }
    }
}
