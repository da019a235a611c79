/*
 * Base fragment that inflates a layout from getMainContentViewId(), binds it with ButterKnife once
 * the view exists, and calls initComponents, initLegacyViews and initData in that order. It
 * registers on the shared event bus when attached to an Activity and unregisters in onDestroy. It
 * also reports whether its view is currently destroyed.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    /**
     * Starts true and stays true outside the window between onViewCreated and onDestroyView.
     */
    private boolean viewDestroyed = true;

    /**
     * 在initComponents之后、initData之前调用，inflater总是null
     */
    @Deprecated
    protected void initLegacyViews(@Nullable LayoutInflater inflater, View contentView, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 通过覆写这个设置mainContentView
     * 不覆写需要覆写onCreateView
     *
     * @return resource id
     */
    protected int getMainContentViewId() {
        return 0;
    }


    protected void initComponents(View whole) {

    }

    protected void initData(View whole, @Nullable Bundle savedInstanceState) {

    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onAttach(Activity activity) {
        // Only this Activity overload registers with the event bus; the Context overload just
        // calls super.
        super.onAttach(activity);
        EventBusProvider.get().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getMainContentViewId() != 0) {
            // Inflated without a parent. A zero id throws unless a subclass overrides this method.
            View contentView = inflater.inflate(getMainContentViewId(), null);
            return contentView;
        } else {
            throw new RuntimeException("未指定layout id或者选择override onCreateView");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider.get().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        viewDestroyed = true;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Cleared first so that the hooks below already see a live view.
        viewDestroyed = false;
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before the hooks so they can use the bound fields.
        ButterKnife.bind(this, view);

        initComponents(view); //用来做一些通用组件的初始化
        initLegacyViews(null, view, savedInstanceState);//最后弃用
        initData(view, savedInstanceState);
    }
}
