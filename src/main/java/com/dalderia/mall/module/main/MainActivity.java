/*
 * Hosts the main screen, where a drawer NavigationView picks one of four pages (home, category,
 * cart, mine) and setCurrentPage swaps the matching fragment into main_container while keeping
 * currentPage and the drawer's checked item in step. A page asked for through EXTRA_MAIN_PAGE is
 * parsed into pendingPage in onCreate or onNewIntent but only applied in onResume. onResume also
 * sends a logged-out user off the cart and mine pages back to home. currentPage is saved in
 * onSaveInstanceState and read back in onCreate. The update manager is registered on create, and
 * again when request 111 is granted, then unregistered on destroy; syncUserExit signs the user out
 * and returns to home.
 */
package com.dalderia.mall.module.main;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.Toast;

import app.api.BuyerApi;
import app.update.UpdateFacade;

import app.util3.AccountUtil;
import app.util3.HomePreferences;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.cart.CartFragment;
import com.dalderia.mall.module.index.HomeFragment;
import com.dalderia.mall.module.personalcenter.ui.MineFragment;
import com.dalderia.mall.module.settings.AboutActivity;
import com.dalderia.mall.module.welcome.WelcomeActivity;
import app.category.CategoryFragment2;

public class MainActivity extends ToolbarActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/** Intent 中的首页选项 */
	public static final String EXTRA_MAIN_PAGE = "main_page";
	/** 首页 */
	public static final int PAGE_HOME = 0;
	/** 分类 */
	public static final int PAGE_CATEGORY = 1;
	/** 购物车 */
	public static final int PAGE_CART = 2;
	/** 我的 */
	public static final int PAGE_MINE = 3;

	// Fragment 的标签
	private static final String TAG_HOME = "main_page_home";
	private static final String TAG_CATEGORY = "main_page_category";
	private static final String TAG_CART = "main_page_cart";
	private static final String TAG_MINE = "main_page_mine";

	/**
	 * Bundle key for currentPage; onCreate reads it back with -1 as the default when it is absent.
	 */
	private static final String KEY_CURRENT_PAGE = "current_page";
	private static final String LOG_TAG = LogUtils.makeLogTag("MainActivity");

	/** 待切换的页面（来自 Intent） */
	private int pendingPage = -1;
	/** 当前页面 */
	private int currentPage = -1;

	/**
	 * Both views are looked up in onCreate; only onBackPressed null-checks drawer, so the other
	 * methods assume onCreate has already run.
	 */
	private DrawerLayout drawer;
	private NavigationView navigationView;

	/** 收到请求码 4657 的返回结果时置为 true */
	private boolean loginResultReceived;

	/**
	 * 同步侧滑栏的选中项
	 */
	private void checkNavItem(int index) {
		// Values outside PAGE_HOME..PAGE_MINE leave the drawer selection unchanged.
		switch (index) {
		case PAGE_HOME:
			navigationView.setCheckedItem(R.id.nav_home);
			break;
		case PAGE_CATEGORY:
			navigationView.setCheckedItem(R.id.nav_category);
			break;
		case PAGE_CART:
			navigationView.setCheckedItem(R.id.nav_cart);
			break;
		case PAGE_MINE:
			navigationView.setCheckedItem(R.id.nav_mine);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean shouldInitLayout() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_ACCOUNT_CHOOSE is recorded, and onResume clears the flag again every time.
		if (requestCode == REQUEST_ACCOUNT_CHOOSE) {
			loginResultReceived = true;
		}
	}

	/**
	 * 解析主页选项，在 {@link #onResume()} 中切换
	 */
	private void readPendingPage() {
		// 解析主页选项
		Intent intent = getIntent();
		// Checking getExtras and containsKey keeps pendingPage at -1 when the extra is absent, so
		// the PAGE_HOME default only applies to a key that is present but not an int.
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras().containsKey(EXTRA_MAIN_PAGE)) {
			pendingPage = intent.getIntExtra(EXTRA_MAIN_PAGE, PAGE_HOME);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_main);
		// onDestroy undoes this, and onRequestPermissionsResult registers again once request 111
		// is fully granted.
		UpdateFacade.registerUpdateManager(this);
		initToolbar();

		drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// On re-creation the saved page wins and the intent extra is not parsed again; on a fresh
		// start only the extra is read, and onResume picks the page.
		if (savedInstanceState != null) {
			// 从 Bundle 中恢复当前页面
			savedInstanceState.setClassLoader(getClassLoader());
			int position = savedInstanceState.getInt(KEY_CURRENT_PAGE, -1);
			// A missing or negative saved value falls back to home; e.g. a saved -1 calls
			// setCurrentPage(0), which commits the home fragment, then stores 0.
			if (position < 0) {
				position = PAGE_HOME;
				setCurrentPage(PAGE_HOME);
			}
			// Once currentPage is no longer negative, onResume's currentPage < 0 branch does not
			// switch pages again.
			currentPage = position;
		} else {
			readPendingPage();
		}
		// 首次启动时在主界面之上显示欢迎页
		if (HomePreferences.getLastWelcomeDisplayVersion(this) < 0) {
			startActivity(new Intent(this, WelcomeActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UpdateFacade.unregisterUpdateManager();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		super.onDrawerStateChanged(newState);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Page items switch fragments, and nav_about opens AboutActivity without changing
		// currentPage. Any id, unknown ones included, closes the drawer and is reported as
		// handled.
		switch (item.getItemId()) {
		case R.id.nav_home:
			setCurrentPage(PAGE_HOME);
			break;
		case R.id.nav_category:
			setCurrentPage(PAGE_CATEGORY);
			break;
		case R.id.nav_cart:
			setCurrentPage(PAGE_CART);
			break;
		case R.id.nav_mine:
			setCurrentPage(PAGE_MINE);
			break;

		case R.id.nav_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	@Override
	public void onBackPressed() {
		// 1. 先关闭侧滑栏
		// 2. 如果有返回栈内容，先弹出
		// 3. 如果当前页面不是首页，则跳转回首页
		// 4. 否则交给 Activity 处理

		if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
		} else {
			FragmentManager manager = getSupportFragmentManager();
			// Back-stack entries are popped before any page handling, so back on a non-home page
			// first unwinds those entries.
			if (manager.getBackStackEntryCount() > 0) {
				manager.popBackStack();
			} else {
				// From category, cart or mine, back returns to home; only from home does it reach
				// the default Activity behaviour.
				if (currentPage != PAGE_HOME) {
					setCurrentPage(PAGE_HOME);
				} else {
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes readPendingPage read the new intent, and the page it yields is
		// applied in the onResume that follows.
		setIntent(intent);
		readPendingPage();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves -1 if no page has been shown yet, which onCreate treats as home.
		savedInstanceState.putInt(KEY_CURRENT_PAGE, currentPage);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case UpdateFacade.MANAGER_ID:
			boolean hasAllPermissions = true;
			// An empty grantResults array leaves hasAllPermissions true, so the update manager is
			// registered again.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					hasAllPermissions = false;
					break;
				}
			}

			if (hasAllPermissions) {
				UpdateFacade.registerUpdateManager(this);
			} else {
				ToastUtils.show(this, R.string.update_request_permission_denied, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 未登录时需要重定回首页
		if (AccountUtil.isLogined(this) == false
				&& (currentPage == PAGE_CART || currentPage == PAGE_MINE)) {
			setCurrentPage(PAGE_HOME);
		} else if (pendingPage >= 0) {
			setCurrentPage(pendingPage);
		} else if (currentPage < 0) {
			setCurrentPage(PAGE_HOME);
		}
		// Both are one-shot, so a later resume does not reapply the same intent page.
		pendingPage = -1;
		loginResultReceived = false;
	}


	/**
	 * 切换页面
	 * 
	 * @param position
	 *            页面序号
	 */
	public void setCurrentPage(int position) {

		if (position < 0) {
			position = PAGE_HOME;
		}

		// Reselecting the current page does nothing, except PAGE_CATEGORY, which always gets a new
		// replace transaction.
		if (position != currentPage || position == PAGE_CATEGORY) {
			// 初始化 Fragment
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag(TAG_HOME);
			switch (position) {
			case PAGE_HOME:
				if (fragment == null) {
					fragment = new HomeFragment();
				}
				navigationView.setCheckedItem(R.id.nav_home);
				break;
			case PAGE_CATEGORY:
				if (fragment == null) {
					fragment = new CategoryFragment2();
				}
				navigationView.setCheckedItem(R.id.nav_category);
				break;
			case PAGE_CART:
				if (fragment == null) {
					fragment = new CartFragment();
				}
				navigationView.setCheckedItem(R.id.nav_cart);
				break;
			case PAGE_MINE:
				if (fragment == null) {
					fragment = new MineFragment();
				}
				navigationView.setCheckedItem(R.id.nav_mine);
				break;
			default:
				if (fragment == null) {
					fragment = new HomeFragment();
				}
				navigationView.setCheckedItem(R.id.nav_home);
				// Positions above PAGE_MINE are stored as PAGE_HOME.
				position = PAGE_HOME;
				break;
			}
			// 切换 Fragment
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Set before commit so that the login check below and later callers already see the
			// new page.
			currentPage = position;
			// commit() is asynchronous; the fragment is attached on a later main-thread pass, not
			// before this method returns.
			transaction.replace(R.id.main_container, fragment).commit();
			// 确保已经登录
			if ((currentPage == PAGE_CART || currentPage == PAGE_MINE)
					&& AccountUtil.isLogined(this) == false) {
				startLoginProcess();
			}
		}
	}

	/**
	 * 发送退出登录信息
	 */
	public void syncUserExit() {

		final Account account = AccountUtil
				.getActiveAccount(this);

		// With no active account, only the success toast is shown.
		if (account != null) {
			// Every callback is empty, so the sign-out steps below run whatever the server
			// replies.
			BuyerApi.get(this).asyncOutLogin(
					AccountUtil.getActiveUserId(this),
					new ApiClient2.ResultCallback<String>() {
						@Override
						public void onPostFailure(@NonNull Request request,
								Throwable e) {
						}

						@Override
						public void onFailure(@NonNull Request request, Throwable e) {

						}

						@Override
						public void onPostResponse(
								@NonNull ApiResult<String> response) {

						}

						@Override
						public void onResponse(
								@NonNull ApiResult<String> response) {

						}
					});

			// The active account is cleared before AccountHelper.removeAccount is called with it.
			AccountUtil.setActiveAccount(this,
					null);

			AccountHelper.removeAccount(this, account, this,
					new AccountManagerCallback<Bundle>() {
						@Override
						public void run(AccountManagerFuture<Bundle> future) {
							// Goes home once removal finishes; the Handler built on the main
							// looper is passed along with this callback.
							setCurrentPage(PAGE_HOME);
						}
					}, new Handler(Looper.getMainLooper()));
		} else {
			ToastUtils.toastShow(getApplicationContext(), R.string.toast_account_exit_success);
		}
	}

}
