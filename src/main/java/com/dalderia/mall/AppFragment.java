/*
 * Base fragment for screens hosted by a ToolbarActivity. Attaching captures the host activity, and
 * a loading dialog and MobclickAgent page tracking follow the fragment's lifecycle. The host
 * reference and any dialog are cleared on detach, so getBaseActivity returns the host only between
 * attach and detach.
 */
package com.dalderia.mall;

import android.app.Activity;

import app.base.BaseFragment;

import com.umeng.analytics.MobclickAgent;
import com.dalderia.mall.widget.LoadingDialog;

public abstract class AppFragment extends BaseFragment
{
  private ToolbarActivity baseActivity;
  private LoadingDialog loadingDialog;

  /**
   * Showing dismisses any earlier dialog before creating a new one, so two never stack. Hiding
   * keeps the instance, so onDetach can still dismiss it.
   */
  protected void showLoading(boolean show)
  {
    if (show)
    {
      if (loadingDialog != null)
      {
        loadingDialog.dismiss();
      }
      loadingDialog = LoadingDialog.show(getContext(), null, getActivity().getString(R.string.dialog_loading), true, true);
    }
    else if (loadingDialog != null)
    {
      loadingDialog.hide();
    }
  }
  
  protected ToolbarActivity getBaseActivity()
  {
    return baseActivity;
  }
  
  @Override public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      // A host that is not a ToolbarActivity fails here with IllegalStateException rather than
      // later on first use.
      baseActivity = (ToolbarActivity) activity;
    }
    catch (ClassCastException ie)
    {
      throw new IllegalStateException("请确保所有使用继承自ZteBaseFragment Fragment的Activity继承自ZteBaseActivity");
    }
  }
  
  @Override
  public void onDetach()
  {
    baseActivity = null;
    if (loadingDialog != null)
    {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    super.onDetach();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(getActivity());
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(getActivity());
  }
}
