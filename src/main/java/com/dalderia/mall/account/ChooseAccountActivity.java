/*
 * Hosts the account chooser. It shows activity_choose_account with an AccountChooserFragment in
 * its container and opts out of the base layout step by returning false from shouldInitLayout.
 */
package com.dalderia.mall.account;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class ChooseAccountActivity extends ToolbarActivity
{
  @Override protected boolean shouldInitLayout()
  {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_account);

    // Added only on first creation; after recreation the fragment manager restores the existing
    // fragment instead of stacking a second one.
    if (savedInstanceState == null)
    {
      getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                                             AccountChooserFragment.newInstance()).commit();
    }
  }
}
