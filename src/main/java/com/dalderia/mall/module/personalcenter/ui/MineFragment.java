/*
 * Renders the personal-center tab: the user banner (name, avatar, level), the points, favorite and
 * coupon counters, and a badge per order status, and it routes taps on its rows to other screens.
 * On every resume while logged in it starts two requests and keeps their Call handles so onDetach
 * can cancel them. The personal index feeds showPersonalIndex. The user-info request stores the
 * model through UserInfoDao, then posts a LoginState event that userInfoRefresh receives and uses
 * to redraw the banner. The options menu holds account maintenance actions and the logout flow,
 * which ends by switching MainActivity to its first page.
 */
package com.dalderia.mall.module.personalcenter.ui;

import app.util2.ImagePicker;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import app.api.BuyerApi;

import dao.UserInfoDao;

import event.LoginState;

import app.util3.AccountUtil;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import app.base.EventBusProvider;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.PersonalIndexModel;
import com.dalderia.mall.model.UserInfoModel;
import com.dalderia.mall.module.account.ModifyPasswordActivity;
import com.dalderia.mall.module.main.MainActivity;
import com.dalderia.mall.module.personal.PersonalDetailsActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.coupon.MyCouponsActivity;
import com.dalderia.mall.module.personalcenter.ui.favorite.MyFavoritesActivity;
import com.dalderia.mall.module.personalcenter.ui.invoice.InvoiceActivity;
import com.dalderia.mall.module.personalcenter.ui.message.MessageActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;

import java.sql.SQLException;

/**
 * The host activity is cast without checks in two places: to ToolbarActivity in judgeLogin and to
 * MainActivity in the logout callback.
 */
public class MineFragment extends AppFragment {

    private static final String LOG_TAG = "MineFragment";

    // 个人中心

    @Bind(R.id.tv_info_order_pay_reddot)
    protected TextView mTvOrderPay;

    /**
     * This field and the other reddot fields are the five order badges, one per status row.
     * showPersonalIndex hides each one for a count of zero or less and caps it at the 99+ string
     * from 100 up.
     */
    @Bind(R.id.tv_info_order_send_reddot)
    protected TextView mTvOrderSend;

    @Bind(R.id.tv_info_order_receive_reddot)
    protected TextView mTvOrderReceive;

    @Bind(R.id.tv_info_order_get_reddot)
    protected TextView mTvOrderGet;

    @Bind(R.id.tv_info_order_payback_reddot)
    protected TextView mTvOrderPayback;

    /**
     * The coupon and favorite views are both bound fields and click targets, so their text is
     * rewritten by showPersonalIndex and taps reach onTabClick.
     */
    @Bind(R.id.tv_info_coupon)
    protected TextView mCouponBtn; // 电子券

    @Bind(R.id.tv_info_jifen)
    protected TextView mJifenBtn; // 积分

    @Bind(R.id.tv_info_collect)
    protected TextView mCollectBtn; // 收藏

    /**
     * Glide fills this in showUserInfo and falls back to R.drawable.user_noimage when loading
     * fails.
     */
    @Bind(R.id.info_banner_img)
    protected ImageView mUserHead;//用户头像

    @Bind(R.id.info_banner_username_tv)
    protected TextView mUserName;//用户名称

    @Bind(R.id.info_banner_level_tv)
    protected TextView mUserLevel;//用户级别

    @Bind(R.id.scrollview)
    protected ScrollView mScrollView;

    /**
     * Matched in onActivityResult, where a RESULT_OK reply reloads the banner from the local
     * UserInfoDao row instead of from the network.
     */
    private static final int REQUEST_USER_INFO = 10001;

    /**
     * These are kept only so onDetach can cancel in-flight requests; every logged-in onResume
     * assigns fresh calls to them.
     */
    private Call personalIndexCall;
    private Call userInfoCall;

    /**
     * Only onPostResponse acts. It skips rendering when the result is unsuccessful or the fragment
     * has no activity, which leaves the previous counts on screen, and transport failures are
     * ignored.
     */
    private void loadPersonalIndex() {
        personalIndexCall = BuyerApi.get(getActivity()).asyncGetPersonalIndex(new ApiClient2.ResultCallback<PersonalIndexModel>() {
            @Override
            public void onPostResponse(@NonNull ApiResult<PersonalIndexModel> result) {
                if (result.isSuccess() && getActivity() != null) {
                    PersonalIndexModel model = result.getContent();
                    showPersonalIndex(model);
                }
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {

            }

            @Override
            public void onResponse(@NonNull ApiResult<PersonalIndexModel> result) {

            }

            @Override
            public void onFailure(@NonNull Request request, Throwable t) {

            }
        });
    }

    /**
     * @param model 显示个人中心数据
     */
    private void showPersonalIndex(PersonalIndexModel model) {
//        待付款：toBePaidCount
//        待发货：toBeShippedCount
//        待收货：toBeReceivedCount

        if (model != null) {
            // Each counter is formatted through its string resource, so the visible label is that
            // resource's text with the number substituted.
            String jifenStr = getString(R.string.info_jifen_text, model.validPointCount);
            mJifenBtn.setText(jifenStr); // 积分
            String collectStr = getString(R.string.info_collection_text, model.followGoodsCount);
            mCollectBtn.setText(collectStr); // 收藏
            String couponStr = getString(R.string.info_coupon_text, model.couponCount);
            mCouponBtn.setText(couponStr); // 电子券

            // The same rule repeats for all five statuses: 1 to 99 shows the number, 100 and above
            // shows the 99+ resource, and zero or negative hides the badge. For example,
            // toBePaidCount 7 shows "7", 250 shows the 99+ text, and 0 sets GONE.
            if (model.toBePaidCount > 0 && model.toBePaidCount < 100) {
                mTvOrderPay.setVisibility(View.VISIBLE);
                mTvOrderPay.setText(String.valueOf(model.toBePaidCount));
            } else if (model.toBePaidCount >= 100) {
                mTvOrderPay.setVisibility(View.VISIBLE);
                mTvOrderPay.setText(R.string.account_99plus);
            } else {
                mTvOrderPay.setVisibility(View.GONE);
            }

            if (model.toBeShippedCount > 0 && model.toBeShippedCount < 100) {
                mTvOrderSend.setVisibility(View.VISIBLE);
                mTvOrderSend.setText(String.valueOf(model.toBeShippedCount));
            } else if (model.toBeShippedCount >= 100) {
                mTvOrderSend.setVisibility(View.VISIBLE);
                mTvOrderSend.setText(R.string.account_99plus);
            } else {
                mTvOrderSend.setVisibility(View.GONE);
            }

            if (model.toBeReceivedCount > 0 && model.toBeReceivedCount < 100) {
                mTvOrderReceive.setVisibility(View.VISIBLE);
                mTvOrderReceive.setText(String.valueOf(model.toBeReceivedCount));
            } else if (model.toBeReceivedCount >= 100) {
                mTvOrderReceive.setVisibility(View.VISIBLE);
                mTvOrderReceive.setText(R.string.account_99plus);
            } else {
                mTvOrderReceive.setVisibility(View.GONE);
            }

            if (model.receivedGoodsCount > 0 && model.receivedGoodsCount < 100) {
                mTvOrderGet.setVisibility(View.VISIBLE);
                mTvOrderGet.setText(String.valueOf(model.receivedGoodsCount));
            } else if (model.receivedGoodsCount >= 100) {
                mTvOrderGet.setVisibility(View.VISIBLE);
                mTvOrderGet.setText(R.string.account_99plus);
            } else {
                mTvOrderGet.setVisibility(View.GONE);
            }

            if (model.returnGoodsCount > 0 && model.returnGoodsCount < 100) {
                mTvOrderPayback.setVisibility(View.VISIBLE);
                mTvOrderPayback.setText(String.valueOf(model.returnGoodsCount));
            } else if (model.returnGoodsCount >= 100) {
                mTvOrderPayback.setVisibility(View.VISIBLE);
                mTvOrderPayback.setText(R.string.account_99plus);
            } else {
                mTvOrderPayback.setVisibility(View.GONE);
            }
        } else {
            // Without a model the three counters read zero, but the badges keep whatever
            // visibility and text they already had.
            String jifenStr = getString(R.string.info_jifen_text, 0);
            mJifenBtn.setText(jifenStr); // 积分
            String collectStr = getString(R.string.info_collection_text, 0);
            mCollectBtn.setText(collectStr); // 收藏
            String couponStr = getString(R.string.info_coupon_text, 0);
            mCouponBtn.setText(couponStr); // 电子券
        }
    }

    /**
     * 显示个人信息
     */
    private void showUserInfo(UserInfoModel info) {
        // When logged out or given null, nothing is touched, so the banner keeps its previous
        // contents; no field is ever cleared here.
        if (!AccountUtil.isLogined(getActivity()) || info == null) {
            return;
        }

        // Falls back to the account name whenever the nickname is null or empty.
        if (!TextUtils.isEmpty(info.nickname)) {
            mUserName.setText(info.nickname);
        } else {
            mUserName.setText(info.buyerAccount);
        }

        if (!TextUtils.isEmpty(info.avatar)) {
            Glide.with(getActivity()).load(info.avatar).crossFade().into(mUserHead);
        }

        // An empty level name leaves the earlier level text in place, yet the view is still made
        // visible further down.
        if (!TextUtils.isEmpty(info.buyerLevelName)) {
            mUserLevel.setText(info.buyerLevelName);
        }

        mUserName.setVisibility(View.VISIBLE);
        mUserHead.setVisibility(View.VISIBLE);

        //加载图片有个过渡效果
        Glide.with(getActivity()).load(info.avatar).crossFade().error(R.drawable.user_noimage).into(mUserHead);

        mUserLevel.setVisibility(View.VISIBLE);
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initData(View rootView, Bundle savedInstanceState) {
        // Draws the banner from locally held account data, with no network request; showUserInfo
        // ignores the call when logged out.
        UserInfoModel info = AccountUtil.getActiveUserInfo(getActivity());
        showUserInfo(info);
    }


    /**
     * Starts login only when nobody is signed in. The cast means a host that is not a
     * ToolbarActivity throws ClassCastException.
     */
    public void judgeLogin() {
        if (!AccountUtil.isLogined(getActivity())) {
            ToolbarActivity act = (ToolbarActivity) getActivity();
            act.startLoginProcess();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {//RESULT_OK = -1
            // Codes 2001 and 2002 lead only to logging. The 2001 branch reads
            // intent.getData().getPath(), so it needs a non-null result intent carrying a Uri.
            if (requestCode == 2001) {

                Uri uri = intent.getData();
                LogUtils.d(LOG_TAG, "uri.getPath()" + uri.getPath());
                ToastUtils.toastShow(MineFragment.this.getActivity(), "uri.getPath()" + uri.getPath());

            } else if (requestCode == 2002) {
                LogUtils.d(LOG_TAG, "SystemCallUtil.IMAGE_URI" + ImagePicker.cameraUri);
            }
        }
        // This check is separate from the block above, so a REQUEST_USER_INFO result passes
        // through those branches untouched and is handled here.
        if (requestCode == REQUEST_USER_INFO && resultCode == Activity.RESULT_OK) {
            UserInfoDao dao = UserInfoDao.get(getActivity());
            if (dao != null) {
                int userId = AccountUtil.getActiveUserId(getActivity());
                // Looks up the cached row for the active user id; showUserInfo ignores a null
                // result.
                UserInfoModel model = dao.find(userId);
                showUserInfo(model);
            }
        }


        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(R.string.app_name);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_info, menu);
    }

    @Override
    public void onDetach() {
        // Cancels both requests before detaching; the callbacks also check getActivity() before
        // using it.
        ApiClient.cancelCall(personalIndexCall);
        ApiClient.cancelCall(userInfoCall);

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every path returns true, unknown ids included, so any selected item counts as handled
        // here.
        switch (item.getItemId()) {
            case R.id.action_clear_token:
                // Invalidates only the cached auth token; the account and its password stay.
                AccountUtil.invalidateToken(getActivity());
                Toast.makeText(getActivity(), R.string.account_taken_clean, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_clear_password:
                // Clears the stored password of the active account, looked up again at this
                // moment.
                AccountHelper.clearPassword(getActivity(), AccountUtil.getActiveAccount(getActivity()));
                Toast.makeText(getActivity(), R.string.account_pwd_clean, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_clear_choosen_account:
                // Drops the active-account selection without removing the account itself.
                AccountUtil.setActiveAccount(getActivity(), null);
                Toast.makeText(getActivity(), R.string.account_clean, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_clear_show_my_password:
                Account activeAccount = AccountUtil.getActiveAccount(getActivity());
                if (activeAccount != null) {
                    // Reads the password through AccountManager and shows it in a short toast.
                    String password = AccountManager.get(getActivity()).getPassword(activeAccount);
                    Toast.makeText(getActivity(), password, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.account_select, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_wrong_password:
                Account activeAccount1 = AccountUtil.getActiveAccount(getActivity());
                if (activeAccount1 != null) {
                    // Overwrites the active account's stored password with a fixed literal.
                    AccountHelper.setPassword(getActivity(), activeAccount1, "~!AW%cd^JN((W_LG#@1");
                    Toast.makeText(getActivity(), R.string.account_server_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.account_empty, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_more:
                // Logout happens only through the positive button of this confirmation dialog; the
                // negative button does nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.more_settings_exit_title)
                        .setMessage(R.string.more_settings_exit_content)
                        .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.more_settings_exit_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MineFragment.this.syncUserExit();
                                dialog.dismiss();
                            }
                        }).create()
                        .show();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are skipped when logged out, so the counters and badges keep whatever was
        // last shown.
        if (AccountUtil.isLogined(getActivity())) {
            loadUserInfo();
            loadPersonalIndex();

        }
    }

    /**
     * Every listed id goes to onTabClick; an id without a matching case in its switch does nothing
     * when tapped.
     */
    @OnClick({R.id.info_order_layout,
            R.id.info_address_layout,
            R.id.info_invoice_layout,
            R.id.tv_info_jifen, //积分
            R.id.info_banner_layout,
            R.id.info_message_layout,
            R.id.rl_changepwd_layout,
            R.id.rl_feedback_layout,

            R.id.tv_info_coupon, //优惠券
            R.id.tv_info_collect, //收藏

            R.id.rl_info_order_pay, //待付款
            R.id.rl_info_order_send, //待发货
            R.id.rl_info_order_receive, //待收货
            R.id.rl_info_order_get, //已收货/待评价
            R.id.rl_info_order_payback,  //退货退款单

    })

    protected void onTabClick(View v) {
        // Drops clicks that arrive after detachment, since every branch needs the activity as a
        // Context.
        if (getActivity() == null) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.info_order_layout:
                // The order list is opened with a different int per row: -1 from the general order
                // entry, and 0, 1, 2, 3 and 6 from the five status rows.
                OrderActivity2.startOrderListView(getActivity(), -1);
                break;

            case R.id.rl_info_order_pay:
                OrderActivity2.startOrderListView(getActivity(), 0);
                break;

            case R.id.rl_info_order_send:
                OrderActivity2.startOrderListView(getActivity(), 1);
                break;

            case R.id.rl_info_order_receive:
                OrderActivity2.startOrderListView(getActivity(), 2);
                break;

            case R.id.rl_info_order_get:
                OrderActivity2.startOrderListView(getActivity(), 3);
                break;

            case R.id.rl_info_order_payback:
                OrderActivity2.startOrderListView(getActivity(), 6);
                break;

            case R.id.info_address_layout:
                intent = new Intent(getActivity(), DeliveryAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_info_coupon:
                intent = new Intent(getActivity(), MyCouponsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_info_collect:
                intent = new Intent(getActivity(), MyFavoritesActivity.class);
                startActivity(intent);
                break;
            case R.id.info_invoice_layout:
                intent = new Intent(getActivity(), InvoiceActivity.class);
                // InvoiceActivity is always opened here with invoice_flag set to 0.
                intent.putExtra("invoice_flag", 0);
                startActivity(intent);
                break;
            case R.id.info_banner_img:
                intent = new Intent(getActivity(), PersonalDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.info_banner_layout:
                intent = new Intent(getActivity(), PersonalDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.info_message_layout:
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            //意见反馈
            case R.id.rl_feedback_layout:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_changepwd_layout:
                intent = new Intent(getActivity(), ModifyPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 用户退出登录
     */
    public void syncUserExit() {
        // With an active account, three steps run: the logout request is sent and its outcome
        // ignored, the active selection is cleared, then the account is removed, which completes
        // asynchronously.
        final Account account = AccountUtil.getActiveAccount(getActivity());
        if (account != null) {
            BuyerApi.get(getActivity()).asyncOutLogin(AccountUtil.getActiveUserId(getActivity()), new ApiClient2.ResultCallback<String>() {
                @Override
                public void onResponse(@NonNull ApiResult<String> result) {
                }

                @Override
                public void onFailure(@NonNull Request request, Throwable t) {

                }

                @Override
                public void onPostResponse(@NonNull ApiResult<String> result) {

                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable t) {

                }
            });
            // Cleared before removal starts, so the account is no longer the active one while
            // AccountManager removes it.
            AccountUtil.setActiveAccount(MineFragment.this.getContext(), null);

            // The callback is posted to a Handler on the main looper and casts the host to
            // MainActivity to switch it to page 0, unless the fragment has left its activity by then.
            AccountHelper.removeAccount(MineFragment.this.getActivity(), account, MineFragment.this.getActivity(),
                    new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            if (MineFragment.this.getActivity() != null) {
                                ((MainActivity) MineFragment.this.getActivity()).setCurrentPage(MainActivity.PAGE_HOME);
                            }
                        }
                    }, new Handler(Looper.getMainLooper()));
            return;
        }

        // Reached only when there is no active account, because the branch above returns first.
        ToastUtils.toastShow(getActivity().getApplicationContext(), R.string.toast_account_exit_success);
    }


    @Subscribe
    public void userInfoRefresh(LoginState flag) {
        if (getActivity() != null) {
            UserInfoModel userInfoModel = AccountUtil.getActiveUserInfo(getActivity());
            showUserInfo(userInfoModel);
        }
    }

    private void loadUserInfo() {
        // The callback works in two stages. onResponse stores a successful model through
        // UserInfoDao, and onPostResponse broadcasts the outcome as a LoginState event.
        userInfoCall = BuyerApi.get(getActivity()).getUserInfo(new ApiClient2.ResultCallback<UserInfoModel>() {
            @Override
            public void onPostResponse(@NonNull ApiResult<UserInfoModel> result) {
                // OK with a non-null model posts LoginState(true), FAILURE and UNLOGIN post
                // LoginState(false), and any other code posts nothing.
                switch (result.getCode()) {
                    case OK:
                        UserInfoModel model = result.getContent();
                        if (model != null) {
                            EventBusProvider.get().post(new LoginState(true));
                        }
                        break;
                    case FAILURE:
                    case UNLOGIN:
                        EventBusProvider.get().post(new LoginState(false));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {

            }

            @Override
            public void onResponse(@NonNull ApiResult<UserInfoModel> result) {
                if (result.isSuccess()) {
                    UserInfoModel model = result.getContent();
                    // Saving needs the activity as the DAO's context, so a detached fragment drops
                    // the model. A SQLException from saveOrUpdate is logged and swallowed.
                    if (getActivity() != null && model != null) {
                        try {
                            UserInfoDao dao = UserInfoDao.get(getActivity());
                            dao.saveOrUpdate(model);
                        } catch (SQLException e) {
                            LogUtils.e(LOG_TAG, "" + e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Request request, Throwable t) {

            }
        });
    }

}
