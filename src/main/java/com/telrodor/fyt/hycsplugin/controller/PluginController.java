/*
 * Reports login, logout and charge results to a server through PluginService. It is a process-wide
 * singleton that getInstance must create before loginout or charge is called. Each charge is saved
 * through ChargeDao before upload. A ChargeTimerTask uploads it on the Timer thread and posts the
 * result to the handler. The handler then deletes the record, retries it with a growing delay, or
 * moves on to the next stored record. The timer field doubles as a flag: it is non-null while this
 * upload chain is running.
 */
package com.telrodor.fyt.hycsplugin.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrodor.fyt.hycsplugin.dao.ChargeDao;
import com.telrodor.fyt.hycsplugin.dom.ChargeBean;
import com.telrodor.fyt.hycsplugin.dom.LoginBean;
import com.telrodor.fyt.hycsplugin.service.PluginService;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PluginController {
	
	/**
	 * These are used as Message.what values, mapped from server replies: "200" means succeed,
	 * "500" means exception, and anything else means failure.
	 */
	private static final int CHARGE_EXCEPTION = 500;
	private static final int CHARGE_FAILURE = 300;
	private static final int CHARGE_SUCCEED = 200;
	/**
	 * Base retry delay in milliseconds, multiplied by loopCount.
	 */
	private static final int LOOP_TIME = 10000;
	public static final int IS_LOGIN = 0;
	public static final int IS_LOGOUT = 1;
	
	/**
	 * Retry multiplier, so retries wait 10000, 20000, 30000 ms and so on. It is reset to 1
	 * whenever the chain moves to another record.
	 */
	private int loopCount = 1;
	private Timer timer;
	private ChargeDao chargeDao;
	private Context context;
	private static PluginController pluginController = null;
	
	private PluginController(Context context) {
		this.context = context;
		this.chargeDao = new ChargeDao(context);
	}
	
	/**
	 * Only the context from the first call is kept, and later contexts are ignored.
	 */
	public static PluginController getInstance(Context context) {
		if (pluginController == null) {
			pluginController = new PluginController(context);
		}
		return pluginController;
	}
	
	public static void loginout(int isLogout) {
		pluginController.loginoutOwn(isLogout);
	}
	
	
	/** 上传登陆或者登出 */
	private void loginoutOwn(int isLogout) {
		try {
			LoginBean loginBean = new LoginBean(context, isLogout);
			// The login request runs on its own thread and its result is only logged.
			Thread loginThread = new Thread(new LoginRunnable(loginBean));
			loginThread.start();
			if (isLogout == IS_LOGIN) {
				// Starts draining stored charges only if no chain is already running.
				if (this.timer == null) {
					this.timer = new Timer();
					handleUnfinishedNextCharge();
				}
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
	}
	
	public static void charge(String orderId, String orderCode, String tradeId, Integer returnCode) {
		pluginController.chargeOwn(orderId, orderCode, tradeId, returnCode);
	}
	
	/** 上传计费通知 */
	private void chargeOwn(String orderId, String orderCode, String tradeId, Integer returnCode) {
		try {
			ChargeBean chargeBean = new ChargeBean(context);
			PluginService.handlerData(chargeBean, orderId, orderCode, tradeId, returnCode);
			// The id is the current time in milliseconds, which is what deleteChargeById later
			// matches.
			chargeBean.setId(String.valueOf(System.currentTimeMillis()));
			// Saved before upload, so a failed upload leaves the record for a later chain.
			this.chargeDao.saveCharge2Database(chargeBean);
			// If a chain is already running, the record waits in the database until
			// handleUnfinishedNextCharge reaches it.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new ChargeTimerTask(chargeBean), 1000);
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
	}
	
	/** 上传之前未完成的 */
	private void handleUnfinishedNextCharge() {
		try {
			// Takes one stored record at a time. When none is left, the timer is cancelled and
			// cleared, so the next charge or login starts a new chain.
			Map<String, Object> chargeMap = this.chargeDao.findChargeFirst();
			if (chargeMap != null && !chargeMap.isEmpty()) {
				ChargeBean chargeBean = new ChargeBean(context);
				chargeBean.setId((String)chargeMap.get("id"));
				PluginService.handlerData(chargeBean, (String)chargeMap.get("orderId"), (String)chargeMap.get("orderCode"), 
						(String)chargeMap.get("tradeId"), (Integer)chargeMap.get("returnCode"));
				chargeBean.setChargeTime((String)chargeMap.get("chargeTime"));
				this.unfinishedNextCharge(chargeBean);
				Log.i("pluginx", "id:" + chargeMap.get("id") + " orderId:" + chargeMap.get("orderId") + " orderCode:" + chargeMap.get("orderCode") + " tradeId:" + chargeMap.get("tradeId") + " returnCode:" + chargeMap.get("returnCode") + " chargeTime:" + chargeMap.get("chargeTime") + " count:" + chargeMap.get("count"));
				chargeMap.clear();
			} else {
				if (this.timer != null) {
					this.timer.cancel();
					this.timer.purge();
					this.timer = null;
				}
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
	}
	
	private void unfinishedNextCharge(ChargeBean chargeBean) {
		// Callers reach here only after the timer has been created.
		this.timer.schedule(new ChargeTimerTask(chargeBean), 1000);
	}
	
	private class ChargeTimerTask extends TimerTask {

		private ChargeBean chargeBean;
		
		ChargeTimerTask(ChargeBean chargeBean) {
			super();
			this.chargeBean = chargeBean;
		}
		
		@Override
		public void run() {
			// A null or unrecognised reply is treated as a failure.
			String result = PluginService.getChargeHttpClient(chargeBean);
			Log.i("pluginx", "invoke charge(),"
					+ "  param:orderId ->" + chargeBean.getOrderId() 
					+ " param:orderCode ->" + chargeBean.getOrderCode() 
					+ " param:tradeId ->" + chargeBean.getTradeId() 
					+ " param:returnCode ->" + chargeBean.getReturnCode() + " return ->" + result);
			Message msg = new Message();
			if (result != null && "200".equals(result.trim())) {
				msg.what = CHARGE_SUCCEED;
			} else if (result != null && "500".equals(result.trim())) {
				msg.what = CHARGE_EXCEPTION;
			} else {
				msg.what = CHARGE_FAILURE;
			}
			msg.obj = chargeBean;
			// The no-argument Handler is bound to the looper of the thread that built this
			// singleton, so results are handled there rather than on the Timer thread.
			handler.sendMessage(msg);
		}
		
	}
	
	private class LoginRunnable implements Runnable {

		private LoginBean loginBean;
		
		LoginRunnable(LoginBean loginBean) {
			super();
			this.loginBean = loginBean;
		}
		
		@Override
		public void run() {
			String result = PluginService.getLoginHttpClient(loginBean);
			Log.i("pluginx", "invoke Login() or Logout(), return ->" + result);
		}

	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHARGE_SUCCEED:
				PluginController.this.chargeDao.deleteChargeById(((ChargeBean)msg.obj).getId());
				PluginController.this.loopCount = 1;
				PluginController.this.handleUnfinishedNextCharge();
				break;
			case CHARGE_FAILURE:
				// When this returns false, the same record is rescheduled. For example, with
				// loopCount 1, it waits 10000 ms and loopCount becomes 2. When it returns true,
				// the chain moves to the next record.
				boolean isUpdate = PluginService.handlerCharge4Database((ChargeBean)msg.obj, PluginController.this.chargeDao);
				if (!isUpdate) {
					// 重试间隔逐次递增
					timer.schedule(new ChargeTimerTask((ChargeBean)msg.obj), LOOP_TIME * loopCount ++);
				} else {
					PluginController.this.loopCount = 1;
					PluginController.this.handleUnfinishedNextCharge();
				}
				break;
			case CHARGE_EXCEPTION:
				// A "500" reply also removes the record, so it is not retried.
				PluginController.this.chargeDao.deleteChargeById(((ChargeBean)msg.obj).getId());
				PluginController.this.loopCount = 1;
				PluginController.this.handleUnfinishedNextCharge();
				break;
			default:
				break;
			}
		}
		
	};
}
