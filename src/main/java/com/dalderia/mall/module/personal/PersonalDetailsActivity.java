/*
 * Shows and edits the logged-in buyer's profile: avatar, account, sex, birthday, email and
 * username. initData calls refreshUserInfo, which fetches the profile, caches it in UserInfoDao,
 * keeps it in userInfo and posts a LoginState on the event bus. refreshUI, marked @Subscribe and
 * also called directly, redraws the views from userInfo, leaves edit mode and resets the working
 * copies birthday, username and gender. The options menu switches edit mode on, and onClick acts
 * only while editing. An avatar goes from camera or album to a square crop to an upload that sets
 * avatarUrl, and the save button sends the working values, then fetches the profile again.
 */
package com.dalderia.mall.module.personal;

import app.util2.ImagePicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.api.UploadApi;
import app.api.BuyerApi;

import dao.UserInfoDao;

import event.LoginState;

import app.util3.AccountUtil;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import app.util2.DateParser;
import app.util2.FileUtils;

import app.base.EventBusProvider;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.UserInfoModel;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * ToolbarActivity calls the overridden hooks initComponents, getMainContentViewId and initData,
 * and it supplies showLoading, initToolbar and startLoginProcess.
 */
public class PersonalDetailsActivity extends ToolbarActivity {

    private static final String TAG = LogUtils.makeLogTag("PersonalDetailsActivity");

    AlertDialog.Builder dialogBuilder;

    @Bind(R.id.info_banner_img)
    ImageView mInfoBannerImg;
    @Bind(R.id.tv_personal_details_account)
    TextView mPersonalDetailsAccount;
    @Bind(R.id.tv_personal_details_sexy)
    TextView mPersonalDetailsSexy;
    @Bind(R.id.tv_personal_details_birthday)
    TextView mPersonalDetailsBirthday;
    @Bind(R.id.tv_personal_details_email)
    TextView mPersonalDetailsEmail;
    @Bind(R.id.radio_personal_group)
    RadioGroup mRadioPersonalGroup;
    @Bind(R.id.tv_personal_details_username)
    TextView mTvPersonalDetailsUsername;
    @Bind(R.id.et_personal_username)
    AppCompatEditText mEtPersonalUsername;
    @Bind(R.id.btn_personal_save)
    AppCompatButton btnPersonalSave;
    @Bind(R.id.radiobtn_personal_nan)
    AppCompatRadioButton radiobtnPersonalNan;
    @Bind(R.id.radiobtn_personal_nv)
    AppCompatRadioButton radiobtnPersonalNv;
    @Bind(R.id.radiobtn_personal_secert)
    AppCompatRadioButton radiobtnPersonalSecert;

    /**
     * Static field, so every instance shares it. It is assigned in initComponents and passed to
     * the camera picker as the directory for the photo.
     */
    private static String imageDir = null;
    /**
     * Stays null until a profile fetch returns OK with content, and refreshUI and the birthday
     * picker check this null.
     */
    private UserInfoModel userInfo;
    /**
     * Holds only the latest profile request, because each refreshUserInfo overwrites it, so
     * onDestroy can cancel only that one.
     */
    private Call userInfoCall;

    /**
     * Set only by a successful avatar upload, and submitUserInfo sends it as it stands, so with no
     * new upload it sends an empty string.
     */
    private String avatarUrl = "";
    /**
     * Long.MIN_VALUE means no birthday, and every check uses birthday > Long.MIN_VALUE to test for
     * a set date.
     */
    private long birthday = Long.MIN_VALUE;
    /**
     * 0 matches radiobtnPersonalNan, 1 matches radiobtnPersonalNv, and any other value matches
     * radiobtnPersonalSecert, both in refreshUI and in submitUserInfo.
     */
    private int gender = 2;
    private String username;

    /**
     * These seed the DatePickerDialog, and birthMonth is zero-based because it comes from
     * Calendar.MONTH.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Only the options menu sets this to true, and refreshUI sets it back to false.
     */
    private boolean editing = false;

    @Override
    protected void initComponents() {
        super.initComponents();
        initToolbar();
        setTitle(R.string.personal_details_title);
        imageDir = FileUtils.getSdcardDir() + getString(R.string.image_dir);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_personal_details;
    }

    @Override
    protected void initData() {
        super.initData();
        // A logged-out user is sent to login, and refreshUserInfo then does nothing because it
        // repeats the login check.
        if (!AccountUtil.isLogined(this)) {
            startLoginProcess();
        }
        refreshUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops are ignored, because both branches below run only on
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            // The cropped image is shown at once from its local Uri, before the upload finishes.
            if (requestCode == Crop.REQUEST_CROP && Crop.getOutput(data) != null) {
                Uri uri = Crop.getOutput(data);
                Glide.with(getApplicationContext())
                        .load(uri)
                        .crossFade()
                        .error(R.drawable.user_noimage)
                        .into(mInfoBannerImg);
                try {
                    // Turns the crop output Uri back into a File through java.net.URI, and a
                    // malformed URI lands in the catch below.
                    File file = new File(new URI(uri.toString()));
                    UploadApi.get(getApplicationContext()).uploadPicture(file, new ApiClient2.ResultCallback<String>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable exception) {
                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<String> response) {
                            if (response.isSuccess()) {
                                // The uploaded image's address is only stored here, and it is not
                                // sent to the profile until the save button calls submitUserInfo.
                                avatarUrl = response.getContent();
                            }
                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable exception) {
                            ToastUtils.toastShow(getApplicationContext(), R.string.personal_details_avatar_fail);
                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> response) {
                            if (!response.isSuccess()) {
                                ToastUtils.toastShow(getApplicationContext(), R.string.personal_details_avatar_fail);
                            }
                        }
                    });
                } catch (URISyntaxException e) {
                    LogUtils.e(TAG, "" + e);
                    ToastUtils.toastShow(getApplicationContext(), R.string.personal_details_avatar_fail);
                }
            }

            // For request 2001 the Uri returned in data is cropped, and for 2002
            // ImagePicker.cameraUri is cropped. Both write a square crop to the same
            // avatar_crop.jpg in the cache dir, whose result comes back with Crop.REQUEST_CROP and
            // is handled above.
            if (requestCode == 2001) {
                new Crop(data.getData()).output(Uri.fromFile(new File(getCacheDir(), "avatar_crop.jpg"))).asSquare().start(this);
            } else if (requestCode == 2002) {
                new Crop(ImagePicker.cameraUri).output(Uri.fromFile(new File(getCacheDir(), "avatar_crop.jpg"))).asSquare().start(this);
            }
        }
    }

    @OnClick({R.id.rl_personal_details_head, R.id.tv_personal_details_birthday, R.id.btn_personal_save})
    protected void onClick(View view) {
        // Every tap is ignored until the options menu turns edit mode on.
        if (editing) {
            switch (view.getId()) {
                case R.id.rl_personal_details_head:
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setItems(getResources().getStringArray(R.array.album_select), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 of R.array.album_select opens the camera with imageDir, and
                            // any other index opens the album. Their results arrive in
                            // onActivityResult.
                            if (which == 0) {
                                ImagePicker.camera(PersonalDetailsActivity.this, imageDir);
                            } else {
                                ImagePicker.photoAlbum(PersonalDetailsActivity.this);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                case R.id.tv_personal_details_birthday:
                    Date date = null;
                    // The picker opens on the working birthday when a profile is loaded and a date
                    // is set, and otherwise on today.
                    if (userInfo != null && birthday > Long.MIN_VALUE) {
                        date = new Date(birthday);
                    } else {
                        date = new Date(System.currentTimeMillis());
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    birthYear = calendar.get(Calendar.YEAR);
                    birthMonth = calendar.get(Calendar.MONTH);
                    birthDay = calendar.get(Calendar.DAY_OF_MONTH);

                    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            LogUtils.e(TAG, year + "-" + monthOfYear + "-" + dayOfMonth);
                            // monthOfYear is zero-based, so 1 is added before building the string.
                            // For example, picking 15 March 1990 gives monthOfYear 2 and the text
                            // "1990-3-15".
                            long ts = DateParser.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
                            // A date later than now is rejected with a toast, and birthday keeps
                            // its old value.
                            if (System.currentTimeMillis() < ts) {
                                ToastUtils.toastShow(PersonalDetailsActivity.this, R.string.personal_details_date_error);
                            } else {
                                // Only the working value and the label change, and the server gets
                                // the date when the user taps save.
                                birthday = ts;
                                mPersonalDetailsBirthday.setText(getString(R.string.personal_details_date, year, monthOfYear + 1, dayOfMonth));
                            }
                        }
                    }, birthYear, birthMonth, birthDay).show();
                    break;
                case R.id.btn_personal_save:
                    submitUserInfo();
                    break;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_personal_details, menu);
        // onOptionsItemSelected never checks item ids, so any selected item acts as the edit
        // toggle.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the fetch keeps its callbacks from updating this activity after it is
        // destroyed, but upload and update requests are not tracked and are not cancelled.
        ApiClient.cancelCall(userInfoCall);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Entering edit mode shows the radio group, the username field and the save button, and
        // blanks the read-only username and sex texts that these controls replace.
        if (!editing) {
            mRadioPersonalGroup.setVisibility(View.VISIBLE);
            btnPersonalSave.setVisibility(View.VISIBLE);
            mEtPersonalUsername.setVisibility(View.VISIBLE);
            mTvPersonalDetailsUsername.setText("");
            mPersonalDetailsSexy.setText("");

            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_personal_calendar);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mPersonalDetailsBirthday.setCompoundDrawables(null, null, drawable, null);
            editing = true;
        } else {
            // Leaving edit mode without saving redraws everything from userInfo, which throws away
            // the working birthday, username and gender.
            refreshUI(new LoginState(true));
        }
        return true;
    }

    //刷新UI
    @Subscribe
    public void refreshUI(LoginState state) {
        // Every redraw first hides the loading view and the edit controls and clears editing,
        // whatever state is passed in.
        showLoading(false);
        mRadioPersonalGroup.setVisibility(View.GONE);
        btnPersonalSave.setVisibility(View.GONE);
        mEtPersonalUsername.setVisibility(View.GONE);
        editing = false;
        mPersonalDetailsBirthday.setCompoundDrawables(null, null, null, null);

        // Views are filled only when a profile is loaded and the state reports logged in.
        // Otherwise only the text fields are cleared, and the avatar image is left as it is.
        if (userInfo != null && state.isLogin()) {
            Glide.with(getApplicationContext())
                    .load(userInfo.avatar)
                    .crossFade()
                    .error(R.drawable.user_noimage)
                    .into(mInfoBannerImg);
            if (!TextUtils.isEmpty(userInfo.buyerAccount)) {
                mPersonalDetailsAccount.setText(userInfo.buyerAccount);
            } else {
                mPersonalDetailsAccount.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.email)) {
                mPersonalDetailsEmail.setText(userInfo.email);
            } else {
                mPersonalDetailsEmail.setText("");
            }
            // The literal text "null" counts as no name.
            if (!TextUtils.isEmpty(userInfo.fullName) && !TextUtils.equals("null", userInfo.fullName)) {
                mTvPersonalDetailsUsername.setText(userInfo.fullName);
                mEtPersonalUsername.setText(userInfo.fullName);
                // This line runs only when fullName is non-empty, so the selection index is at
                // least 0.
                mEtPersonalUsername.setSelection(mEtPersonalUsername.length() - 1);
            } else {
                mTvPersonalDetailsUsername.setText("");
            }

            if (userInfo.birthday > Long.MIN_VALUE) {
                String birth = DateUtils.formatDateTime(getApplicationContext(), userInfo.birthday, DateUtils.FORMAT_SHOW_YEAR);
                mPersonalDetailsBirthday.setText(birth);
            } else {
                mPersonalDetailsBirthday.setText("");
            }
            // Resetting the working copies from the server values makes the next save start from
            // the stored profile.
            birthday = userInfo.birthday; //临时值
            username = userInfo.fullName; //临时值

            if (userInfo.gender == 0) {
                radiobtnPersonalNan.setChecked(true);
                radiobtnPersonalNv.setChecked(false);
                radiobtnPersonalSecert.setChecked(false);
                mPersonalDetailsSexy.setText(getString(R.string.personal_details_sexy_nan));
            } else if (userInfo.gender == 1) {
                radiobtnPersonalNan.setChecked(false);
                radiobtnPersonalNv.setChecked(true);
                radiobtnPersonalSecert.setChecked(false);
                mPersonalDetailsSexy.setText(getString(R.string.personal_details_sexy_nv));
            } else {
                radiobtnPersonalNan.setChecked(false);
                radiobtnPersonalNv.setChecked(false);
                radiobtnPersonalSecert.setChecked(true);
                mPersonalDetailsSexy.setText(getString(R.string.personal_details_sexy_secret));
            }
            gender = userInfo.gender;
        } else {
            mPersonalDetailsAccount.setText("");
            mPersonalDetailsSexy.setText("");
            mPersonalDetailsEmail.setText("");
            mTvPersonalDetailsUsername.setText("");
            mPersonalDetailsBirthday.setText("");
        }
    }

    //更新用户信息
    private void submitUserInfo() {
        // Gender comes from the checked button's label, matched against the same string resources
        // refreshUI shows, and not from the button id.
        View radioButton = findViewById(mRadioPersonalGroup.getCheckedRadioButtonId());
        String sex = ((AppCompatRadioButton) radioButton).getText().toString().trim();

        if (getString(R.string.personal_details_sexy_nan).equals(sex)) {
            gender = 0;
        } else if (getString(R.string.personal_details_sexy_nv).equals(sex)) {
            gender = 1;
        } else {
            gender = 2;
        }

        // An empty username is accepted and sent as empty. A trimmed name must be 2 to 25
        // characters, so "A" is rejected with a toast and no request is sent.
        String input = mEtPersonalUsername.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            if (input.length() < 2 || input.length() > 25) {
                ToastUtils.toastShow(this, R.string.personal_details_username_error);
                return;
            } else {
                username = input;
            }
        } else {
            username = input;
        }
        // The loading view stays up until the refetch redraws the UI or a failure callback hides
        // it.
        showLoading(true);
        BuyerApi.get(getApplicationContext()).asyncUpdateUserInfo(avatarUrl , gender, birthday, username, new ApiClient2.ResultCallback<String>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable exception) {
            }

            @Override
            public void onResponse(@NonNull ApiResult<String> response) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable exception) {
                showLoading(false);
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<String> response) {
                if (response.isSuccess()) {
                    // On success the profile is fetched again, and its LoginState(true) post makes
                    // refreshUI show the saved values and leave edit mode.
                    refreshUserInfo();
                } else {
                    showLoading(false);
                    ToastUtils.toastShow(getApplicationContext(), response.getMsg());
                }
            }
        });
    }

    //刷新用户信息
    public void refreshUserInfo() {
        // Nothing is fetched for a logged-out user, so userInfo keeps its last value.
        if (AccountUtil.isLogined(this)) {
            userInfoCall = BuyerApi.get(getApplicationContext()).getUserInfo(new ApiClient2.ResultCallback<UserInfoModel>() {
                @Override
                public void onFailure(@NonNull Request request, Throwable exception) {
                }

                @Override
                public void onResponse(@NonNull ApiResult<UserInfoModel> response) {
                    // On an OK response with content, the profile is written to the local
                    // UserInfoDao cache, and a SQLException is only logged.
                    switch (response.getCode()) {
                        case OK:
                            UserInfoModel content = response.getContent();
                            if (content != null) {
                                UserInfoDao dao = UserInfoDao.get(getApplicationContext());
                                try {
                                    dao.saveOrUpdate(content);
                                } catch (SQLException e) {
                                    LogUtils.e(TAG, "" + e);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable exception) {
                    showLoading(false);
                }

                @Override
                public void onPostResponse(@NonNull ApiResult<UserInfoModel> response) {
                    // OK with content stores userInfo, hides the loading view and posts
                    // LoginState(true). FAILURE and UNLOGIN post LoginState(false), so refreshUI
                    // clears the text fields.
                    switch (response.getCode()) {
                        case OK:
                            userInfo = response.getContent();
                            if (userInfo != null) {
                                showLoading(false);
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
            });
        }
    }
}
