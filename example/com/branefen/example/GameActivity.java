/*
 * Builds a vertical screen with a status line and three buttons that open the SDK's login,
 * recharge and user-center panels, then starts SDK initialization. Every SDK callback reports
 * through log, which appends to the status view and prints with a "[游戏]" prefix. After a
 * successful login the game reports entering the game and then a level-up, each with an
 * HttpDataCallBack from answer that carries the action's label.
 */
package com.branefen.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branefen.callback.HttpDataCallBack;
import com.branefen.callback.MemberCenterCallBack;
import com.branefen.callback.MemberLoginCallBack;
import com.branefen.callback.MemberPayCallBack;
import com.branefen.core.SDKInstace;
import com.branefen.entity.PayOrderModel;

/**
 * 示例游戏：一个接入SDK的游戏主界面，打印SDK回调给游戏的内容
 */
public class GameActivity extends Activity {
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		status = new TextView(this);
		layout.addView(status);
		layout.addView(button("登录", new View.OnClickListener() {
			public void onClick(View v) {
				SDKInstace.MemberRegLoginPanel(loginCallBack, true);
			}
		}));
		layout.addView(button("充值", new View.OnClickListener() {
			public void onClick(View v) {
				// The outside order number is "G" plus the current time in milliseconds, so each
				// click gets a new one. The rest is fixed: server "S1", 6 and 60 passed as Money
				// and PMoney (the names PayActionControl.Show gives them), and "元宝" as the
				// currency name.
				SDKInstace.PayOperatePanel("G" + System.currentTimeMillis(), "S1", 6, 60, "元宝", new MemberPayCallBack() {
					public void PaySuccess(PayOrderModel PayOrder) {
						log("支付成功: 订单 " + PayOrder.OrderNo + " " + PayOrder.Money + "元");
					}
				});
			}
		}));
		layout.addView(button("用户中心", new View.OnClickListener() {
			public void onClick(View v) {
				SDKInstace.MemberCenterPanel(new MemberCenterCallBack() {
					public void Logout(long UserID) {
						log("玩家退出登录: " + UserID);
					}
				});
			}
		}));
		setContentView(layout);
		// status is assigned above, before initialization starts, so log can be used by any
		// callback this call leads to.
		SDKInstace.SDKInitialize(this);
	}

	/**
	 * Built as a field, so every press of the login button passes the same listener.
	 */
	private final MemberLoginCallBack loginCallBack = new MemberLoginCallBack() {
		public void Success(long UserID, String Token) {
			log("登录成功: UserID=" + UserID + " Token=" + Token);
			// Both reports are sent right after login, in this order, for server "S1" and role
			// "勇者"; the level-up reports level 2.
			SDKInstace.InGame("S1", "1", 1, "勇者", answer("进入游戏"));
			SDKInstace.MemberLevelUp("S1", "勇者", 2, answer("角色升级"));
		}

		public void Fail(String msg) {
			log("登录失败: " + msg);
		}

		public void Canel() {
			log("取消登录");
		}
	};

	/**
	 * Ties one action label to both outcomes, so a failed level-up with code 500 logs "角色升级: 请求失败
	 * 500".
	 */
	private HttpDataCallBack answer(final String action) {
		return new HttpDataCallBack() {
			public void HttpSuccess(String ReturnValue) {
				log(action + ": 平台返回 " + ReturnValue);
			}

			public void HttpFail(int ErrCode) {
				log(action + ": 请求失败 " + ErrCode);
			}
		};
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	void log(String line) {
		// status is set only in onCreate, so calling log before then fails on a null field.
		status.append(line + "\n");
		System.out.println("[游戏] " + line);
	}
}
