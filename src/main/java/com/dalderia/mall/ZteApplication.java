/*
 * At process start, registers the update crash manager first and then runs the app initializer, so
 * crash handling is in place during initialization.
 */
package com.dalderia.mall;

import android.app.Application;

import init.AppInitializer;
import app.update.UpdateFacade;
import app.util3.LogUtils;

public class ZteApplication extends Application
{
  public static final String TAG = LogUtils.makeLogTag(ZteApplication.class);

  @Override public void onCreate()
  {
    super.onCreate();
    UpdateFacade.registerCrashManager(this);

    // 初始化应用
    AppInitializer.install(this);
  }
}
