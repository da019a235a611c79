/*
 * Base activity that registers each screen with the shared event bus for its whole lifetime.
 * Unless a subclass opts out, it inflates the layout, binds views with ButterKnife and then runs
 * the component and data setup hooks, in that order. It also tracks paused and destroyed state, so
 * callers can check whether the activity is still usable.
 */
package app.base;

import app.util2.MessageRegistry;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {


    private static final String EXIT_APP_ACTION = "action_exit_app";


    private boolean destroyed;
    private boolean paused;

    private boolean layoutReady = true;

    /**
     * Called from onCreate only when shouldInitLayout() is true. Binding must follow
     * setContentView so the views already exist, and a zero layout id throws.
     */
    private void initLayout() {
        if (getMainContentViewId() != 0) {
            setContentView(getMainContentViewId());
            ButterKnife.bind(this);
            initComponents();
            initData();
        } else {
            throw new RuntimeException("既然你想懒人模式，就要覆写getMainContentViewId()、 initComponents()、initData()");
        }
    }

    @Override
    public boolean isDestroyed() {
        // Before API 17 the framework has no isDestroyed(), so the flag kept by onCreate and
        // onDestroy is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return destroyed;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Deprecated
    private void registerMessageHandler() {
        MessageRegistry.getInstance(getApplicationContext()).register();
    }

    protected boolean shouldInitLayout() {
        return true;
    }

    /**
     * 通过覆写这个设置mainContentView
     * 不覆写需要手工 Butterknife
     *
     * @return resource id
     */
    protected int getMainContentViewId() {
        return 0;
    }


    /**
     * 可以操作组件的回调
     */
    protected void initComponents() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusProvider.get().register(this);
        if (shouldInitLayout()) {
            initLayout();
        }
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        EventBusProvider.get().unregister(this);
        // Unbinds only in the same case in which initLayout bound the views.
        if (shouldInitLayout()) {
            ButterKnife.unbind(this);
        }
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

}
