package com.garvolin.teneo.va.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.ConversationTopicListView;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GuiUtils;

import java.util.ArrayList;

import unnamed.AnimatorEndListener;
import unnamed.ConversationGestureListener;
import unnamed.ConversationLayoutListener;
import unnamed.MicTutorialAnimationListener;
import unnamed.ScrollToRowRunnable;
import unnamed.SwipeTutorialAnimationListener;
import unnamed.TopicLayoutListener;
import unnamed.ViewListAdapter;

/**
 * Holds the main conversation screen with topics and messages.
 */
public class ConversationFragment extends LyraFragment {
	
	/**
	 * Gesture detector for processing touch events in incoming views.
	 */
	public GestureDetector gestureDetector;
	
	/**
	 * Pixel height of one topic row. The conversation layout's top is set to -rowHeight *
	 * currentIndex; for example, rowHeight 800 and index 2 give -1600. While it is 0, scrolling
	 * moves nothing.
	 */
	public int rowHeight = 0;
	
	/**
	 * Index into topicViews of the topic in view. getCurrentListView throws if it is outside the
	 * list.
	 */
	public int currentIndex = 0;
	
	/**
	 * Holds the running scroll animation so that animateScroll can end it before starting the next
	 * one.
	 */
	public ObjectAnimator anim = null;
	
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	/**
	 * The first topic list view; its layout params and padding are copied to new topic views.
	 */
	public ConversationTopicListView topicView = null;
	
	/**
	 * The topic list views containing the conversation items.
	 */
	public ArrayList<ConversationTopicListView> topicViews = new ArrayList<ConversationTopicListView>();
	
	/**
	 * The fragments layout containing the views.
	 */
	public LinearLayout conversationView = null;
	
	/**
	 * The transcript mode.
	 */
	public int transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
	
	public ConversationFragment() {
		super();
	}
	
	public static int getRowHeight(ConversationFragment fragment) {
		return fragment.rowHeight;
	}
	
	public static int setRowHeight(ConversationFragment fragment, int rowHeight) {
		fragment.rowHeight = rowHeight;
		return rowHeight;
	}
	
	public static ArrayList<ConversationTopicListView> getTopicViews(ConversationFragment fragment) {
		return fragment.topicViews;
	}
	
	public static void updateConversationTop(ConversationFragment fragment) {
		fragment.updateConversationTopInternal();
	}
	
	public static ConversationTopicListView getTopicView(ConversationFragment fragment) {
		return fragment.topicView;
	}
	
	public static LinearLayout getConversationView(ConversationFragment fragment) {
		return fragment.conversationView;
	}
	
	public static int getCurrentIndex(ConversationFragment fragment) {
		return fragment.currentIndex;
	}
	
	/**
	 * Returns the value before the increment, so 2 returns 2 and leaves 3. It is not clamped to
	 * the size of topicViews.
	 */
	public static int incrementCurrentIndex(ConversationFragment fragment) {
		return fragment.currentIndex++;
	}
	
	/**
	 * Returns the value before the decrement and does not stop at 0.
	 */
	public static int decrementCurrentIndex(ConversationFragment fragment) {
		return fragment.currentIndex--;
	}
	
	public static ObjectAnimator getAnim(ConversationFragment fragment) {
		return fragment.anim;
	}
	
	public static ObjectAnimator setAnim(ConversationFragment fragment, ObjectAnimator anim) {
		fragment.anim = anim;
		return anim;
	}
	
	public static void scrollFragmentToCurrentTopic(ConversationFragment fragment) {
		fragment.scrollToCurrentTopic();
	}
	
	public static int getTranscriptMode(ConversationFragment fragment) {
		return fragment.transcriptMode;
	}
	
	/**
	 * Adds a new row to the current topic view.
	 * @param view The view to add as a row.
	 */
	public void addRowToCurrentTopic(View view) {
		// The tutorial check runs even when there is no topic to add to.
		showTutorialIfNeeded();
		
		if (topicViews.size() <= 0) {
			return;
		}
		
		// Always targets the last topic, not the one at currentIndex.
		ConversationTopicListView cView = topicViews.get(topicViews.size() - 1);
		ViewListAdapter adapter = (ViewListAdapter)cView.getAdapter();
		int count = adapter.getCount();
		
		// Only the first row of a topic gets the top-padding frame.
		if (count == 0) {
			view = wrapInFrameIfNeeded(view);
		}
		
		// Transcript mode is disabled when the topic holds fewer than two rows. Nothing in this
		// method turns it back on.
		if (count < 2) {
			cView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		}
		
		adapter.addItem(view);
		
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new ScrollToRowRunnable(this, cView), 50);
	}
	
	/**
	 * Adds a new row to the current topic and animates to it.
	 * @param view The view you want to add.
	 */
	public void addRowToCurrentTopicAndAnimateToIt(View view) {
		addRowToCurrentTopic(view);
		
		// Scrolls only when the last topic is not already current.
		int newIndex = topicViews.size() - 1;
		if (currentIndex != newIndex) {
			currentIndex = newIndex;
			scrollToCurrentTopic();
		}
	}
	
	/**
	 * Adds a new row to a new topic.
	 * @param view View containing text to add.
	 */
	public void addRowToNewTopic(View view) {
		showTutorialIfNeeded();
		
		hideActionViews();
		
		// Wrapped before the empty check so both paths add the same view. On the reuse path, the
		// second wrap call leaves a frame unchanged because the class no longer matches.
		View v = wrapInFrameIfNeeded(view);
		
		// Checking for empty conversation
		if (topicViews.size() == 1
				&& ((ViewListAdapter)topicViews.get(0).getAdapter()).getCount() == 0) {
			
			// Reuses the empty first topic instead of appending a second one.
			addRowToCurrentTopic(v);
			return;
		}
		
		ArrayList<View> views = new ArrayList<View>();
		views.add(v);
		
		addNewTopicViewWithMessages(views);
	}

	/**
	 * Adds a new row to a new topic and animates to it.
	 * @param view View containing text to add.
	 */
	public void addRowToNewTopicAndAnimateToIt(View view) {
		addRowToNewTopic(view);
		
		// Scrolls even when the index did not change.
		currentIndex = topicViews.size() - 1;
		scrollToCurrentTopic();
	}
	
	/**
	 * Adds an empty row to a new topic.
	 */
	public void addEmptyRowToNewTopic() {
		addNewTopicViewWithMessages(new ArrayList<View>());
	}
	
	/**
	 * Requires topicView from onCreateView, or this throws. The layout params object is shared
	 * with topicView, not copied. The view is appended to conversationView in the same order as
	 * topicViews, which the -rowHeight * index offset relies on.
	 */
	public void addNewTopicViewWithMessages(ArrayList<View> views) {
		ViewGroup.LayoutParams params = topicView.getLayoutParams();
		ConversationTopicListView lv = new ConversationTopicListView(ApplicationClass.getApp());
		lv.setLayoutParams(params);
		lv.setTranscriptMode(transcriptMode);
		lv.setPadding(topicView.getPaddingLeft(), topicView.getPaddingTop(), topicView.getPaddingRight(), topicView.getPaddingBottom());
		lv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		setupTopicAdapter(lv, views);
		topicViews.add(lv);
		conversationView.addView(lv);
	}
	
	/**
	 * Wraps an unattached message bubble in a frame with top padding.
	 * 
	 * @param view the row view
	 * @return the frame containing the view, or the view itself
	 */
	public final View wrapInFrameIfNeeded(View view) {
		// Wrapping the first row in a container to add padding to the top.
		if (view.getClass().equals(RoundedCornerMessageView.class) &&view.getParent() == null) {
			FrameLayout frameLayout = new FrameLayout(getActivity());
			frameLayout.setPadding(0, GuiUtils.getPixelsForDip(getActivity(), 20), 0, 0);
			frameLayout.addView(view);
			view = frameLayout;
		}
		
		return view;
	}
	
	public void pruneTemporaryMessages() {
		for (int i = 0; i < topicViews.size(); ++i) {
			ConversationTopicListView listView = topicViews.get(i);
			
			ViewListAdapter adp = (ViewListAdapter)listView.getAdapter();
			for (int j = 0; j < adp.getCount(); ++j) {
				View v = adp.getItem(j);
				if (v.getTag(R.id.temporary_text) != null) {
					
					// The tag is parsed through its string form, so Boolean.TRUE or the text
					// "true" in any case counts as temporary, and anything else does not.
					boolean istemp = Boolean.valueOf("" + v.getTag(R.id.temporary_text));
					
					if (istemp) {
						adp.removeItem(v);
						--j;
					}
				}
			}
		}
	}
	
	/**
	 * Moves the last message to a new topic if it is user input, otherwise starts an empty topic.
	 */
	public void moveLastMessageToNewTopic() {
		if (topicViews.size() <= 0) {
			return;
		}
		
		ConversationTopicListView cView = topicViews.get(topicViews.size() - 1);
		final ViewListAdapter adapter = (ViewListAdapter) cView.getAdapter();
		if (adapter.getCount() <= 0) {
			return;
		}
		
		View v = adapter.getItem(adapter.getCount() - 1);
		
		Object o = v.getTag(R.id.conversation_user_input);
		// The tag must be a Boolean, or the cast throws.
		if (o != null && (Boolean)o) {
			// Removed first so the message appears only in the new topic.
			adapter.removeItem(v);
			addRowToNewTopicAndAnimateToIt(v);
		} else {
			// currentIndex is left unchanged on this path.
			addEmptyRowToNewTopic();
		}
	}
	
	/**
	 * Resume the previous topic.
	 */
	public void resumePreviousTopic() {
		if (topicViews.size() < 2) {
			return;
		}
		
		// Takes the topic before the last. Its first row moves to the new topic, removed first as a
		// view can be a row of only one list.
		ConversationTopicListView cView = topicViews.get(topicViews.size() - 2);
		ViewListAdapter adapter = (ViewListAdapter)cView.getAdapter();
		if (adapter.getCount() > 0) {
			View first = adapter.getItem(0);
			adapter.removeItem(first);
			addRowToNewTopic(first);
		}
	}
	
	public ConversationTopicListView getCurrentListView() {
		return topicViews.get(currentIndex);
	}
	
	/**
	 * Mark messages belonging to a particular text as favorites.
	 * In this case the text will be contained within a tag attached to the view.
	 * 
	 * @param messageText - the text to use for uniqueness
	 */
	public void markMessagesAsInFavouritesWithText (String messageText) {
		setFavouriteToggles(messageText, true);
	}
	
	/**
	 * Mark messages belonging to a particular text as not favorites.
	 * In this case the text will be contained within a tag attached to the view.
	 * 
	 * @param messageText - the tag to use for uniqueness
	 */
	public void markMessagesAsNotInFavouritesWithText(String messageText) {
		setFavouriteToggles(messageText, false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootLayout = (ViewGroup) inflater.inflate(R.layout.conversation_fragment, container, false);
		
		ConversationTopicListView lv = (ConversationTopicListView)rootLayout.findViewById(R.id.topicView);
		lv.setTranscriptMode(transcriptMode);
		topicView = lv;
		// Drops topic views from any earlier view. Index 0 is the layout's own list.
		topicViews = new ArrayList<ConversationTopicListView>();
		topicViews.add(lv);
		
		conversationView = (LinearLayout)rootLayout.findViewById(R.id.conversationView);
	
		// Must run before setupTopicAdapter, which copies gestureDetector into the list.
		// registerLayoutListener needs topicView set above.
		initGestureDetector();
		registerLayoutListener();
		registerGlobalLayoutListener(rootLayout);
		setupTopicAdapter(lv, new ArrayList<View>());
		
		return rootLayout;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override 
	public void onResume() {
		super.onResume();		
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.CONVERSATION_FRAGMENT);
	}

	/**
	 * Adds a layout listener to the first topic view.
	 */
	public final void registerLayoutListener() {
		ViewTreeObserver vto = topicView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new TopicLayoutListener(this)); 
	}

	public final void hideActionViews() {
		for (int i = 0; i < topicViews.size(); ++i) {
			ConversationTopicListView listView = topicViews.get(i);
			ViewListAdapter adapter = (ViewListAdapter)listView.getAdapter();
			int count = adapter.getCount();
			for (int j = 0; j < count; ++j) {
				View rowView = adapter.getItem(j);
				View v = rowView.findViewById(R.id.actionsContainer);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	public final void initGestureDetector() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		gestureDetector = new GestureDetector(getActivity(), new ConversationGestureListener(this, metrics.densityDpi));
	}

	public final void scrollToCurrentTopic() {
		animateScroll(0);
	}
	
	public final void animateScroll(long delayInMs) {
		
		if (anim != null) {
			// end() jumps the old animation to its final value, so the new one starts from a
			// settled top.
			anim.end();
		}
		
		if (conversationView == null) {
			// This should never happen; restarting the app as a recovery.
			restartLyra();
		} else {
			// Animates the "top" property from its current value to the offset of currentIndex
			// over 350 ms.
			anim = ObjectAnimator.ofInt(conversationView, "top", conversationView.getTop(), -rowHeight * currentIndex);
			anim.setDuration(350);
			anim.setStartDelay(delayInMs);
			anim.addListener(new AnimatorEndListener(this));
			anim.start();
		}
	}
	
	public final void updateConversationTopInternal() {
		// Same offset as animateScroll, applied at once.
		conversationView.setTop(-rowHeight * currentIndex);
	}
	
	public final void showTutorialIfNeeded() {
		// Does nothing until the fragment's view exists.
		if (getView() == null) {
			return;
		}
		
		final SettingsReader settingsReader = SettingsManager.getReaderInstance();
		
		boolean changeTutorial = settingsReader.getChangeTutorialState();
		boolean showTutorial = settingsReader.getShowTutorial();
		
		// Across calls with both flags set: the first call shows the tutorial and clears
		// showTutorial. The next call hides it and clears changeTutorial. After that, every call
		// skips this block.
		if (changeTutorial) {
			
			// Mic tutorial view
			final LinearLayout micView = (LinearLayout) getView().findViewById(R.id.home_tutorial_mic_screen);
			
			// Swipe tutorial view
			final LinearLayout swipeView = (LinearLayout) getView().findViewById(R.id.home_tutorial_swipe_screen);
			
			ImageView micBgImageView = (ImageView) micView.findViewById(R.id.micBackgroundHelpImage);
			micBgImageView.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.bg_mic_help));
			
			LyraTextView micTextView = (LyraTextView) micView.findViewById(R.id.micHelpCaption);
			micTextView.setTextAppearance(getActivity(), ThemeHelper.getThemedId(R.style.HelpText));
			
			ImageView swipeBgImageView = (ImageView) swipeView.findViewById(R.id.swipeBackgroundHelpImage);
			swipeBgImageView.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.bg_swipe_help));
			
			LyraTextView swipeTextView = (LyraTextView) swipeView.findViewById(R.id.swipeHelpCaption);
			swipeTextView.setTextAppearance(getActivity(), ThemeHelper.getThemedId(R.style.HelpText));
			
			if (showTutorial) {
 
				micView.setVisibility(View.VISIBLE);
				swipeView.setVisibility(View.VISIBLE);
				
				SettingsWriter writer = SettingsManager.getWriterInstance();
				// Cleared before the animations start, so the tutorial is shown only once.
				writer.setShowTutorial(false);
		    	writer.commit();
		    	
				final long animDuration = 2000L;
				final long animDelayDuration = 3000L;
				
				final Animation micAnimIn = new AlphaAnimation(0.0f, 1.0f);
				micAnimIn.setInterpolator(new DecelerateInterpolator());
				micAnimIn.setStartOffset(animDelayDuration);
				micAnimIn.setDuration(animDuration);
				
				final Animation micAnimOut = new AlphaAnimation(1.0f, 0.0f);
				micAnimOut.setInterpolator(new AccelerateInterpolator());
				micAnimOut.setStartOffset(animDelayDuration);
				micAnimOut.setDuration(animDuration);
				
				final Animation swipeAnimIn = new AlphaAnimation(0.0f, 1.0f);
				swipeAnimIn.setInterpolator(new DecelerateInterpolator());
				swipeAnimIn.setStartOffset(animDelayDuration);
				swipeAnimIn.setDuration(animDuration);
				
				final Animation swipeAnimOut = new AlphaAnimation(1.0f, 0.0f);
				swipeAnimOut.setInterpolator(new AccelerateInterpolator());
				swipeAnimOut.setStartOffset(animDelayDuration);
				swipeAnimOut.setDuration(animDuration);
				
				micAnimIn.setAnimationListener(new MicTutorialAnimationListener(this, micView, micAnimOut, swipeView, swipeAnimIn));
				micAnimOut.setAnimationListener(new SwipeTutorialAnimationListener(this, micView, micAnimIn, swipeView, swipeAnimOut));
				
				// Each animation waits 3000 ms and then fades over 2000 ms, so the first change
				// ends at 5 s. micAnimIn and swipeAnimOut are started only through the listeners.
				micView.startAnimation(micAnimOut);
				swipeView.startAnimation(swipeAnimIn);
				
			} else {
				
				micView.setVisibility(View.GONE);
				micView.setAnimation(null);
				
				swipeView.setVisibility(View.GONE);
				swipeView.setAnimation(null);
				
				SettingsWriter writer = SettingsManager.getWriterInstance();
				writer.setChangeTutorialState(false);
		    	writer.commit();
				
			}
		}
	}
	
	public final void setupTopicAdapter(ConversationTopicListView listView, ArrayList<View> views) {
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// Copies the current detector. Reassigning gestureDetector later does not reach lists that
		// are already set up.
		listView.gesture = gestureDetector;
		ViewListAdapter topicAdapter = new ViewListAdapter(this, views);
		listView.setAdapter(topicAdapter);
	}
	
	public final void registerGlobalLayoutListener(ViewGroup rootLayout) {
		layoutListener = new ConversationLayoutListener(this);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
	
	public final void setFavouriteToggles(String favouriteText, boolean checked) {
		int topicCount = topicViews.size();
		for (int i = 0; i < topicCount; i++) {
			ConversationTopicListView listView = topicViews.get(i);
			ViewListAdapter adapter = (ViewListAdapter)listView.getAdapter();
			int count = adapter.getCount();
					
			for (int j = 0; j < count; j++) {
				View v = adapter.getItem(j);
				
				// If the text is found in this view, toggle it.
				if (v.findViewWithTag(favouriteText) != null) {
					ToggleButton favouriteToggle = (ToggleButton)v.findViewById(R.id.favouriteToggle);
					favouriteToggle.setChecked(checked);
				}
			}
		}
	}
}
