/*
 * A compound grid cell that inflates a text-and-image layout into itself and exposes setters on
 * those two children. Each constructor stores the context and runs initView, so the child fields
 * are bound before any setter can run. setSelect toggles the selected state on both children. That
 * lets a color state list set through setBackgroundShowImage, or a selector drawable, follow the
 * selection. Images come either from a drawable resource or from a URL loaded by the shared
 * ImageLoader.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;

public class FixMainRelativeLayout extends RelativeLayout {
	
	private RelativeLayout layout = null;

	TextView columnTextView;
	ImageView columnImageView;

	Context context;
	/**
	 * Sizes in sp for callers to pass to setTextSize. initView itself starts the text at 16 sp.
	 */
	public static final float TextSizeBig = 17;
	public static final float TextSizeSmall = 15;
 
	public FixMainRelativeLayout(Context context) {
		super(context);
		this.context = context;

		initView();
	}

	public FixMainRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public FixMainRelativeLayout(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initView();
	}

	public void initView() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the cell layout to this view and returns it, so
		// layout refers to this view itself.
		layout = (RelativeLayout) mInflater.inflate(R.layout.cell_gridview_item, this);
		columnTextView = (TextView) layout.findViewById(R.id.ItemText);
        columnImageView=(ImageView) layout.findViewById(R.id.ItemImage);
		columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	public void setText(String text) {
		columnTextView.setText(text);
	}

    public void setSelect(boolean state) {
        columnTextView.setSelected(state);
        columnImageView.setSelected(state);
    }

	/**
	 * Despite its name, this sets the text color. index is a color state list resource id, and its
	 * entry for the current selected state is shown.
	 */
	public void setBackgroundShowImage(int index) {
		// 获取Resources
		Resources resource = (Resources) context.getResources();
		// 获取ColorStateList
		ColorStateList csl = (ColorStateList) resource
				.getColorStateList(index);
		columnTextView.setTextColor(csl);
	}

    /**
     * Loads the image at the given URI into the image view, using options for placeholders and
     * caching.
     */
    public void setBackground(String string, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(string, columnImageView, options);
    }

    public void setIndexImage(int index) {
        columnImageView.setBackgroundResource(index);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setIndexVisiable(int state) {
        columnImageView.setVisibility(state);
    }

    public void setTextSize(float size) {
        columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

}
