/*
 * Forwards a click to the register handler of its PortalLandingActivity; the clicked view is not
 * used.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalLandingActivity;

/**
 * 门户网站访问点击监听器
 */
public class PortalLandingClickListener implements View.OnClickListener {

    /** 宿主PortalLandingActivity的实例 */
    public final PortalLandingActivity app;

    /**
     * 构造函数
     */
    public PortalLandingClickListener(PortalLandingActivity pActivity) {
        this.app = pActivity;
    }

    /**
     * onClick事件
     */
    @Override
    public void onClick(View v) {
        // The handler is static and takes the activity as an argument, rather than being called on
        // the activity.
        PortalLandingActivity.onRegisterClicked(app);
    }

}
