package com.dalderia.mall.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AuthenticatorService extends Service
{
  private AccountAuthenticator authenticator;

  @Override
  public IBinder onBind(Intent intent)
  {
    return authenticator.getIBinder();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    authenticator = new AccountAuthenticator(this);
  }
}
