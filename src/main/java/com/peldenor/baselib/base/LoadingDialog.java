/*
 * Centered 100 dp loading dialog that shows an animated image and a line of text from
 * R.layout.dialog_center_loading. setText only stores the string. The text reaches the screen when
 * onCreate builds the content view on the first show, so it must be set before then.
 */
package com.peldenor.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenor.baselib.R;
import com.peldenor.baselib.utils.DisplayUtils;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private String txt="正在加载";
    private TextView content;


    public LoadingDialog(Context context) {
        super(context);
        mContext=context;

        init();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
        init();
    }

    /**
     * Called by each constructor and again by onCreate; only the view built in onCreate becomes
     * the content. The loading image must hold an AnimationDrawable, or the cast throws.
     */
    private View init(){
        View view = View.inflate(mContext, R.layout.dialog_center_loading,null);
        content=view.findViewById(R.id.content);
        ImageView iv=view.findViewById(R.id.loading);
        AnimationDrawable ad = (AnimationDrawable) iv.getDrawable(); //获取图片
        ad.start();
        setCanceledOnTouchOutside(false);//点击外部不可关闭
        content.setText(txt);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(init());
    }
    public void setText(String txt){
        this.txt=txt;
    }
    public void showDialog(){
        try {

            // Size and gravity are set after show(); any exception is printed, not thrown.
            if(!isShowing()){
                show();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.width = DisplayUtils.dp2px(mContext, 100);
                layoutParams.height = DisplayUtils.dp2px(mContext, 100);
                getWindow().setAttributes(layoutParams);
                getWindow().setGravity(Gravity.CENTER);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
