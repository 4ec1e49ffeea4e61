/*
 * Base activity that fills each lifecycle hook of BaseActivity with an empty or null default and
 * adds one shared request. protocolRules posts a type to the agreement endpoint and, on a reply
 * with Tag 1, opens WebActivity with the returned Contents.
 */
package com.calrenex.xiangxunqi.base;

import com.calrenex.xiangxunqi.ui.WebActivity;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.peldenor.baselib.base.BaseActivity;
import com.peldenor.baselib.base.mvp.MvpPresenter;

import java.util.TreeMap;

import org.json.JSONObject;

public class ProjectBaseActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setData() {

    }

    /**
     * The type only picks the page title: "1" gives the user-agreement title and any other value
     * gives the privacy-policy title, while the server decides the text. The TreeMap keeps request
     * parameters sorted by key.
     */
    protected void protocolRules(String type) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("type", type);
        OkGoUtils.post(this, "http://api.service.example/api/common/get_agreement_info", map)
                .execute(new MyStringCallBack() {
                    @Override
                    public void success(String j) {
                        super.success(j);
                        try {
                            JSONObject jsonObject = new JSONObject(j);
                            // Tag is checked first, so a refusal without a Result object shows
                            // its Message.
                            int Tag = jsonObject.getInt("Tag");
                            if (Tag == 1) {
                                String Contents = jsonObject.getJSONObject("Result").getString("Contents");
                                WebActivity.start(type.equals("1")?"用户协议":"隐私政策",Contents);
                            } else {
                                toast(jsonObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            // A malformed reply or a missing key throws a JSONException that lands
                            // here and is only printed, so the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
