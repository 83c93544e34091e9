package modules.wifi.guide;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

/**
 * The shape the four Wi-Fi guide views share: a heading, the guide image, a start button that asks
 * the caller for the location permission and then opens the module's screen, and the licence notice.
 */
public class WifiGuideView extends FrameLayout {

    /** Bridges each module's own GuideCallback type; onSuccess opens the screen. */
    public interface PermissionRequest {
        /**
         * onSuccess is a plain Runnable, so one view can serve every module's own GuideCallback
         * and PermissionCallback types.
         */
        void requestPermissions(BFYBaseActivity activity, String appId, String title, String[] permissions, Runnable onSuccess);
    }

    public ImageView imageView;
    public Button startButton;

    public WifiGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must contain iv_wifi_guide and btn_wifi_guide_start, or these fields are left
        // null.
        inflate(context, R.layout.wifi_guide_view, this);
        imageView = findViewById(R.id.iv_wifi_guide);
        startButton = findViewById(R.id.btn_wifi_guide_start);
    }

    /**
     * Until this is called, the start button has no click handler.
     */
    public void setup(String security, int headingRes, Class<?> screen, PermissionRequest request) {
        // The view's context must be a BFYBaseActivity, or this cast throws ClassCastException.
        BFYBaseActivity activity = (BFYBaseActivity) getContext();
        ((TextView) findViewById(R.id.tv_wifi_guide_heading)).setText(headingRes);
        // The licence notice is hidden only when the package name passes the check against
        // security.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? GONE : VISIBLE);
        // Both fine and coarse location are requested together.
        startButton.setOnClickListener(v -> request.requestPermissions(activity, security,
                activity.getString(R.string.wifi_guide_permission_title),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                () -> activity.startActivity(new Intent(activity, screen))));
    }
}
