/*
 * Shows a draggable floating ball inside a RelativeLayout and opens a popup menu beside it when
 * the ball is tapped. The ball's position is held in its left, top and right margins. The
 * constructor loads these from a saved location or a numbered preset, and the touch handler, the
 * edge snap and a delayed handler message all rewrite them. Three seconds after the last touch or
 * dismissal, message 0 pushes the ball half off the nearest side. A drag moves the ball and snaps
 * it to an edge, and a tap hides it behind a popup. Each release reports the final margins to the
 * move callback.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuBallMoveCallback;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuBallImageView extends ImageView {
	public static final String TAG = MenuBallImageView.class.getName();
	public PopupWindow popupWindow = null;
	
	private LinearLayout mMenuLayout;
	private MenuLayout menuLayout;
	protected int mMenuLayoutWidth;
	Drawable drawableLeftBg;
	Drawable drawableRightBg;
	private Paint mPaint;
	int xp_bubble_press;
	int xp_bubble_normal;

	/**
	 * Holds the two ball images that frame the menu row. Index 0 sits before the menu and shows
	 * when the ball is on the left half; index 1 sits after it and shows for the right half. It is
	 * refilled by setupMenuItem.
	 */
	private List<ImageView> mMenuImg = new ArrayList<ImageView>();
	/**
	 * Ball width and height in pixels; it is also the size of a hidden ball, of which half sits
	 * off screen.
	 */
	private int mBallSize = 0;
	private int mLocation;
	private int mMarginLeft = 0;
	private int mMarginTop = 0;
	private int mMarginRight = 0;

	/**
	 * Margins captured at ACTION_DOWN. Drag offsets are added to these, not to the live margins,
	 * so repeated move events do not pile up.
	 */
	private int mLastMarginLeft = 0;
	private int mLastMarginTop = 0;
	/**
	 * Raw screen coordinates at ACTION_DOWN and at the latest move or release, compared to tell a
	 * tap from a drag.
	 */
	private int mFirstX;
	private int mFirstY;
	private int mLastX;
	private int mLastY;
	/**
	 * Start as the constructor's values and are re-read from the ball's grandparent layout on
	 * touch and on snap.
	 */
	private int mScreenWidth;
	private int mScreenHeight;

	private XiPuBallMoveCallback mOnBallMoveListener;
	private Context mContext;

	// 贴边半隐藏悬浮球
	@SuppressLint("HandlerLeak")
	private Handler mBallHideHandler = new Handler() {
		// Half-hides the ball on its nearer side. For example, with width 1080 and ball 120, a
		// left margin of 300 becomes -60; a left margin of 700 becomes 1020 with right margin -60,
		// so half the ball stays visible either way.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
				if (mMarginLeft <= mScreenWidth / 2) {
					mMarginLeft = 0 - mBallSize/2;
				} else {
					mMarginLeft = mScreenWidth - mBallSize/2;
					mMarginRight = 0 - mBallSize/2;
				}
				layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
				setLayoutParams(layoutParams);
				setBackgroundResource(xp_bubble_normal);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * The screen size is stored before initView because initCoordinate and setupMenuItem read it;
	 * the listener is assigned afterwards.
	 */
	public MenuBallImageView(Context context, int location, int mScreenWidth, int mScreenHeight,
							 XiPuBallMoveCallback mListener) {
		super(context);
		this.mScreenWidth = mScreenWidth;
		this.mScreenHeight = mScreenHeight;
		initView(context, location);
		mOnBallMoveListener = mListener;
	}

	private void initView(Context context, int location) {
		mContext = context;
		mLocation = location;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.TRANSPARENT);
		mBallSize = SODensityUtil.fromPxWidth(mContext, 60);
		// Resource ids must be resolved before reset applies the pressed background and before
		// setMenuLayout reuses it for the menu's end images.
		initResID();
		reset();
		setMenuLayout();
	}

	/**
	 * Reloads the position, shows the pressed image and schedules the half-hide three seconds
	 * later.
	 */
	public void reset() {
		initCoordinate();
		setBallDefaultLocation();
		setBackgroundResource(xp_bubble_press);
		mBallHideHandler.sendEmptyMessageDelayed(0, 3000L);
	}

	private void initResID() {
		// mutate() gives these drawables their own state, so setting them as the menu background
		// does not alter other users of the same resource.
		drawableLeftBg = getResources().getDrawable(XiPuUtil.selectFindRes(mContext, "drawable","xp_menu_left_bg")).mutate();
		drawableRightBg = getResources().getDrawable(XiPuUtil.selectFindRes(mContext, "drawable","xp_menu_right_bg")).mutate();
		xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap","xp_bubble_press");
		xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap","xp_bubble_normal");
		// Certain SDK types swap in their own ball images; any other type keeps the defaults.
		if (ParamUtil.getSdkType().equals("rw")) {
			xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap","xp_bubble_press_rw");
			xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap","xp_bubble_normal_rw");

		}else if (ParamUtil.getSdkType().equals("yw")) {
			xp_bubble_press = XiPuUtil.selectFindRes(mContext, "mipmap","xp_bubble_press_yw");
			xp_bubble_normal = XiPuUtil.selectFindRes(mContext, "mipmap","xp_bubble_normal_yw");

		}
	}

	private void setBallDefaultLocation() {
		// Aligning to the parent's top-left corner makes the margins absolute offsets from that
		// corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBallSize, mBallSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
		setLayoutParams(params);
	}

	private void initCoordinate() {
		// A saved location takes priority. Without one, mLocation picks the top, middle or bottom
		// of the left edge (100 to 102) or of the right edge (103 to 105), and any other value
		// throws. For example, case 101 with height 1920 and ball 120 gives top 960 - 60 = 900.
		MenuLocationModel mMenuLocationModel = SPUtil.getSpMenuLocation();
		if (mMenuLocationModel != null) {
			mMarginLeft = mMenuLocationModel.getLeft();
			mMarginTop = mMenuLocationModel.getTop();
			mMarginRight = mMenuLocationModel.getRight();
		} else {
			switch (mLocation) {
			case XiPuSDK.LEFT_TOP:
				mMarginTop = 0;
				mMarginLeft = 0;
				break;
			case XiPuSDK.LEFT_CENTER:
				mMarginLeft = 0;
				mMarginTop = mScreenHeight / 2 - mBallSize / 2;
				break;
			case XiPuSDK.LEFT_BOTTOM:
				mMarginLeft = 0;
				mMarginTop = mScreenHeight - mBallSize;
				break;
			case XiPuSDK.RIGHT_TOP:
				mMarginTop = 0;
				mMarginLeft = this.mScreenWidth - mBallSize;
				mMarginRight = 0;
				break;
			case XiPuSDK.RIGHT_CENTER:
				mMarginTop = mScreenHeight / 2 - mBallSize / 2;
				mMarginLeft = this.mScreenWidth - mBallSize;
				mMarginRight = 0;
				break;
			case XiPuSDK.RIGHT_BOTTOM:
				mMarginTop = mScreenHeight - mBallSize;
				mMarginLeft = this.mScreenWidth - mBallSize;
				mMarginRight = 0;
				break;
			default:
				throw new RuntimeException("Params Error in position");
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any pending half-hide so the ball does not jump while it is
			// held.
			mBallHideHandler.removeMessages(0);
			// 获取屏幕尺寸
			RelativeLayout relativeLayout = (RelativeLayout) getParent();
			
			if (relativeLayout != null) {
				ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
				mScreenWidth = viewGroup.getWidth();
				mScreenHeight = viewGroup.getHeight();
			}
			setBackgroundResource(xp_bubble_press);
			// 记录开始坐标
			mFirstX = (int) event.getRawX();
			mFirstY = (int) event.getRawY();
			// Baseline for this gesture; each move sets the margins to this baseline plus the
			// total finger offset.
			mLastMarginLeft = mMarginLeft;
			mLastMarginTop = mMarginTop;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - mFirstX;
			int dy = (int) event.getRawY() - mFirstY;
			mMarginLeft = mLastMarginLeft + dx;
			mMarginTop = mLastMarginTop + dy;
			// 边界处理-------------------------------------------------
			if (mMarginLeft <= 0) {
				mMarginLeft = 0;
			} else if (mMarginLeft + mBallSize >= mScreenWidth) {
				mMarginLeft = mScreenWidth - mBallSize;
			}
			if (mMarginTop <= 0) {
				mMarginTop = 0;
			} else if (mMarginTop + mBallSize >= mScreenHeight) {
				mMarginTop = mScreenHeight - mBallSize;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			
			layoutParams.setMargins(mMarginLeft, mMarginTop,mMarginRight, 0);
			setLayoutParams(layoutParams);

			mLastX = (int) event.getRawX();
			mLastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:

			mLastX = (int) event.getRawX();
			mLastY = (int) event.getRawY();

			// A release within 8 pixels of the press on both axes counts as a tap. Anything
			// farther is a drag, which snaps to an edge and restarts the hide timer.
			if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
				showBallMenu();
			} else {
				mBallHideHandler.sendEmptyMessageDelayed(0, 3000L);
				autoEdge();
			}
			// Runs after both taps and drags, so the saved bottom margin is always 0.
			if (mOnBallMoveListener != null) {
				// 回调保存坐标
				mOnBallMoveListener.onSaveLocation(mMarginLeft,mMarginTop,mMarginRight,0);
			}
			break;
		}
		return true;
	}

	/**
	 * @ Description: 自动靠边，平移控件
	 */
	public void autoEdge() {
		// Snaps to the nearer side without touching the top margin. For example, with width 1080
		// and ball 120, a left margin of 600 is above 540, so it becomes 960.
		RelativeLayout relativeLayout = (RelativeLayout)getParent();
		ViewGroup viewGroup = (ViewGroup)relativeLayout.getParent();
		if (viewGroup == null) {
			return;
		}
		mScreenWidth = viewGroup.getWidth();
		mScreenHeight = viewGroup.getHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		if (mMarginLeft <= mScreenWidth / 2) {
			mMarginLeft = 0;
		} else {
			mMarginLeft = mScreenWidth - mBallSize;
		}
		layoutParams.setMargins(mMarginLeft, mMarginTop,mMarginRight, 0);
		setLayoutParams(layoutParams);
	}

	@SuppressLint("NewApi")
	private void showBallMenu() {
		if (mMenuLayout == null) {
			return;
		}
		if (popupWindow == null) {
			// The popup is created once and reused on later taps.
			popupWindow = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(null); // 透明
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.setAnimationStyle(XiPuUtil.selectFindRes(mContext, "style","xp_ball_style"));
		}
		

		// The ball stays hidden while the popup is shown; the dismiss listener below makes it
		// visible again.
		setVisibility(View.GONE); // 在显示菜单时让悬浮球暂时隐藏.

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		// Snaps the same way as autoEdge, but uses the stored screen width instead of re-reading
		// it.
		if (mMarginLeft <= mScreenWidth / 2) {
			mMarginLeft = 0;
		} else {
			mMarginLeft = mScreenWidth - mBallSize;
			mMarginRight = 0;
		}
		layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
		setLayoutParams(layoutParams);

		// After the snap, a left-side ball has left margin 0. That selects the left background,
		// the leading ball image and a popup at x 0; otherwise the popup is placed at x
		// mScreenWidth.
		if (mMarginLeft <= mScreenWidth / 2) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				mMenuLayout.setBackgroundDrawable(drawableLeftBg);// 设置pop窗口的背景
			} else {
				mMenuLayout.setBackground(drawableLeftBg);
			}

			if(mMarginLeft == 0) {
				menuLayout.setIsLeftOrientation(true);
			}else {
				menuLayout.setIsLeftOrientation(false);
			}
			// The menu is rebuilt from the current menu list on every tap, so list changes show up
			// in the next popup.
			menuLayout.setActivity(XiPuUtil.mActivity)
					.setMenuData(ParamUtil.getMenuModelList())
					.setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {

						@Override
						public void onMenuClick() {
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
						}
					})
					.build();
			mMenuImg.get(0).setVisibility(View.VISIBLE);
			mMenuImg.get(1).setVisibility(View.GONE);
			popupWindow.showAtLocation(this, Gravity.NO_GRAVITY,0, mMarginTop);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				mMenuLayout.setBackgroundDrawable(drawableRightBg);
			} else {
				mMenuLayout.setBackground(drawableRightBg);
			}
			if(mMarginLeft == 0) {
				menuLayout.setIsLeftOrientation(true);
			}else {
				menuLayout.setIsLeftOrientation(false);
			}
			menuLayout.setActivity(XiPuUtil.mActivity)
					.setMenuData(ParamUtil.getMenuModelList())
					.setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {

						@Override
						public void onMenuClick() {
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
						}
					})
					.build();
			mMenuImg.get(0).setVisibility(View.GONE);
			mMenuImg.get(1).setVisibility(View.VISIBLE);

			popupWindow.showAtLocation(this, Gravity.NO_GRAVITY,mScreenWidth, mMarginTop);
		}

		// 在onDismiss中恢复setVisibility(View.VISIBLE);
		setBackgroundResource(xp_bubble_press);

		// Replaced on every tap. On dismissal it restores the ball and restarts the three-second
		// hide.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundResource(xp_bubble_press);
				mBallHideHandler.sendEmptyMessageDelayed(0, 3000L);
				setVisibility(View.VISIBLE);// 菜单消失后，恢复悬浮球显示
			}
		});
	}

	/**
	 * Builds the menu row once during construction; showBallMenu later reuses it and only rebuilds
	 * its inner MenuLayout.
	 */
	public void setMenuLayout() {
		List<BallMenuModel> menuList = ParamUtil.getMenuModelList();
		mMenuLayout = setupMenuItem(XiPuUtil.mActivity, menuList);
		mMenuLayoutWidth = mMenuLayout.getWidth();
		
		// A click on the row itself, outside the menu items, closes the popup.
		mMenuLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	@SuppressLint("NewApi")
	private RadioGroup setupMenuItem(Activity ctx, List<BallMenuModel> menuList) {
		// Clearing first keeps the list at exactly two entries, which showBallMenu reads by index
		// 0 and 1.
		mMenuImg.clear();
		RadioGroup menu = new RadioGroup(ctx);
		menu.setOrientation(LinearLayout.HORIZONTAL);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		menu.setLayoutParams(params);
        ImageView img1 = new ImageView(ctx);
        img1.setBackgroundResource(xp_bubble_press);
		// Both end images share these fixed-size params, placing one ball image before the menu
		// and one after it.
		RadioGroup.LayoutParams params5 = new RadioGroup.LayoutParams(SODensityUtil.fromPxWidth(mContext, 60),SODensityUtil.fromPxWidth(mContext, 60));
		menu.addView(img1,params5);
		mMenuImg.add(img1);

		menuLayout = new MenuLayout(mContext);
		// Sets the starting orientation from the position known at construction; showBallMenu sets
		// it again on every tap.
		if(mMarginLeft == 0) {
			menuLayout.setIsLeftOrientation(true);
		}else {
			menuLayout.setIsLeftOrientation(false);
		}
		menuLayout.setActivity(ctx)
				.setMenuData(menuList)
				.setMenuLayoutClickListener(new MenuLayout.OnMenuLayoutClickListener() {

					@Override
					public void onMenuClick() {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				})
				.build();
		
        RadioGroup.LayoutParams params3 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.fromPxWidth(mContext, 56));
		params3.gravity = Gravity.CENTER;
		menu.addView(menuLayout, params3);

        ImageView img3 = new ImageView(ctx);
        img3.setBackgroundResource(xp_bubble_press);
		menu.addView(img3,params5);
		mMenuImg.add(img3);
		// Shows only the end image on the ball's current side, matching the swap done in
		// showBallMenu.
		if(mMarginLeft <= mScreenWidth / 2) {
			mMenuImg.get(0).setVisibility(View.VISIBLE);
			mMenuImg.get(1).setVisibility(View.GONE);
		}else {
			mMenuImg.get(0).setVisibility(View.GONE);
			mMenuImg.get(1).setVisibility(View.VISIBLE);
		}
        return menu;
	}

    /**
     * Clears any Glide request tied to this view. Failures are logged rather than thrown, so
     * teardown continues.
     */
    public void onDestroyView() {
        try {
            Glide.with(mContext).clear(this);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "onDestroyView() Exception: " + e.getMessage());
        }
    }
}
