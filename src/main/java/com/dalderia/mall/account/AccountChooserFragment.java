/*
 * Shows a single-choice list of this app's accounts. Each row has an avatar, the name and
 * nickname, email and phone, and a radio button on the account AccountUtil reports as active. The
 * fragment and its AccountListAdapter share one ArrayList: onAccountsUpdated refills it from
 * AccountManager and notifies the adapter. Tapping a row, or finishing the add-account flow
 * started by the button, passes an account name to chooseAccount. chooseAccount returns that name
 * as the hosting activity's result and finishes the activity.
 */
package com.dalderia.mall.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.util3.AccountUtil;
import app.util3.LogUtils;

import com.bumptech.glide.Glide;
import com.jalvitor.android.framework.view.CircleImageView;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts of type "com.dalderia.mall" and marks the active one with a radio button. The
 * list is kept current through AccountManager's account-update callbacks.
 */
public class AccountChooserFragment extends AppFragment implements OnAccountsUpdateListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    public static AccountChooserFragment newInstance() {
        return new AccountChooserFragment();
    }

    private ListView listView;
    private AppCompatButton addAccountButton;
    /**
     * Backing list handed to AccountListAdapter by reference. ArrayAdapter works on the list it
     * was given, so clearing and refilling this list and then calling notifyDataSetChanged updates
     * the rows without rebuilding the adapter.
     */
    private ArrayList<Account> accounts = new ArrayList<>();

    private AccountManager accountManager;
    private AccountListAdapter adapter;

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        if (accounts != null) {
            if (this.accounts.size() > 0) this.accounts.clear();
            for (Account a : accounts) {
                // AccountManager reports accounts of every type; only this app's type is listed.
                if ("com.dalderia.mall".equals(a.type))
                    this.accounts.add(a);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The activity argument lets AccountManager launch the authenticator's intent itself.
            // With a null handler the callback runs on the main thread, where chooseAccount works
            // with the activity.
            case R.id.button_add_account:
                // AccountManager starts the authenticator's LoginActivity and hands back the added account.
                accountManager.addAccount(AccountHelper.ACCOUNT_TYPE, AccountHelper.ACCOUNT_TYPE, null, null, getActivity(),
                        new AccountManagerCallback<Bundle>() {
                            @Override
                            public void run(AccountManagerFuture<Bundle> future) {
                                try {
                                    // getResult throws OperationCanceledException when the user
                                    // backs out of the login screen. That and the other failures
                                    // are only logged, so the chooser stays open with nothing
                                    // picked.
                                    chooseAccount(future.getResult().getString(AccountManager.KEY_ACCOUNT_NAME));
                                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                                    LogUtils.e("AccountChooser", "" + e);
                                }
                            }
                        }, null);
                break;
        }
    }

    /**
     * Hands the picked account back to the caller (ToolbarActivity.startLoginProcess), which makes it active.
     */
    private void chooseAccount(String name) {
        // A null name comes from a result bundle without KEY_ACCOUNT_NAME; a null activity means
        // the fragment was detached before the async callback arrived.
        if (name == null || getActivity() == null) return;
        Intent data = new Intent();
        data.putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
        data.putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountHelper.ACCOUNT_TYPE);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained from the application context here and again in onViewCreated; onDestroy relies
        // on it being non-null.
        accountManager = AccountManager.get(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_account, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onViewCreated, so AccountManager stops calling
        // onAccountsUpdated on a destroyed fragment.
        accountManager.removeOnAccountsUpdatedListener(this);
        accountManager = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the accounts list, since the adapter wraps that list directly.
        chooseAccount(adapter.getItem(position).name);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list_view);
        addAccountButton = (AppCompatButton) view.findViewById(R.id.button_add_account);
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);
        listView.setDrawSelectorOnTop(true);
        adapter = new AccountListAdapter(getActivity(), accounts);
        listView.setAdapter(adapter);
        accountManager = AccountManager.get(getActivity().getApplicationContext());
        // The true flag makes AccountManager call onAccountsUpdated right away with the current
        // accounts, which fills the list on first display. The adapter set just above must already
        // exist for that call.
        accountManager.addOnAccountsUpdatedListener(this, null, true);
        addAccountButton.setOnClickListener(this);
    }

    public static final class AccountListAdapter extends ArrayAdapter<Account> {
        private AccountManager accountManager;

        public AccountListAdapter(Context context, List<Account> accounts) {
            super(context, R.layout.list_item_choose_accounts, accounts);

            // Each adapter keeps its own AccountManager for reading the profile user data in bind.
            accountManager = AccountManager.get(context.getApplicationContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view and ViewHolder are inflated on every call. convertView is never
            // reused, and the holder stored with setTag is not read back here.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.list_item_choose_accounts, parent, false);
            ViewHolder holder = new ViewHolder(item);
            holder.bind(getContext(), accountManager, getItem(position));
            return item;
        }

        private static final class ViewHolder {
            private View itemView;
            private AppCompatTextView nameView;
            private AppCompatTextView emailView;
            private AppCompatRadioButton radioButton;
            private CircleImageView photoView;

            public ViewHolder(@NonNull View itemView) {
                this.itemView = itemView;
                this.nameView = (AppCompatTextView) itemView.findViewById(R.id.account_name);
                this.emailView = (AppCompatTextView) itemView.findViewById(R.id.email_or_phone_no);
                this.radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.radio);
                this.photoView = (CircleImageView) itemView.findViewById(R.id.photo);
                itemView.setTag(this);
            }

            /**
             * Reads the nick_name, email, mobile_no and photo user data that
             * AccountAuthenticator.getAuthToken writes after a login. An account without that data
             * shows only its name and the default avatar.
             */
            public void bind(Context context, AccountManager accountManager, @NonNull Account itemData) {
                if (accountManager != null) {
                    String nickname = accountManager.getUserData(itemData, "nick_name");
                    String email = accountManager.getUserData(itemData, "email");
                    String mobileNo = accountManager.getUserData(itemData, "mobile_no");
                    String photo = accountManager.getUserData(itemData, "photo");


                    if (!TextUtils.isEmpty(photo)) {
                        // Glide loads the photo URL asynchronously and shows the gray account icon
                        // while loading and when loading fails.
                        Glide.with(photoView.getContext()).load(photo).crossFade().placeholder(R.drawable.ic_account_circle_gray_500_48dp).error(R.drawable.ic_account_circle_gray_500_48dp).into(photoView);
                    } else {
                        photoView.setImageResource(R.drawable.ic_account_circle_gray_500_48dp);
                    }

                    if (TextUtils.isEmpty(nickname)) {
                        nameView.setText(itemData.name);
                    } else {
                        // For account "buyer1" with nickname "Ann" the row reads "buyer1 (Ann)".
                        nameView.setText(String.format("%s (%s)", itemData.name, nickname));
                    }
                    emailView.setText(null);
                    if (!TextUtils.isEmpty(email)) {
                        emailView.append(email + " ");
                    }
                    if (!TextUtils.isEmpty(mobileNo)) {
                        emailView.append(mobileNo + " ");
                    }
                    // The active account is looked up again for every row, and the radio is set
                    // both ways, so its state reflects only this comparison.
                    Account account = AccountUtil.getActiveAccount(context);
                    if (account != null && account.equals(itemData)) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
            }
        }
    }
}
