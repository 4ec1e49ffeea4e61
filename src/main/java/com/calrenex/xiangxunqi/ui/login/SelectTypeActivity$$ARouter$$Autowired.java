/*
 * Copies the "type" string extra of the launching intent into SelectTypeActivity.type when
 * ARouter's injection calls inject with that activity; if the intent has no such extra, the field
 * becomes null.
 */
package com.calrenex.xiangxunqi.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectTypeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectTypeActivity substitute = (SelectTypeActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
