/*
 * Toolbar-based activity that answers an AccountManager authenticator request. onCreate takes the
 * response object from the launching intent, and subclasses store a result with
 * setAccountAuthenticatorResult. finish then delivers that bundle, or a canceled error when none
 * was set.
 */
package com.dalderia.mall.account;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.dalderia.mall.ToolbarActivity;

public abstract class AccountAuthenticatorActivity extends ToolbarActivity
{
  private AccountAuthenticatorResponse authenticatorResponse = null;
  private Bundle resultBundle = null;

  @Override
  public void finish()
  {
    if (authenticatorResponse != null)
    {
      // send the result bundle back if set, otherwise send an error.
      if (resultBundle != null)
      {
        authenticatorResponse.onResult(resultBundle);
      }
      else
      {
        authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
      }
      // Cleared after reporting, so a repeated finish call sends nothing again.
      authenticatorResponse = null;
    }
    super.finish();
  }

  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
    if (authenticatorResponse != null)
    {
      // Tells the waiting AccountManager caller that the request is still being worked on by this
      // screen.
      authenticatorResponse.onRequestContinued();
    }
  }

  public final void setAccountAuthenticatorResult(Bundle result)
  {
    resultBundle = result;
  }
}
