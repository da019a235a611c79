/*
 * Sends a DTO as a signed JSON POST to the base URL plus the DTO's URI and reports the outcome to
 * a ResultCallback. Before sending, each request merges in device and client details, which are
 * built once and cached, and drops session fields for the order-placing URI. It then appends a
 * digest and registers the post so that changeRequest(null) can abort every in-flight request.
 * Cookie values from Set-Cookie headers are kept in a static array shared by all instances and
 * sent back on later requests. A response counts as successful only if the status is 200, the
 * digest verifies and the success flag is true.
 */
package app.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.config.SignConfig;
import app.webview.DeviceUtils;
import app.webview.DigestSigner;
import app.webview.DtoJsonUtils;
import app.webview.Logger;

import com.dralelor.smartpay.sdk.entity.HttpDTOBase;
import com.dralelor.smartpay.sdk.entity.ApiResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求统一封装
 */
public class RequestSender {
	private static final String TAG = RequestSender.class.getSimpleName();
	private Context context;
	/**
	 * Callbacks run synchronously on the thread that called sendJSON.
	 */
	private ResultCallback callback;
	/**
	 * Filled by getPublicInf the first time it is found empty.
	 */
	private HttpDTOBase publicInf = new HttpDTOBase();
	/**
	 * Set on the first sendJSON and merged into every outgoing DTO after that.
	 */
	private HttpDTOBase commonParams;
	/**
	 * Posts registered before they execute; access goes through the class-wide lock in
	 * changeRequest.
	 */
	private List<HttpRequestBase> runningRequests = new ArrayList<HttpRequestBase>();

	/**
	 * Static, so cookies received by any instance are sent by every instance; the whole array is
	 * replaced whenever a response carries at least one Set-Cookie header.
	 */
	public static String[] cookies = null;

	public RequestSender(Context context, ResultCallback responseHandler) {
		this.context = context;
		this.callback = responseHandler;
	}

	/**
	 * Only the order-placing URI is sent without session fields; every other URI keeps them.
	 */
	private boolean needsSession(String uri) {
		return !"placeAnOrder.action".equals(uri);
	}

	protected void fillPublicInfo() {
		publicInf.setValue("channelId", "2");
		publicInf.setValue("osName", "Android");
		publicInf.setValue("osVersion", android.os.Build.VERSION.RELEASE);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		publicInf.setValue("deviceNo", DeviceUtils.getPhoneOnlyNo(context));
		publicInf.setValue("imsi", tm.getSubscriberId());
		publicInf.setValue("deviceModel", android.os.Build.MODEL);
		publicInf.setValue("clientVersion", DeviceUtils.getAppVersionName(context));
	}

	/**
	 * A null payload becomes an empty DTO with an empty URI, so callbacks always receive a
	 * non-null data object.
	 */
	protected void deliverResult(boolean isSuccess, String error, Object data) {
		if (data == null) {
			data = new HttpDTOBase();
			((HttpDTOBase) data).setUri("");
		}
		ApiResponse result = new ApiResponse();
		result.setTip(error);
		result.setData(data);

		if (isSuccess) {
			callback.success(result);
		} else {
			callback.fail(result);
		}
	}

	/**
	 * When there is no connectivity, this reports the failure itself, so callers only need to stop
	 * when it returns false.
	 */
	protected boolean checkNetwork(HttpDTOBase dto) {
		if (DeviceUtils.isConnectingToInternet(context)) {
			return true;
		} else {
			String error = "网络异常，请检查设备网络连接";
			deliverResult(false, error, null);
			return false;
		}
	}

	/**
	 * A null argument aborts and forgets every registered request, while a non-null argument
	 * registers one. An abort that throws is logged, and the loop goes on to abort the remaining
	 * requests.
	 */
	public void changeRequest(HttpRequestBase request) {
		synchronized (RequestSender.class) {
			if (request == null) {
				HttpRequestBase hr;
				for (int i = 0; i < runningRequests.size(); i++) {
					hr = runningRequests.get(i);
					try {
						hr.abort();
					} catch (Exception e) {
						Logger.e(TAG,"--activity key back close httprequest error--",e);
					}
				}
				runningRequests.clear();
			} else {
				runningRequests.add(request);
			}
		}
	}

	/**
	 * The fill happens only while the object is empty, so later calls return the same filled
	 * object.
	 */
	public HttpDTOBase getPublicInf() {
		if (publicInf.isEmpty()) {
			// 填充公共参数
			fillPublicInfo();
		}
		return publicInf;
	}

	/**
	 * <p>
	 * <u>请求函数。参数封装成json+Digest</u>
	 * </p>
	 * 
	 * @param dto
	 *            传输对象
	 */
	public void sendJSON(HttpDTOBase dto) {
		try {
			// The thrown exception is caught by the outer handler, which reports it as a failure.
			if (dto == null) {
				throw new IllegalArgumentException();
			}
			if (!checkNetwork(dto)) {
				return;
			}
			if (commonParams == null) {
				commonParams = getPublicInf();
			}
			String bscode = dto.getBsCode();
			String requestUri = dto.getUri();
			
			// Any customer number or session id set by the caller is dropped before the common
			// fields are merged in.
			if (!needsSession(requestUri)) {
				dto.remove("customerNo");
				dto.remove("sessionId");
			}
			
			dto.putAll(commonParams);
			HttpPost post = new HttpPost(ApiUrls.BASE_URL + requestUri);
			HttpClientFactory httpClientFactory = new HttpClientFactory(context);
			if (cookies != null && cookies.length > 0) {
				
				// Stored values are joined into one header, for example {"a=1", "b=2"} becomes
				// "a=1; b=2".
				String cookieString = cookies[0];
		        for (int i = 1; i < cookies.length; i++) {
		        	cookieString += "; " + cookies[i];
		        }
				post.setHeader("Cookie", cookieString);
				BasicCookieStore cookiestore = new BasicCookieStore();
				BasicClientCookie cookie = new BasicClientCookie("", "");
				cookiestore.addCookie(cookie);
				httpClientFactory.getHttpClient().setCookieStore(cookiestore);
			}
			HttpResponse resp=null;
			// 失败回调在释放响应之后发出
			boolean requestFailed = false;
			try {
				Logger.i(TAG,"\n=========request http url："+"\n"+ApiUrls.BASE_URL + requestUri);
				JSONObject obj = DtoJsonUtils.dtoToJSONObject(dto);
				// These keys are removed before signing, so they are part of neither the digest
				// nor the body.
				obj.remove("BSCODE");
				obj.remove("REQUEST_URI");
				obj.remove("REQUEST_DIALOG_CONTI");
				Logger.i(TAG,"\n=========Send Msg："+"\n"+obj.toString());
				// The digest is computed over the stripped JSON text, and AddDigest then combines
				// it with that text to form the body; the digest is also recorded on the DTO.
				String digestStr = DigestSigner.hmacSign(obj.toString(), SignConfig.SIGN_KEY);
				String str = DigestSigner.AddDigest(obj.toString(), digestStr);
				dto.setValue("digest", digestStr);
				StringEntity stringEntity = new StringEntity(str, HTTP.UTF_8);
				stringEntity.setContentType("application/json;charset=UTF-8");
				post.setEntity(stringEntity);
				// The post is registered before execute so that changeRequest(null) can abort it
				// while it waits on the network.
				changeRequest(post);
				resp = httpClientFactory.getHttpClient().execute(post);
				
				// A response without Set-Cookie headers leaves the previously stored cookies in
				// place.
				Header[] set_cookies = resp.getHeaders("Set-Cookie");
				if(set_cookies.length >= 1){
					Logger.i(TAG,"set_cookies：");
					cookies = new String[set_cookies.length];
					for (int i = 0; i < set_cookies.length; i++) {
						Logger.i(TAG,set_cookies[i].getName());
						cookies[i] = set_cookies[i].getValue();
					}
				}
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 请求成功
					String response = EntityUtils.toString(resp.getEntity(),HTTP.UTF_8);
					JSONObject jsonresp = new JSONObject(response);
					// Verification runs on the raw response text; on failure the method returns
					// here, and the finally block still releases the entity.
					if (DigestSigner.verify_hmacSign(response, SignConfig.SIGN_KEY) == false) {
						Logger.e(TAG,"response data digest error !");
						deliverResult(false, "校验服务端返回Digest失败！", null);
						return;
					}
					// Both branches parse the full response into a new DTO and copy back the
					// bscode and URI captured before sending.
					if (jsonresp.getBoolean("success")) {
						dto = DtoJsonUtils.parse(response);
						dto.setBsCode(bscode);
						dto.setUri(requestUri);
						deliverResult(true, "", dto);
					} else {
						// A null or empty server message falls back to a generic failure text.
						String error = jsonresp.getJSONObject("errors").getString("msg");
						Logger.e(TAG,"response data error msg...."+error);
						dto = DtoJsonUtils.parse(response);
						dto.setBsCode(bscode);
						dto.setUri(requestUri);
						deliverResult(false, error == null || "".equals(error) ? "操作失败!" : error, dto);// 接口调用失败
					}
				} else {
					// Any status other than 200 is reported with the same message used for network
					// exceptions.
					deliverResult(false, "网络异常，请求超时!", null);
				}

			} catch (SocketTimeoutException e) {
				Logger.e(e);
				requestFailed = true;
			} catch (ClientProtocolException e) {
				Logger.e(e);
				requestFailed = true;
			} catch (IOException e) {
				Logger.e(e);
				requestFailed = true;
			} catch (Exception e) {
				Logger.e(e);
				requestFailed = true;
			} finally {
				// Consuming the entity returns the connection to the pool.
				if (resp != null) {
					try {
						resp.getEntity().consumeContent();
					} catch (IOException e) {
						Logger.e(e);
					}
				}
			}
			// The failure callback is delayed until here so that it fires after the response has
			// been released.
			if (requestFailed) {
				deliverResult(false, "网络异常，请求超时!", null);
			}

		} catch (Exception e) {
			deliverResult(false, "网络异常，请求超时!", null);
			Logger.e("APP内部错误");
		}
	}
	
	/**
	 * success receives parsed responses whose success flag is true; fail receives transport
	 * errors, digest failures, non-200 statuses and errors reported by the server.
	 */
	public interface ResultCallback{
		void success(ApiResponse result);
		void fail(ApiResponse result);
	}

}
