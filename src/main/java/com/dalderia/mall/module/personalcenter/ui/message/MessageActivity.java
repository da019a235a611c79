/*
 * Shows the signed-in buyer's system messages in a list, and a dialog with one message's detail
 * when a row is tapped. The adapter and the click handler both read the messages field; getNetData
 * refills it from one MessageApi page. showDetail fetches a single message, copies its read flag
 * back into the tapped entry and redraws. Each kind of request keeps its own Call, so a new
 * request cancels the older one of that kind. A LoginState event reloads the list.
 */
package com.dalderia.mall.module.personalcenter.ui.message;

import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.MessageApi;
import app.util3.AccountUtil;
import app.util3.ToastUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.otto.Subscribe;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.MsgModel;

import event.LoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：买家的系统消息（MessageApi 返回的一页），点击查看消息详情
 */
public class MessageActivity extends ToolbarActivity {

    /**
     * Cleared and refilled in place rather than reassigned, so the adapter and the click handler
     * keep reading the same list object.
     */
    private List<MsgModel> messages = new ArrayList<>(1);
    private MessageAdapter adapter;
    /**
     * The pending list and detail requests; keeping them lets a newer request or onDestroy cancel
     * the older one.
     */
    private Call listCall, detailCall;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initComponents() {
        initToolbar();
        setTitle(R.string.message_title);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        adapter = new MessageAdapter();
        // The ListView shows this view while the adapter count is zero, for example before the
        // first load or after a page with no data.
        listView.setEmptyView(findViewById(R.id.tv_message_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messages directly because the adapter has no header rows.
                showDetail(messages.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        // When signed out, the login flow is started and getNetData below returns at once without
        // a request.
        if (!AccountUtil.isLogined(this)) {
            startLoginProcess();
        }
        getNetData();
    }

    /**
     * 获取消息列表
     */
    public void getNetData() {
        if (!AccountUtil.isLogined(this)) {
            return;
        }
        ApiClient.cancelCall(listCall);
        showLoading(true);
        listCall = MessageApi.get(this).asyncGetMessageList(AccountUtil.getActiveUserId(this),
                new ApiClient2.SimpleResponseCallback<MsgModel>() {
                    @Override
                    public void onPostResponse(@NonNull ApiResult<MsgModel> result) {
                        // A response that arrives after the activity is destroyed is dropped, so
                        // no views of a finished screen are touched.
                        if (isDestroyed()) {
                            return;
                        }
                        showLoading(false);
                        // A successful result with null data still clears the list, which then
                        // shows the empty view. A failed or content-less result keeps the old rows
                        // and only shows a toast.
                        if (result.isSuccess() && result.getContent() != null) {
                            messages.clear();
                            if (result.getContent().data != null) {
                                messages.addAll(result.getContent().data);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toastShow(MessageActivity.this, R.string.message_get_error);
                        }
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable t) {
                        // Nothing once the screen is gone or the call was cancelled (a newer load).
                        if (isDestroyed() || t != null && "Canceled".equals(t.getMessage())) {
                            return;
                        }
                        showLoading(false);
                        ToastUtils.toastShow(MessageActivity.this, R.string.message_get_error);
                    }
                });
    }

    /**
     * 获取并显示消息详情
     */
    private void showDetail(final MsgModel message) {
        // Cancels the detail request of an earlier tap that has not answered yet.
        ApiClient.cancelCall(detailCall);
        detailCall = MessageApi.get(this).asyncGetMessageDetail(message.id, new ApiClient2.SimpleResponseCallback<MsgModel>() {
            @Override
            public void onPostResponse(@NonNull ApiResult<MsgModel> result) {
                MsgModel detail = result.getContent();
                if (isDestroyed()) {
                    return;
                }
                if (!result.isSuccess() || detail == null) {
                    ToastUtils.toastShow(MessageActivity.this, R.string.message_get_error);
                    return;
                }
                // Copies the read flag from the detail into the tapped list entry and redraws, so
                // the title's bold style follows the flag the detail request returned.
                message.isRead = detail.isRead;
                adapter.notifyDataSetChanged();
                // The dialog shows the detail's title and desc, not the list entry's. The OK
                // button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(MessageActivity.this).setTitle(detail.title).setMessage(detail.desc)
                        .setPositiveButton(R.string.button_ok_label, null).show();
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {
                // As with the list request, a cancelled detail request or a destroyed activity
                // shows no toast.
                if (isDestroyed() || t != null && "Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtils.toastShow(MessageActivity.this, R.string.message_get_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both pending calls are cancelled before super.onDestroy. The callbacks also check
        // isDestroyed for responses already on their way.
        ApiClient.cancelCall(listCall);
        ApiClient.cancelCall(detailCall);
        super.onDestroy();
    }

    @Subscribe
    public void userInfoRefresh(LoginState state) {
        // Any login state change reloads the list. When signed out, getNetData returns without a
        // request and the old rows stay.
        getNetData();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
            }
            // releaseTime is passed to DateUtils.formatDateTime, which reads it as milliseconds
            // since the epoch and shows date and time in the device locale.
            MsgModel message = messages.get(position);
            // Both typefaces are set explicitly because a recycled row may still carry the bold
            // title of an unread message.
            TextView title = (TextView) convertView.findViewById(R.id.tv_message_title);
            title.setText(message.title);
            // 未读消息标题加粗
            title.setTypeface(null, message.isRead == MsgModel.MESSAGE_UNREAD ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            ((TextView) convertView.findViewById(R.id.tv_message_desc)).setText(message.desc);
            ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(DateUtils.formatDateTime(MessageActivity.this,
                    message.releaseTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            return convertView;
        }
    }
}
