/*
 * Builds a one-row settings item: a title with an optional left icon, a right-hand value text, an
 * optional arrow, and optional top and bottom divider lines. initView reads the
 * specialLinearLayout XML attributes into fields. It then inflates one of two layouts into this
 * view and applies those fields to the child views it finds there. Below Lollipop it also gives
 * the background view a pressed and unpressed colour. The setters afterwards change the bound
 * child views directly and skip the change when a child reference is null.
 */
package com.galretix.custom.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.DisplayUtil;

public class SpecialLinearLayout extends LinearLayout{
	private View bg;
	private View topLineView;
	private View bottomLineView;
	private ImageView img_titleIcon;
	private TextView tv_title;
	private ImageView img_nextIcon;
	private TextView tv_rightValue;
	private String titleText;
	private String rightText;
	private String rightTextHint;
	private Drawable imageIcon;
	private float titleTextSize;
	private float rightTextSize;
	private int titleTextColor;
	private int rightTextColor;
	private int rightTextHintColor;
	private boolean hasTopLine;
	private boolean hasBottomLine;
	private boolean hasNextArrow;
	private boolean hasImage;
	private String rightTextGravity;
	private boolean singleLine;
	private int unClickColor;
	private int clickColor;
	/**
	 * Both fields start at -1, but the -1 is replaced with the attribute value, which defaults to
	 * 0, whenever the styled-attribute array is returned.
	 */
	private int titleLeft=-1;
	private int rightValueRight=-1;

	private int specialType;
	public SpecialLinearLayout(Context context) {
		super(context);
		initView(context,null);
	}

	public SpecialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	@SuppressLint("NewApi") 
	public SpecialLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context,attrs);
	}

	private void initView(Context context, AttributeSet attrs) {

		// A null attrs, as passed by the one-argument constructor, still returns an array, so
		// every field then takes its default.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.specialLinearLayout);
		if (array != null) {
			
			titleText = array.getString(R.styleable.specialLinearLayout_titleText);
			rightText = array.getString(R.styleable.specialLinearLayout_rightText);
			rightTextGravity = array.getString(R.styleable.specialLinearLayout_rightTextGravity);
			rightTextHint = array.getString(R.styleable.specialLinearLayout_rightTextHint);
			imageIcon = array.getDrawable(R.styleable.specialLinearLayout_imageIcon);
			// getDimension returns pixels. The defaults 32 and 28 are used as raw pixel values
			// because no unit is attached to them.
			titleTextSize = array.getDimension(R.styleable.specialLinearLayout_titleTextSize, 32);
			rightTextSize = array.getDimension(R.styleable.specialLinearLayout_rightTextSize, 28);
			titleTextColor = array.getColor(R.styleable.specialLinearLayout_titleTextColor, context.getResources().getColor(R.color.specialTitleColor));
			rightTextHintColor = array.getColor(R.styleable.specialLinearLayout_rightTextHintColor, context.getResources().getColor(R.color.tv_color));
			rightTextColor = array.getColor(R.styleable.specialLinearLayout_rightTextColor, context.getResources().getColor(R.color.letter_grey_deep_11));
			hasTopLine = array.getBoolean(R.styleable.specialLinearLayout_hasTopLine, true);
			hasBottomLine = array.getBoolean(R.styleable.specialLinearLayout_hasBottomLine, true);
			hasNextArrow = array.getBoolean(R.styleable.specialLinearLayout_hasNextArrow, true);
			hasImage = array.getBoolean(R.styleable.specialLinearLayout_hasImage, false);
			unClickColor = array.getColor(R.styleable.specialLinearLayout_unClickColor, getResources().getColor(R.color.item_unclick_bg));
			clickColor = array.getColor(R.styleable.specialLinearLayout_clickColor, getResources().getColor(R.color.item_click_bg));
			
			// 0 selects layout_special_linearlayout; any other value selects
			// layout_special_linearlayout_wrap. Both layouts must define every id looked up below.
			specialType = array.getInt(R.styleable.specialLinearLayout_specialType, 0);
			
			// Read as a plain number and treated as dp when it is applied. Example: 16 becomes
			// DisplayUtil.dip2px(context, 16) of left padding on the title.
			titleLeft = array.getInt(R.styleable.specialLinearLayout_titleLeft, 0);
			rightValueRight = array.getInt(R.styleable.specialLinearLayout_rightValueRight, 0);
			
			singleLine = array.getBoolean(R.styleable.specialLinearLayout_singleLine, false);

			array.recycle();
		}

		View rootView;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(specialType == 0){
			rootView = inflater.inflate(R.layout.layout_special_linearlayout, this, true);
		}else{
			rootView = inflater.inflate(R.layout.layout_special_linearlayout_wrap, this, true);
		}

		bg = rootView.findViewById(R.id.lsl_bg);
		topLineView = rootView.findViewById(R.id.topLineView);
		bottomLineView = rootView.findViewById(R.id.bottomLineView);
		img_titleIcon = (ImageView)rootView.findViewById(R.id.img_titleIcon);
		tv_title = (TextView)rootView.findViewById(R.id.tv_title);
		img_nextIcon = (ImageView)rootView.findViewById(R.id.img_nextIcon);
		tv_rightValue = (TextView)rootView.findViewById(R.id.tv_rightValue);

		setVisible(topLineView,hasTopLine);
		setVisible(bottomLineView,hasBottomLine);
		setVisible(img_titleIcon, hasImage);
		setVisible(img_nextIcon, hasNextArrow);
		tv_title.setText(titleText);
		if(titleLeft>0)	tv_title.setPadding(DisplayUtil.dip2px(context, titleLeft), 0, 0, 0);
		tv_rightValue.setText(rightText);
		// The hint and its colour are applied only when no right text was given in XML.
		if(TextUtils.isEmpty(rightText)){
			tv_rightValue.setHint(rightTextHint);
			tv_rightValue.setHintTextColor(rightTextHintColor);
		}
		img_titleIcon.setImageDrawable(imageIcon);
		/* * px(像素)、dp dip Density independent pixels的缩写
		 *	sp (Scalable Pixel)，可缩放像素,
		 *就是为了字体显示的问题，dip为了适应字体的变化*/
		titleTextSize = DisplayUtil.px2sp(context, titleTextSize);
		// The size was read in pixels, and DisplayUtil.px2sp converts it so that setTextSize can
		// take it in sp units.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		rightTextSize = DisplayUtil.px2sp(context, rightTextSize);
		tv_rightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
		// Any positive value gives the same fixed 5dp right padding; the attribute's number only
		// switches the padding on.
		if(rightValueRight>0)	tv_rightValue.setPadding(0, 0, DisplayUtil.dip2px(context, 5.0F), 0);
		if(singleLine) {tv_rightValue.setSingleLine(true);
		tv_rightValue.setEllipsize(TextUtils.TruncateAt.END);}
		tv_title.setTextColor(titleTextColor);
		tv_rightValue.setTextColor(rightTextColor);
		// Only "left" is recognised; any other value or a missing attribute keeps the layout's own
		// gravity.
		if("left".equals(rightTextGravity)){
			tv_rightValue.setGravity(Gravity.LEFT);
		}
		set(clickColor, unClickColor);

	}
	
	private void setVisible(View view, boolean b) {
		if(b){
			view.setVisibility(VISIBLE);
		}else{
			view.setVisibility(GONE);
		}
		
	}

	/**
	 * On Lollipop and newer nothing is applied here, so bg keeps the background defined in the
	 * layout.
	 */
	private void set(int clickColor, int unClickColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            /** state_pressed 表示被按下的状态
             * StateListDrawable 是一个 Drawable，它为一系列的状态选择 Drawable 资源。
             * <p/>
             * 调用 addState(int[], Drawable) 添加一个 Drawable 对应一个状态集合，
             * 并且 Drawable 将会被使用当 getState() 被设置匹配出状态集合
             */
            StateListDrawable sd = new StateListDrawable();
            int statePressed = android.R.attr.state_pressed;
            ColorDrawable clickDrawable = new ColorDrawable(clickColor);
            ColorDrawable unClickDrawable = new ColorDrawable(unClickColor);
            // StateListDrawable uses the first state set that matches. A pressed view gets
            // clickColor, and every other state falls through to unClickColor.
            sd.addState(new int[]{statePressed}, clickDrawable);
            sd.addState(new int[]{-statePressed}, unClickDrawable);
            // The empty state set matches any state, so it acts as a final fallback.
            sd.addState(new int[]{}, unClickDrawable);
            Drawable shap = sd;
            shap.setCallback(SpecialLinearLayout.this);
            bg.setBackgroundDrawable(shap);
        } 

    }

	public View getBg() {
		return bg;
	}
	public String getRightText() {
		return tv_rightValue.getText().toString();
	}

	public void setRightText(String rightText) {
		if (tv_rightValue != null) {
			tv_rightValue.setText(rightText);
			// getLineCount is only reliable once the new text has been laid out, so the gravity
			// choice is posted. Example: text that wraps to two lines is left-aligned, and a
			// single line is right-aligned.
			tv_rightValue.post(new Runnable(){
				@Override
				public void run(){
					// 多行时左对齐，单行时右对齐
					if(tv_rightValue.getLineCount()>1){
						tv_rightValue.setGravity(Gravity.LEFT);
					}else{
						tv_rightValue.setGravity(Gravity.RIGHT);
					}
				}
			});
			
		}
	}

	public String getTitleText() {
		return tv_title.getText().toString();
	}

	public void setTitleText(String titleText) {
		if (tv_title != null) {
			tv_title.setText(titleText);
		}
	}

	public void setRightTextColor(int rightColor) {
		if (tv_rightValue != null) {
			tv_rightValue.setTextColor(rightColor);
		}
	}

	public void setNextImageVisible(boolean show) {
		if (show){	
			if(img_nextIcon!=null){	
				img_nextIcon.setVisibility(View.VISIBLE);
			}
		}else{
			if(img_nextIcon!=null){	
				img_nextIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Despite the overload's name, the int is used as a background resource for the value view and
	 * the text is left unchanged.
	 */
	public void setRightText(int id) {
		if (tv_rightValue != null) {
			tv_rightValue.setBackgroundResource(id);
		}
	}

	public void setTitleIcon(int imgResource) {
		if (img_titleIcon != null) {
			img_titleIcon.setImageResource(imgResource);
		}
	}


	/**
	 * This replaces all four padding values, including any title-side padding that initView set
	 * from rightValueRight.
	 */
	public void setRightTextPadding(int left, int top, int right, int bottom) {
		if (tv_rightValue != null) {
			tv_rightValue.setPadding(left,top,right,bottom);
		}
	}


}
