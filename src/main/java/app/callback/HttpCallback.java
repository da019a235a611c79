/*
 * Callback for an HTTP request: the typed response arrives on success or failure, and nothing
 * arrives on cancellation.
 */
package app.callback;

import com.jalvitor.android.framework.http.HttpResponse2;

public interface HttpCallback<T extends HttpResponse2> {

    /**
     * 成功后回调
     */
    void onSuccess(T t);

    /**
     * 失败后回调
     */
    void onFailure(T t);

    /**
     * 取消后回调
     */
    void onCancelled();
}
