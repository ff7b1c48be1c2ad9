package com.garvolin.teneo.va.model;

import android.graphics.Bitmap;

import com.garvolin.teneo.va.prod.R;

/**
 * Model of a generic row. The view is defined by the layout it uses.
 */
public final class GenericElement {
	/**
	 * Layout ids double as the type values setLayout accepts; T0 is the default, and setLayout
	 * ignores it.
	 */
	public static final int T0 = R.layout.table_row_generic_t0;
	
	public static final int T1 = R.layout.table_row_generic_t1;
	
	public static final int T2 = R.layout.table_row_generic_t2;
	
	public static final int T3 = R.layout.table_row_generic_t3;
	
	public static final int T4 = R.layout.table_row_generic_t4;
    /**
     * Default extra format settings.
     */
    public static final int[] HEADER_ONLY_PADDING = { 10, 10, 10, 10 };
    /**
     * Order is left, top, right, bottom. Both arrays are shared by reference across all elements,
     * so writing into one changes every row, and isHeaderOnly relies on this identity.
     */
    public static final int[] HEADER_ONLY_PADDING_NO_BOTTOM = { 10, 10, 10, 0 };
	
	public String avatarUrl = null;
	public Bitmap avatarBitmap = null;
	
	public String title = null;
    public String subtitle = null;
	/**
	 * Null means no icon; the factory passes themed drawable ids.
	 */
	public Integer icon = null;
	public String iconTitle = null;
	public boolean removesSeparator = false;
    public boolean hidesSeparator = false;
    public boolean removesSeparatorMargins = false;
	public CharSequence content = null;
	public boolean htmlContent = false;
	/**
	 * Starts on the no-bottom array, so a new element is not header-only until setHeaderOnly() or
	 * setHeaderOnly(true) is called.
	 */
	public int[] padding = HEADER_ONLY_PADDING_NO_BOTTOM;
	
	public int layout = R.layout.table_row_generic_t0;
	
	/**
	 * Set URL of the avatar. 
	 * @param avatarUrl The avatar URl.
	 * @return this element
	 */
	public GenericElement setAvatarURL(final String avatarUrl) {
		this.avatarUrl = avatarUrl;
		return this;
	}
	
	/**
	 * Set the avatar bitmap.
	 * @param avatarBitmap The avatar Bitmap.
	 * @return this element
	 */
	public GenericElement setAvatarBitmap(final Bitmap avatarBitmap) {
		this.avatarBitmap = avatarBitmap;
		return this;
	}
	
	/**
	 * Set title of the row.
	 * @param title Title of the row.
	 * @return this element
	 */
	public GenericElement setTitle(final String title) {
		this.title = title;
		return this;
	}

    /**
     * Set subtitle of the row.
     * @param subtitle Subtitle of the row.
     * @return this element
     */
    public GenericElement setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

	/**
	 * Set icon (if any) of the row.
	 * @param icon Resource Id of the icon.
	 * @return this element
	 */
	public GenericElement setIcon(final Integer icon) {
		this.icon = icon;
		return this;
	}

    /**
     * Set title of the icon (if any, e.g. Direct Message).
     * @param string Description
     * @return this element
     */
    public GenericElement setIconTitle(final String string) {
        this.iconTitle = string;
        return this;
    }
    
    /**
	 * Set if a separator is removed after the row. Default doesn't remove the separator.
	 * @param remove Whether the separator is removed.
	 * @return this element
	 */
	public GenericElement setRemoveSeparator(final boolean remove) {
		this.removesSeparator = remove;
		return this;
	}
    
    /**
     * Set whether a separator is to be hidden.
     * @param hide Default is false.
     * @return GenericElement
     */
    public GenericElement setHideSeparator(final boolean hide) {
        this.hidesSeparator = hide;
        return this;
    }

    /**
     * Set whether separator margins are removed. 
     * @param remove Default is false.
     * @return GenericElement
     */
    public GenericElement setRemoveSeparatorMargins(final boolean remove) {
        this.removesSeparatorMargins = remove;
        return this;
    }

	/**
	 * Set the content of the row.
	 * @param content CharSequence of the content.
	 * @return this element
	 */
	public GenericElement setContent(final CharSequence content) {
		this.content = content;
		return this;
	}
	
	/**
	 * Set if the row content is Html formatted.
	 * @param htmlDetection Whether the content is Html.
	 * @return this element
	 */
	public GenericElement setHtmlContent(final boolean htmlDetection) {
		this.htmlContent = htmlDetection;
		return this;
	}
	
	/**
	 * Set GenericElement as Header. Some formatting take place, as 
	 * padding (@see HEADER_ONLY_PADDING). Without an argument the bottom padding is kept.
	 * @param keepsBottomPadding
	 * @return this element
	 */
	public GenericElement setHeaderOnly(boolean... keepsBottomPadding) {
		// Only the first flag is read. setHeaderOnly(false) picks the same array as the default,
		// so isHeaderOnly then returns false.
		if (keepsBottomPadding.length > 0) {
			this.padding = (keepsBottomPadding[0])? 
					HEADER_ONLY_PADDING : HEADER_ONLY_PADDING_NO_BOTTOM;
		} else {
			this.padding = HEADER_ONLY_PADDING;
		}		
		return this;
	}
	
	/**
	 * Set the type of Layout to be use for this row. T1, T2, T3 and T4 are accepted;
	 * any other value leaves the current layout unchanged.
	 * @param type 
	 * @return this element
	 */
	public GenericElement setLayout(final int type) {
		switch (type) {
        case R.layout.table_row_generic_t1:
			this.layout = R.layout.table_row_generic_t1;
			break;
        case R.layout.table_row_generic_t2:
            this.layout = R.layout.table_row_generic_t2;
            break;
        case R.layout.table_row_generic_t3:
            this.layout = R.layout.table_row_generic_t3;
            break;
        case R.layout.table_row_generic_t4:
            this.layout = R.layout.table_row_generic_t4;
            break;
		}
		return this;
	}
	
	
	public String getAvatarURL() {
		return avatarUrl;
	}
	
	public Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}
	
	public String getTitle() {
		return title;
	}

    public String getSubtitle() {
        return subtitle;
    }

	public Integer getIcon() {
		return icon;
	}

    public String getIconTitle() {
        return iconTitle;
    }

    public boolean removesSeparator() {
		return removesSeparator;
	}

    public boolean hidesSeparator() {
        return hidesSeparator;
    }

    public boolean removesSeparatorMargins() {
        return removesSeparatorMargins;
    }

	public CharSequence getContent() {
		return content;
	}
	
	public boolean isHtmlContent() {
		return htmlContent;
	}
	
	public int getLayout() {
		return layout;
	}
	
	/**
	 * The padding field is public; an array shorter than four entries makes these getters throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getPaddingLeft() {
		return padding[0];
	}

	public int getPaddingTop() {
		return padding[1];
	}

	public int getPaddingRight() {
		return padding[2];
	}

	public int getPaddingBottom() {
		return padding[3];
	}

	public boolean isHeaderOnly() {
		// Reference comparison: an array with equal values but another identity counts as not
		// header-only.
		return padding == HEADER_ONLY_PADDING;
	}
}
