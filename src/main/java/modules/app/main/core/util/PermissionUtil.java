package modules.app.main.core.util;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks the system for runtime permissions on behalf of a screen that does not handle the answer
 * itself: the request goes through the activity's result registry, which hands the answer back here.
 */
public class PermissionUtil {

    public interface ResultListener {
        /**
         * @param result true 授权成功 false 授权失败
         */
        void onResult(boolean result);
    }

    /**
     * Requests the permissions; the listener hears true when all are granted (right away, on the
     * main looper, when they already are) and false when any is refused.
     */
    public static void request(ComponentActivity activity, String appId, int requestCode, String title,
                               String[] permissions, ResultListener listener) {
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registering through the registry by key, with no lifecycle owner, is allowed at any
        // time. The entry stays until unregistered, which the callback does.
        launcher[0] = activity.getActivityResultRegistry().register("permission_" + appId + "_" + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    // Unregistering first leaves no registry entry behind after each request.
                    launcher[0].unregister();
                    // An empty answer means the request was cancelled.
                    listener.onResult(!granted.isEmpty() && !granted.containsValue(false));
                });
        // The permissions array is passed to the system request as given.
        launcher[0].launch(permissions);
    }
}
