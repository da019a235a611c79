/*
 * Base activity that installs the layout's Toolbar as the action bar. When the layout also has a
 * drawer, it adds a drawer toggle whose icon switches to an up arrow while fragments sit on the
 * back stack. Subclasses call initToolbar after setting their content view, and initLayout then
 * keeps the icon in step with the back stack. Back presses close the drawer, pop a fragment or
 * finish, in that order. startLoginProcess opens the account chooser, and onActivityResult makes
 * the picked account active and posts a LoginState event.
 */
package com.dalderia.mall;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.base.BaseActivity;
import app.base.EventBusProvider;
import event.LoginState;
import app.util3.AccountUtil;
import app.util3.ColorUtils;
import app.util3.LogUtils;

import com.umeng.analytics.MobclickAgent;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.widget.LoadingDialog;

/**
 * 包含toolbar的activity
 */
public abstract class ToolbarActivity extends BaseActivity implements DrawerLayout.DrawerListener
{
  public static final int REQUEST_ACCOUNT_CHOOSE = 0x1231;
  private static final int REQUEST_LOGIN = 0x1232;
  private static final String TAG = LogUtils.makeLogTag(ToolbarActivity.class);
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private DrawerLayout.DrawerListener drawerListener;

  private LoadingDialog loadingDialog;
  private Toolbar toolbar;
  private boolean toolbarInitialized;

  private void setUpDrawerToggle()
  {
    // The toggle is given the toolbar so the drawer indicator is drawn as the toolbar's navigation
    // icon.
    drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.open_content_drawer,
                                             R.string.close_content_drawer);
    // The activity, not the toggle, is the registered listener; the onDrawer* methods forward each
    // event so the toggle's icon follows the drawer.
    drawerLayout.addDrawerListener(this);
    drawerLayout.setStatusBarBackgroundColor(ColorUtils.getAttributeColor(this, R.attr.colorPrimary, android.R.color.black));
  }

  protected void showLoading(boolean show)
  {
    if (show)
    {
      // Any earlier dialog is dismissed first so only one is on screen. Touches outside the new
      // dialog do not close it.
      if (loadingDialog != null)
      {
        loadingDialog.dismiss();
      }
      loadingDialog = LoadingDialog.show(this, null, getString(R.string.dialog_loading), true, true);
      loadingDialog.setCanceledOnTouchOutside(false);
    }
    else if (loadingDialog != null)
    {
      loadingDialog.dismiss();
    }
  }

  protected void initLayout()
  {
    // With no drawerLayout in the layout there is no toggle and no indicator to switch, so nothing
    // is done.
    if (drawerToggle == null)
    {
      return;
    }
    // With 0 back-stack entries the hamburger shows and home/up is off. After one fragment is
    // pushed (count 1), the indicator turns off and the up arrow is enabled.
    boolean onTop = (getSupportFragmentManager().getBackStackEntryCount() == 0);
    drawerToggle.setDrawerIndicatorEnabled(onTop);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null)
    {
      supportActionBar.setDisplayShowHomeEnabled(!onTop);
      supportActionBar.setDisplayHomeAsUpEnabled(!onTop);
      supportActionBar.setHomeButtonEnabled(!onTop);
    }

    if (onTop)
    {
      // Redraws the hamburger to match the drawer's current open or closed state once it is
      // visible again.
      drawerToggle.syncState();
    }
  }

  @Nullable public Toolbar getToolBar()
  {
    return toolbar;
  }

  public void initToolbar()
  {
    // Must run after setContentView, because the Toolbar is looked up in the current view
    // hierarchy; a layout without R.id.toolbar fails fast.
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar == null)
    {
      throw new IllegalStateException("既然初始化toolbar，你总要在视图里包含一个id为toolbar的Toobar吧");
    }
    drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
    if (drawerLayout != null)
    {
      setSupportActionBar(toolbar);
      setUpDrawerToggle();
      initLayout();
    }
    else
    {
      // Without a drawer, the navigation icon acts as back through onBackPressed, so fragment
      // popping still applies.
      setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          onBackPressed();
        }
      });
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
      {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
    toolbarInitialized = true;
  }

  public boolean isToolbarInitialized()
  {
    return toolbarInitialized;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result from the chooser started by startLoginProcess is handled; other
    // codes and canceled results stop after the base class.
    if (requestCode == REQUEST_ACCOUNT_CHOOSE && resultCode == Activity.RESULT_OK)
    {
      if (data != null)
      {
        String authAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        if (authAccount != null)
        {
          Account newAccount = new Account(authAccount, AccountHelper.ACCOUNT_TYPE);
          String accountId = AccountManager.get(getApplicationContext()).getUserData(newAccount, AccountHelper.KEY_ACCOUNT_ID);
          // account_id is text user data and becomes the numeric user id only when non-empty and
          // all digits. For example, "42" sets id 42, while "" or "a1" leave the id untouched; the
          // account still becomes active either way.
          if (!TextUtils.isEmpty(accountId) && TextUtils.isDigitsOnly(accountId))
          {
            int userId = Integer.valueOf(accountId);
            AccountUtil.setUserId(this, newAccount.name, userId);
          }
          AccountUtil.setActiveAccount(this, newAccount.name);
          // Posted after the active account is switched, so listeners reading the active account
          // see the new one.
          EventBusProvider.get().post(new LoginState(true));
        }
      }
    }
  }

  @Override public void onBackPressed()
  {
    // Order matters: an open start drawer is closed first, then a back-stack fragment is popped,
    // and only with an empty stack does the activity handle back itself.
    if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
    {
      drawerLayout.closeDrawers();
    }
    else
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      if (fragmentManager.getBackStackEntryCount() > 0)
      {
        fragmentManager.popBackStack();
      }
      else
      {
        super.onBackPressed();
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    // Dismissed here so no dialog window outlives the activity.
    if (loadingDialog != null)
    {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    super.onDestroy();
  }

  public void onDrawerClosed(View drawerView)
  {
    // Forwarded only when a toggle exists, that is, when initToolbar found a drawerLayout.
    if (drawerToggle != null)
    {
      drawerToggle.onDrawerClosed(drawerView);
    }
  }

  public void onDrawerOpened(View drawerView)
  {
    if (drawerToggle != null)
    {
      drawerToggle.onDrawerOpened(drawerView);
    }
  }

  public void onDrawerSlide(View drawerView, float slideOffset)
  {
    if (drawerToggle != null)
    {
      drawerToggle.onDrawerSlide(drawerView, slideOffset);
    }
  }

  public void onDrawerStateChanged(int newState)
  {
    if (drawerToggle != null)
    {
      drawerToggle.onDrawerStateChanged(newState);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The toggle gets the first chance at the home item while its indicator is shown; otherwise
    // home behaves like back.
    if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
    {
      return true;
    }
    if (item != null && item.getItemId() == android.R.id.home)
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override public void setTitle(@StringRes int titleId)
  {
    super.setTitle(titleId);
    // Also written to the toolbar when initToolbar has already run; before that, only the activity
    // title changes.
    if (toolbar != null)
    {
      toolbar.setTitle(titleId);
    }
  }

  @Override public void setTitle(CharSequence title)
  {
    super.setTitle(title);
    if (toolbar != null)
    {
      toolbar.setTitle(title);
    }
  }

  public void startLoginProcess()
  {
    Account activeAccount = AccountUtil.getActiveAccount(this);
    Intent chooseIntent = AccountHelper.newChooseAccountIntent(
        activeAccount, null, new String[]{AccountHelper.ACCOUNT_TYPE}, getString(R.string.account_selector_dialog_title,
                                                                                 getString(R.string.app_name)),
        AccountHelper.ACCOUNT_TYPE, null, null);
    // setClass sends the intent built by AccountManager to this app's ChooseAccountActivity. The
    // chooser is limited to this app's account type with the active account preselected, and its
    // result returns under REQUEST_ACCOUNT_CHOOSE.
    chooseIntent.setClass(this, com.dalderia.mall.account.ChooseAccountActivity.class);
    startActivityForResult(chooseIntent, REQUEST_ACCOUNT_CHOOSE);
  }
}
