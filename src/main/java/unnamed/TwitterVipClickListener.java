/*
 * Opens the Twitter VIP list screen from the settings activity when clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.TwitterVIPListActivity;

public class TwitterVipClickListener implements View.OnClickListener {

    /** 宿主SettingsActivity的实例 */
    public final SettingsActivity app;

    /**
     * 构造函数
     */
    public TwitterVipClickListener(SettingsActivity pActivity) {
        this.app = pActivity;
    }

    /**
     * onClick事件
     * 打开Twitter VIP列表界面
     */
    @Override
    public void onClick(View v) {
        // The intent is built with the clicked view's context, but the activity held here is the
        // one that starts it.
        Intent vipListActivityIntent = new Intent(v.getContext(), TwitterVIPListActivity.class);
        app.startActivity(vipListActivityIntent);
    }

}
