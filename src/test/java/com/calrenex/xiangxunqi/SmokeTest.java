package com.calrenex.xiangxunqi;

import static org.junit.Assert.assertTrue;

import android.app.Application;



import com.calrenex.xiangxunqi.base.BaseApplication;
import com.calrenex.xiangxunqi.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void splashStarts() {
    Application app = org.robolectric.RuntimeEnvironment.getApplication();
    assertTrue(app instanceof BaseApplication);
    SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertTrue(a.findViewById(R.id.start_downtime) != null);
  }
}
