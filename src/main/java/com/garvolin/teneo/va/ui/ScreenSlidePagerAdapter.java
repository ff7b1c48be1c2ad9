/*
 * Drives a five-page ViewPager, with getItem building a fresh fragment for each page index. As the
 * page-change listener, onPageSelected stops the ack delay timer away from the conversation page,
 * sets the action bar title, asks for storage permission on the media player page and calls
 * onResume on the shown fragment. getFragmentAtPosition first looks a page up by the tag
 * FragmentPagerAdapter gives it, then falls back to a new instance. destroyItem removes a page's
 * fragment outright instead of leaving it to the superclass.
 */
package com.garvolin.teneo.va.ui;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.fragments.ConversationFragment;
import com.garvolin.teneo.va.fragments.FavouritesFragment;
import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.fragments.NotesFragment;
import com.garvolin.teneo.va.fragments.RemindersFragment;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.utils.AckDelayHelper;

import org.apache.log4j.Logger;

public class ScreenSlidePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private static final Logger log = Logger.getLogger(ScreenSlidePagerAdapter.class);

    /**
     * Page positions. getCount returns 5, and both getItem and onPageSelected switch on these
     * values, so all three must change together.
     */
    public static final int FAVOURITES_PAGE_INDEX = 0;
    public static final int CONVERSATION_PAGE_INDEX = 1;
    public static final int MEDIA_PLAYER_PAGE_INDEX = 2;
    public static final int REMINDERS_PAGE_INDEX = 3;
    public static final int NOTES_PAGE_INDEX = 4;

    /**
     * Activity that supplies the fragment manager, strings, permission checks and the action bar.
     */
    public Lyra activity;

    public ScreenSlidePagerAdapter(FragmentManager fm, Lyra activity) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Rebuilds the tag format FragmentPagerAdapter uses for the fragments it adds, so an added
     * page can be found again. With viewId 5 and index 1 the result is "android:switcher:5:1".
     */
    public static String makeFragmentTag(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (DebugHelper.isDebugEnabled()) {
            app.loge("ScreenSlidePagerAdapter.destroyItem() " + object.toString());
        }

        // The superclass is not called. The fragment is removed in a transaction of its own,
        // committed separately from the adapter's transaction.
        FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction();
        trans.remove((Fragment) object);
        trans.commit();
    }

    @Override
    public int getCount() {
        return 5;
    }

    public Fragment getFragmentAtPosition(int pos) {

        // The lookup only finds fragments added under R.id.sectionPager. Otherwise a new fragment
        // from getItem comes back, and it is not added to any manager.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(makeFragmentTag(R.id.sectionPager, pos));
        if (fragment == null) {
            fragment = getItem(pos);
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case FAVOURITES_PAGE_INDEX:
                FavouritesFragment favouritesFragment = new FavouritesFragment();
                return favouritesFragment;
            case CONVERSATION_PAGE_INDEX:
                ConversationFragment conversationFragment = new ConversationFragment();
                return conversationFragment;
            case MEDIA_PLAYER_PAGE_INDEX:
                MediaPlayerFragment mediaPlayerFragment = new MediaPlayerFragment();
                return mediaPlayerFragment;
            case REMINDERS_PAGE_INDEX:
                RemindersFragment remindersFragment = new RemindersFragment();
                return remindersFragment;
            case NOTES_PAGE_INDEX:
                NotesFragment notesFragment = new NotesFragment();
                return notesFragment;
            // Positions outside 0 to 4 give null. getFragmentAtPosition passes that on, and
            // onPageSelected skips the onResume call for it.
            default:
                return null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // kill the ack delay timer if not staying on the conversation page
        if (position != ScreenSlidePagerAdapter.CONVERSATION_PAGE_INDEX) {
            AckDelayHelper.killTimer();
        }

        // Default title, kept for any position not matched below.
        String title = activity.getString(R.string.app_name);

        switch (position) {
            case FAVOURITES_PAGE_INDEX:
                title = "Favourites";
                break;
            case CONVERSATION_PAGE_INDEX:
                title = activity.getString(R.string.app_name);
                break;
            case REMINDERS_PAGE_INDEX:
                title = "Reminders";
                break;
            case NOTES_PAGE_INDEX:
                title = "Notes";
                break;
            case MEDIA_PLAYER_PAGE_INDEX:
                title = "Media Player";
                app.loge("MediaPlayerFragment");
                // Asks only when not yet granted. 113 is the request code the activity's
                // permission callback receives.
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 113);
                }
                break;
        }

        // call onResume on the current fragment page as soon as it is about to be shown.
        Fragment currentFragment = getFragmentAtPosition(position);
        if (currentFragment != null) {
            currentFragment.onResume();
        }
        activity.getActionBar().setTitle(title);
    }
}
