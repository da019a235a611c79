/*
 * Runs a payment for one order in gateway or standard mode. startPay shows a loading view on the
 * UI thread, dims the activity window, and returns whatever SmartPay.payLock yields. When the view
 * reports ready, a new thread posts the order to placeAnOrder.action. The RequestSender then calls
 * success or fail on this object. On success with data, the returned content goes to SmartPay in
 * the chosen mode; on fail, the error tip and "fail" are stored in preferences and a thread
 * waiting on lock is woken.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import app.config.PayConfig;
import app.http.RequestSender;
import app.view.PayLoadingView;
import com.dralelor.smartpay.sdk.entity.ApiResponse;
import com.dralelor.smartpay.sdk.entity.HttpDTOBase;

public class OrderPayer implements RequestSender.ResultCallback {
	
	/**
	 * One monitor shared by every instance and by PayUtils.exit; results are handed over by
	 * calling notify on it.
	 */
	public static Integer lock = 0;
	/**
	 * Set under the lock before each notify, so a result that comes before the waiter waits is not lost.
	 */
	public static boolean resultReady = false;
	/**
	 * Set by the first startPay; while it is true, startPay returns an empty string without
	 * showing the view or calling payLock.
	 */
	public static boolean windowShown = false;
	
	private Context context;
	private String orderContent;
	private String payMode;
	private String smartPayParam;
	private PayLoadingView loadingView;
	private RequestSender httpSender;
    
    /**
     * sendOrder runs on a new thread rather than on the thread that calls ready, and only once the
     * loading view is ready.
     */
    private PayLoadingView.ReadyCallback readyCallback = new PayLoadingView.ReadyCallback() {
    	@Override
    	public void ready() {
    		new Thread() {
        		public void run() {
        			sendOrder();
        		}
        	}.start();
    	}
    };
    
	public OrderPayer(Context context) {
		this.context = context;
	}
	
	/**
	 * 网关支付
	 */
	public String gatewayOrderPay(String orderContent) {
		this.orderContent = orderContent;
		// payMode decides which SmartPay entry success calls later.
		this.payMode = "gateway";
		return this.startPay();
	}
	
	/**
	 * 标准支付
	 * @param orderContent 订单网关支付信息
	 * @param param smartpay信息
	 */
	public String standardOrderPay(String orderContent, String param) {
        this.orderContent = orderContent;
        this.smartPayParam = param;
        this.payMode = "standard";
		return this.startPay();
    }
	
	/**
	 * 启动支付
	 */
	private String startPay() {
		String payResult = "";
		if(!windowShown){
			windowShown = true;
			((Activity) this.context).runOnUiThread(new Runnable() {  
        		@Override    
        		public void run() {
        			loadingView = new PayLoadingView(context);
        			loadingView.setCallBack(readyCallback);
        			loadingView.initView();
        			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();       
           			// Alpha 0.5 makes the activity window half transparent while the loading view
           			// is up.
           			lp.alpha = 0.5f;       
           			((Activity) context).getWindow().setAttributes(lp);
            	}
            });
			payResult = SmartPay.payLock(this.context);
        }
		return payResult;
	}
	
	/**
	 * 下订单
	 */
	private void sendOrder() {
		// Each order gets a new sender with this object as callback, so the reply arrives in
		// success or fail below.
		this.httpSender = new RequestSender(this.context, this);
		HttpDTOBase sendDto = new HttpDTOBase();
        sendDto.setValue("content", orderContent);
        sendDto.setUri("placeAnOrder.action");
        this.httpSender.sendJSON(sendDto);
	}

	@Override
	public void fail(ApiResponse response) {
		if(this.loadingView != null){
        	this.loadingView.closeWindow();
        }
		synchronized(lock) {
	        // The error and result are committed before resultReady and notify, so the woken
	        // thread reads the new values.
	        PayUtils.putString(context, PayConfig.KEY_PAY_ERROR, response.getTip());
	        PayUtils.putString(context, PayConfig.KEY_PAY_RESULT, "fail");
	        resultReady = true;
	        lock.notify();
        }
	}

	@Override
	public void success(ApiResponse response) {
		HttpDTOBase resultDto = (HttpDTOBase) response.getData();
		// Replies for any other URI are ignored: nothing is stored and no thread is notified.
		if("placeAnOrder.action".equals(resultDto.getUri())) {
			HttpDTOBase resDto = (HttpDTOBase) resultDto.getValue("data");
			// With no "data" no payment starts: the order fails.
			if(resDto != null){
				if(this.loadingView != null){
		        	this.loadingView.closeWindow();
		        }
				String payOrderContent = resDto.getString("content");
				SmartPay smartPay = new SmartPay();
				// Only "standard" and "gateway" start a payment; any other payMode value does
				// nothing here.
				if (this.payMode.equals("standard")) {
					smartPay.startSmartPay(this.context, payOrderContent, this.smartPayParam);
				} else if (this.payMode.equals("gateway")) {
					smartPay.startGatewayPay(this.context, payOrderContent);
				}
			} else {
				fail(response);
			}
		}
	}

}
