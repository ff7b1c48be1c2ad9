/*
 * Keeps each topic list view as tall as the fragment's root view. On every global layout pass it
 * compares the root height with the stored row height. When the root is taller, it stores the new
 * height and writes it into each topic ListView's layout params. It then refreshes the
 * conversation top.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.fragments.ConversationFragment;

/**
 * Resizes the topic list views to the root view height when that height grows,
 * then updates the conversation top.
 */
public class ConversationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final ConversationFragment fragment;
	
	public ConversationLayoutListener(ConversationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		if (fragment.getView() != null) {		     
			int validHeight = fragment.getView().getHeight();
			
				// This listener only ever raises the stored height. A root that shrinks leaves the
				// lists at the larger size.
				if (validHeight > ConversationFragment.getRowHeight(fragment)) {
					ConversationFragment.setRowHeight(fragment, validHeight);
					for (int junk = 0; junk < ConversationFragment.getTopicViews(fragment).size(); junk++)
					{
						ListView rootView = (ListView) ConversationFragment.getTopicViews(fragment).get(junk);
						
						app.loge("Setting child at " + junk + " to height " + ConversationFragment.getRowHeight(fragment));
	
						ViewGroup.LayoutParams params = rootView.getLayoutParams();
						params.height = ConversationFragment.getRowHeight(fragment);
						
						rootView.setLayoutParams(params);
					}
				}
				// Runs on every layout pass with a view, even when no height changed.
				ConversationFragment.updateConversationTop(fragment);
		}
				
		// Logs even when the view is null, showing the last stored height.
		app.loge("Root View height is: " + ConversationFragment.getRowHeight(fragment));
	}

}
