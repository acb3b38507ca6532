/*
 * Shows a draggable floating button in an overlay window on an Activity, with a pop-up menu of
 * five labelled items and a timed hint bubble. createFloatView builds the window, its listeners
 * and its timers. Timer threads post message 291 to two Handlers, which collapse the button into
 * an edge tab or dismiss the hint on the UI side. Drag, click, the edge-snap task and the hide
 * item all read and write the shared wmParams and write it back through mWindowManager.
 * getLogoDrawable and dip2px need context, so createFloatView must run before any other method
 * here.
 */
package com.branefen.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.biz.control.CommonControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide single panel whose listeners, handlers and background task share state through the
 * fields below.
 */
public class FloatingPanel {
	private static FloatingPanel instance;
	/**
	 * Static, so it outlives a given Activity; it is true from createFloatView until close, and
	 * close relies on it before calling removeView.
	 */
	private static boolean ifShowFloating = false ;
	private Button btn;
	private Button btn_LorR;
	private PopupWindow pop;
	private boolean showFlag = false;
	private WindowManager mWindowManager;
	private LinearLayout mFloatLayout;
	private WindowManager.LayoutParams wmParams;
	private Activity context;
	/**
	 * Holds the same Activity as context; it is used for orientation checks and for loading
	 * animations.
	 */
	Activity context2;
	/**
	 * Display size captured once in createFloatView; it is not refreshed when the device rotates.
	 */
	int width;
	int height;
	private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	Animation anim;
	TextView hintText;
	private PopupWindow hint_Window;
	/**
	 * Drives auto-collapse of the button; every interaction replaces it with a fresh one.
	 */
	private Timer timer;
	private Timer hintTimer;
	/**
	 * Collapse delay in seconds; the timers below wait seconds * 1000 ms (5000 ms here) and then
	 * repeat every 1000 ms until cancelled.
	 */
	private int seconds = 5;
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the panel,
	 * letting timer threads change views by posting 291. Landscape compares against half of the
	 * larger stored dimension, because width and height come from creation time and may predate a
	 * rotation. Example in portrait with width 1080: x = 400 is below 540, so the tab snaps to x =
	 * 0 with the left image.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			System.out.println("msg.what: " + msg.what);
			if (msg.what == 291) {
				btn.setVisibility(View.GONE);
				btn_LorR.setVisibility(View.VISIBLE);
				// 超时后将悬浮框收起，并贴靠到屏幕左右两侧中较近的一侧
				int orientation = context2.getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (wmParams.x < width / 2) {
						wmParams.x = 0;
						btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));
					} else {
						wmParams.x = width;
						btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
					}
				} else {
					if (width > height) {
						if (wmParams.x < width / 2) {
							wmParams.x = 0;
							btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));
						} else {
							wmParams.x = width;
							btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
						}
					} else {
						if (wmParams.x < height / 2) {
							wmParams.x = 0;
							btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));
						} else {
							wmParams.x = height;
							btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
						}
					}
				}
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				// Collapsing also closes any open menu, so the menu never stays floating away from
				// a button that has turned into an edge tab.
				if (pop != null) {
					if (pop.isShowing())
						pop.dismiss();
				}
				// Ends the repeating schedule so the collapse runs once until a touch schedules a
				// new timer.
				timer.cancel();
			}
		}
	};
	/**
	 * Dismisses the hint bubble when hintTimer fires its single message.
	 */
	private Handler hint_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				hint_Window.dismiss();
			}
		}
	};
	
	/**
	 * Creates the instance lazily on the first call; later calls return that same object.
	 */
	public static FloatingPanel singleton() {
		if(instance == null) {
			instance = new FloatingPanel();
		}
		return instance;
	}

	public static boolean getIfShowFloating() {
		return ifShowFloating;
	}
	
	/**
	 * Calls close first, so calling this again removes the previous overlay and its timers instead
	 * of stacking a second window.
	 */
	public void createFloatView(final Activity context) {
		close();
		ifShowFloating = true ;
		this.context = context;
		mDisplay = context.getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		height = mDisplay.getHeight();
		wmParams = new WindowManager.LayoutParams();
		// An application window with these flags stays attached to the Activity, takes no focus
		// and passes touches outside its bounds to the Activity below.
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window
																// type
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		/*
		 * 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		 */
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Starts against the right edge at mid-height; for example a 1080x1920 display gives x =
		// 1080 and y = 960.
		wmParams.x = width; // x坐标
		wmParams.y = height / 2; // y坐标

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		btn = new Button(context);
		btn.setId(100);
		btn.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo.png"));
		setWord(btn, "星游");
		// ---------set btn params-----------
		RelativeLayout.LayoutParams btnParams = getRLayoutParams(dip2px(40), dip2px(40));
		// -----------------------------------------------
		btn_LorR = new Button(context);
		btn_LorR.setId(200);
		btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logol.png"));
		setWord(btn_LorR, "星游");
		// ---------set btn_LorR params-----------
		RelativeLayout.LayoutParams btn_LorRParams = getRLayoutParams(dip2px(40), dip2px(40));
		// ----------------------------------------------------
		btn_LorR.setVisibility(View.GONE);
		context2 = context;
		// A tap restarts the collapse countdown, so the menu stays open for seconds after the tap
		// before the handler closes it.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(291);
					}
				}, seconds * 1000, 1000);
				if (!showFlag) {
					showPopUp(v);
				} else {
					pop.dismiss();
				}
			}
		});
		// Returns false so the button's own touch handling still runs and taps still reach the
		// click listener above.
		btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					timer.cancel();
					break;
				case MotionEvent.ACTION_MOVE:
					/*
					 * event.getRawY()
					 * 是相对于屏幕左上角的，而view.topMargin是相对于父布局，所以y的坐标不会将状态栏的高度加上，所以，此处要减去状态栏的高度
					 */
					wmParams.x = (int)event.getRawX() - mFloatLayout.getWidth() / 2;
					wmParams.y = (int)event.getRawY() - mFloatLayout.getHeight() / 2 - 40 ;
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					btn.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo.png"));
					break;
				// On release, LaunchTask slides the window to the nearer edge while a sliding
				// animation plays; anim is kept in a field because LaunchTask.onPostExecute
				// cancels it.
				case MotionEvent.ACTION_UP:
					btn.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo3.png"));
					new LaunchTask().execute();
					int orientation = context2.getResources().getConfiguration().orientation;
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Picks the left or right animation with the same nearer-side test the
						// collapse handler uses, looking the resource up by name at run time.
						if (wmParams.x < width / 2) {
							anim = AnimationUtils.loadAnimation(context2,
									context.getResources().getIdentifier("scrollanimleft", "anim", context.getPackageName()));
						} else {
							anim = AnimationUtils.loadAnimation(context2,
									context.getResources().getIdentifier("scrollanimright", "anim", context.getPackageName()));
						}
					} else {
						if (width > height) {
							if (wmParams.x < width / 2) {
								anim = AnimationUtils.loadAnimation(context2,
										context.getResources().getIdentifier("scrollanimleft", "anim", context.getPackageName()));
							} else {
								anim = AnimationUtils.loadAnimation(context2,
										context.getResources().getIdentifier("scrollanimright", "anim", context.getPackageName()));
							}
						} else {
							if (wmParams.x < height / 2) {
								anim = AnimationUtils.loadAnimation(context2,
										context.getResources().getIdentifier("scrollanimleft", "anim", context.getPackageName()));
							} else {
								anim = AnimationUtils.loadAnimation(context2,
										context.getResources().getIdentifier("scrollanimright", "anim", context.getPackageName()));
							}
						}
					}
					LinearInterpolator lir = new LinearInterpolator();
					anim.setInterpolator(lir);
					btn.startAnimation(anim);
					break;
				}

				// Every touch event, including each move, pushes the collapse back by a full
				// seconds delay.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(291);
					}
				}, seconds * 1000, 1000);
				return false;
			}
		});
		// ----------------------------------------------------------
		btn_LorR.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("Recycle")
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					btn.setVisibility(View.VISIBLE);
					btn_LorR.setVisibility(View.GONE);
					break;
				}
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(291);
					}
				}, seconds * 1000, 1000);
				return true;
			}
		});

		// Both buttons share one horizontal layout, and GONE keeps the hidden one from taking any
		// space, so only one shows at a time.
		mFloatLayout = new LinearLayout(context);
		mFloatLayout.setOrientation(LinearLayout.HORIZONTAL);
		mFloatLayout.addView(btn, btnParams);
		mFloatLayout.addView(btn_LorR, btn_LorRParams);

		mWindowManager = context.getWindowManager();
		mWindowManager.addView(mFloatLayout, wmParams);

		// The hint is anchored to btn after the layout is added; hintTimer then fires once after
		// 5000 ms to dismiss it.
		showHintPopUp(btn);
		hintTimer = new Timer();
		hintTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				hint_Handler.sendEmptyMessage(291);
			}
		}, 5000);
		
		// Initial collapse countdown, so an untouched button tucks to the edge after seconds.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(291);
			}
		}, seconds * 1000, 1000);

	}
	
	/**
	 * 显示提示 PopupWindow
	 */
	private void showHintPopUp(final View v) {
		// Builds a text bubble 255dp wide and 50dp high whose text is centred in a padded
		// RelativeLayout.
		RelativeLayout hintLinearLayout = new RelativeLayout(context);
		hintLinearLayout.setId(600);
		hintLinearLayout.setGravity(Gravity.CENTER);
		hintLinearLayout.setPadding(dip2px(10), dip2px(5), dip2px(15), dip2px(5));
		hintText = new TextView(context);
		hintText.setText("亲点我吧！礼包在等着你呢，修改密码也可以找我哦！");
		RelativeLayout.LayoutParams hintTextParams = getRLayoutParams(MATCH_PARENT, MATCH_PARENT);
		hintTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, hintLinearLayout.getId());
		hintLinearLayout.addView(hintText, hintTextParams);
		hint_Window = new PopupWindow(hintLinearLayout, dip2px(255), dip2px(50));
		hint_Window.setBackgroundDrawable(getLogoDrawable("hint_bg.png"));
		// x = width - 295dp puts the 255dp bubble's right edge 40dp from the screen edge, the
		// width of the button that starts there; y sits 20dp below mid-height.
		hint_Window.showAtLocation(v, Gravity.NO_GRAVITY, width - dip2px(295), height / 2 + dip2px(20));
	}
	
	/**
	 * Each item calls CommonControl.UserCenterActivity with its own index from 0 to 3, except the
	 * hide item, which handles its click locally; the item order and popup offset depend on which
	 * half of the screen the button is in.
	 */
	private void showPopUp(final View v) {
		LinearLayout menuLinearLayout = new LinearLayout(context);
		menuLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		getLLayoutParams(dip2px(30), dip2px(30));
		// Items are 22dp by 30dp, 24dp apart; at density 1.5, dip2px(22) gives 33 px.
		int imgWidth = dip2px(22);
		int imgHeight = dip2px(30);
		int leftMargin = dip2px(24);
		TextView accountImage;
		LinearLayout.LayoutParams accountParams;

		accountImage = new TextView(context);
		setWord(accountImage, "账号");
		accountImage.setId(101);
		accountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonControl.UserCenterActivity(0);
			}
		});

		accountImage.setBackgroundDrawable(getLogoDrawable("account_logo.png"));
		accountParams = getLLayoutParams(imgWidth, imgHeight);
		accountParams.gravity = Gravity.CENTER;
		accountParams.leftMargin = leftMargin;

		TextView customerImage;
		LinearLayout.LayoutParams customerParams;

		customerImage = new TextView(context);
		setWord(customerImage, "客服");
		customerImage.setId(102);
		customerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonControl.UserCenterActivity(1);
			}
		});
		customerImage.setBackgroundDrawable(getLogoDrawable("kefu_logo.png"));
		customerParams = getLLayoutParams(imgWidth, imgHeight);
		customerParams.gravity = Gravity.CENTER;
		customerParams.leftMargin = leftMargin;

		TextView giftImage;
		LinearLayout.LayoutParams giftParams;

		giftImage = new TextView(context);
		setWord(giftImage, "礼包");
		giftImage.setId(103);
		giftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonControl.UserCenterActivity(2);
			}
		});
		giftImage.setBackgroundDrawable(getLogoDrawable("gift_logo.png"));
		giftParams = getLLayoutParams(imgWidth, imgHeight);
		giftParams.gravity = Gravity.CENTER;
		giftParams.leftMargin = leftMargin;

		TextView bbsImage;
		LinearLayout.LayoutParams bbsParams;

		bbsImage = new TextView(context);
		setWord(bbsImage, "论坛");
		bbsImage.setId(104);
		bbsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonControl.UserCenterActivity(3);
			}
		});
		bbsImage.setBackgroundDrawable(getLogoDrawable("luntan_logo.png"));
		bbsParams = getLLayoutParams(imgWidth, imgHeight);
		bbsParams.gravity = Gravity.CENTER;
		bbsParams.leftMargin = leftMargin;
			
		TextView hiddenImage;
		LinearLayout.LayoutParams hiddenParams;

		hiddenImage = new TextView(context);
		setWord(hiddenImage, "隐藏");
		hiddenImage.setId(105);
		hiddenImage.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Collapses like the timed handler, but it uses the button's current on-screen
				// position and the live display width rather than the stored width, and it leaves
				// the collapse timer running.
				int location[] = new int[2];
				btn.getLocationOnScreen(location);
				Display mDisplay = context.getWindowManager().getDefaultDisplay();
				btn.setVisibility(View.GONE);
				btn_LorR.setVisibility(View.VISIBLE);
				if (location[0] < mDisplay.getWidth() / 2) {
					wmParams.x = 0;
					btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));
				} else {
					wmParams.x = mDisplay.getWidth();
					btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
				}
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				if (pop != null) {
					if (pop.isShowing())
						pop.dismiss();
				}
			}
		});
		hiddenImage.setBackgroundDrawable(getLogoDrawable("hidden_logo.png"));
		hiddenParams = getLLayoutParams(imgWidth, imgHeight);
		hiddenParams.gravity = Gravity.CENTER;
		hiddenParams.leftMargin = leftMargin;

		// 当悬浮框在左侧时，menu菜单从左向右弹出，反之，从右向左弹出。
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		Display mDisplay = context.getWindowManager().getDefaultDisplay();
		// Left-half buttons get the menu in one item order on the right of the button; right-half
		// buttons get the reversed order with a mirrored hide icon on the left.
		if (location[0] < mDisplay.getWidth() / 2) {
			menuLinearLayout.addView(accountImage, accountParams);
			menuLinearLayout.addView(customerImage, customerParams);
			menuLinearLayout.addView(giftImage, giftParams);
			menuLinearLayout.addView(bbsImage, bbsParams);
			menuLinearLayout.addView(hiddenImage, hiddenParams);
			pop = new PopupWindow(menuLinearLayout, dip2px(255), dip2px(40));
			BitmapDrawable bitmapDrawable = getLogoDrawable("floating_window.png");
			bitmapDrawable.setAlpha(100);
			pop.setBackgroundDrawable(bitmapDrawable);
			// A focusable popup with a background drawable can take the key focus away from the
			// floating window, which is itself not focusable.
			pop.setFocusable(true);
			System.out.println("x: " + location[0] + " -  y: " + location[1]);
			System.out.println("v.getWidth(): " + v.getWidth());
			if(location[0] > 0)
				location[0] /= 2;
			if(location[1] > 0)
				location[1] /= 2;
			System.out.println("x: " + location[0] + " -  y: " + location[1]);
			// The offset is the button width plus a third of it; for a 120 px button that is 160
			// px, placing the menu just past the button's right side.
			pop.showAtLocation(v, Gravity.NO_GRAVITY, v.getWidth() + v.getWidth() / 3, 0);
		} else {
			hiddenImage.setBackgroundDrawable(getLogoDrawable("hidden_logo2.png"));
			menuLinearLayout.addView(hiddenImage, hiddenParams);
			menuLinearLayout.addView(bbsImage, bbsParams);
			menuLinearLayout.addView(customerImage, customerParams);
			menuLinearLayout.addView(giftImage, giftParams);
			menuLinearLayout.addView(accountImage, accountParams);
			pop = new PopupWindow(menuLinearLayout, dip2px(255), dip2px(40));
			BitmapDrawable bitmapDrawable = getLogoDrawable("floating_window.png");
			bitmapDrawable.setAlpha(100);
			pop.setBackgroundDrawable(bitmapDrawable);
			pop.setFocusable(true);
			System.out.println("x: " + location[0] + " -  y: " + location[1]);
			System.out.println("v.getWidth(): " + v.getWidth());
			if(location[0] > 0)
				location[0] /= 2;
			if(location[1] > 0)
				location[1] /= 2;
			System.out.println("x: " + location[0] + " -  y: " + location[1]);
			// Mirrors the offset: for a 120 px button, -40 px minus the 255dp menu width puts the
			// menu's right edge a third of a button width left of the button.
			pop.showAtLocation(v, Gravity.NO_GRAVITY, -v.getWidth() / 3 - dip2px(255), 0);
		}
	}

	/**
	 * Does nothing unless the static flag is set, which is why createFloatView can call it first;
	 * it cancels both timers, dismisses both popups, removes the overlay and clears the flag.
	 */
	public void close() {
		if (ifShowFloating) {
			if(timer != null) {
				timer.cancel();
			}			
			if(hintTimer != null) {
				hintTimer.cancel();
			}
			if(hint_Window != null) {
				hint_Window.dismiss();
			}
			if(pop != null) {
				pop.dismiss();
			}
			mWindowManager.removeView(mFloatLayout);
			ifShowFloating = false ;
		}
	}
	
	/**
	 * 在图标上写明它的名称
	 */
	private void setWord(TextView view, String word) {
		// Styles an item label as small white centred text with no padding, so it sits over the
		// item's background image.
		view.setText(word);
		view.setTextSize(10);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 0, 0, 0);
	}

	/**
	 * 从 assets 中读取需要的图片
	 */
	@SuppressWarnings("deprecation")
	private BitmapDrawable getLogoDrawable(String fileName) {
		// Reads from the assets folder GAMESDK/Images/ and closes the stream in finally. If
		// opening fails, bitmap stays null and a drawable with no bitmap is returned instead of an
		// exception.
		Bitmap bitmap = null;
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open("GAMESDK/Images/" + fileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 将 dp 值按屏幕密度转换为像素值
	 */
	private int dip2px(float dipValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel; for example 255dp at density
		// 1.5 gives 382.5 + 0.5, which is 383 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dipValue * scale + 0.5f);
	}
	
	/**
	 * Set in createFloatView and read there for the stored width and height.
	 */
	Display mDisplay;

	private RelativeLayout.LayoutParams getRLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	private LinearLayout.LayoutParams getLLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Slides the overlay toward the nearer screen edge in 8 px steps every 8 ms; publishProgress
	 * makes onProgressUpdate apply each step on the UI thread.
	 */
	class LaunchTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... maps) {
			// With width 1080 and x = 300, x falls 300, 292 and so on to 4, then -4, where x > 0
			// fails and the loop stops.
			while (wmParams.x > 0 && wmParams.x < width / 2) {
				wmParams.x = wmParams.x - 8;
				publishProgress();
				try {
					Thread.sleep(8);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Mirrors the left loop and stops once x reaches or passes width; an x of exactly
			// width / 2 enters neither loop.
			while (wmParams.x < width && wmParams.x > width / 2) {
				wmParams.x = wmParams.x + 8;
				publishProgress();
				try {
					Thread.sleep(8);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Snaps to the exact edge, since the 8 px steps can overshoot it, as in -4 becoming 0;
			// x = width / 2 goes to the right edge.
			if (wmParams.x < width / 2) {
				wmParams.x = 0;
			} else {
				wmParams.x = width;
			}
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
			// Stops the release animation and restores the normal button image once the slide has
			// finished.
			anim.cancel();
			btn.clearAnimation();
			btn.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo.png"));
		}
	}
}
