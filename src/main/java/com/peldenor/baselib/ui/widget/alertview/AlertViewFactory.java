/*
 * Builds ready-made AlertView dialogs from string resources through one shared instance. With a
 * single call each, screens get gender and photo-type action sheets and confirm alerts for update,
 * attention, save picture, call, clear cache, GPS and custom text. Every builder replaces
 * mAlertView with a fresh AlertView, calls setCancelable(true) on it and returns that call's
 * result, so getAlertView afterwards yields only the dialog built last. Action sheets take their
 * entries from a resource string array, while alerts take one confirm label. The call and GPS
 * builders install their own click listener instead of taking one from the caller.
 */
package com.peldenor.baselib.ui.widget.alertview;

import android.content.Context;
import android.text.TextUtils;

import com.peldenor.baselib.R;
import com.peldenor.baselib.utils.AppUtil;

public class AlertViewFactory {

    /**
     * Volatile so that the double-checked lock in getInstance cannot hand another thread a
     * reference before that thread can see the finished construction.
     */
    private static volatile AlertViewFactory defaultInstance;
    /**
     * Shared by every builder. Each build overwrites it, so it refers only to the latest dialog,
     * and it stays null until a builder runs.
     */
    private AlertView mAlertView;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private AlertViewFactory() {
    }

    public static AlertViewFactory getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (defaultInstance == null) {
            synchronized (AlertViewFactory.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AlertViewFactory();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Returns the dialog from the most recent builder call on this instance, or null if no builder
     * has run.
     */
    public AlertView getAlertView() {
        return mAlertView;
    }

    public AlertView getGenderAlertView(Context context, OnItemClickListener itemClickListener) {
        mAlertView = null;
        // Action-sheet form: there is no title or message, the resource array goes in the fifth
        // argument as the list of choices, and the fourth argument is null.
        mAlertView = new AlertView(null, null, context.getResources().getString(R.string.cancel), null, context.getResources().getStringArray(R.array.gender),context, AlertView.Style.ActionSheet, itemClickListener);
        // The builder returns the value of setCancelable(true), not a separate read of mAlertView.
        return mAlertView.setCancelable(true);
    }

    public AlertView getPhotoTypeAlertView(Context context, OnItemClickListener itemClickListener) {
        mAlertView = null;
        mAlertView = new AlertView(null, null, context.getResources().getString(R.string.cancel), null, context.getResources().getStringArray(R.array.photo_type), context,AlertView.Style.ActionSheet, itemClickListener);
        return mAlertView.setCancelable(true);
    }

    public AlertView getUpdateApkAlert(Context context, OnItemClickListener itemClickListener) {
        mAlertView = null;
        // Alert form: the title is null, the update prompt is the message, the confirm label is
        // wrapped in a one-element array in the fourth argument, and the fifth argument is left
        // null.
        mAlertView = new AlertView(null, context.getString(R.string.app_update), context.getString(R.string.cancel), new String[]{context.getString(R.string.determine)},
                null, context,
                AlertView.Style.Alert, itemClickListener);
        return mAlertView.setCancelable(true);
    }

    public AlertView getAttentionAlert(Context context, String title,String content, OnItemClickListener itemClickListener) {
        mAlertView = null;
        // Title and content are passed through as given, so null or empty values go straight to
        // AlertView.
        mAlertView = new AlertView(title, content, context.getString(R.string.cancel), new String[]{context.getString(R.string.determine)},
                null, context,
                AlertView.Style.Alert, itemClickListener);
        return mAlertView.setCancelable(true);
    }

    public AlertView getSavePicAlert(Context context, OnItemClickListener itemClickListener) {
        mAlertView = null;
        mAlertView = new AlertView(null, context.getString(R.string.save_pic_to_local), context.getString(R.string.cancel), new String[]{context.getString(R.string.save)},
                null, context,
                AlertView.Style.Alert, itemClickListener);
        return mAlertView.setCancelable(true);
    }

    public AlertView getCallAlert(Context context, String tel) {
        mAlertView = null;
        // call_num is a format string that tel fills in; for example, tel "123" gives the resource
        // text with "123" substituted.
        mAlertView = new AlertView(null, context.getString(R.string.call_num,tel), context.getResources().getString(R.string.cancel), new String[]{context.getResources().getString(R.string.determine)},
                null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only position 0 dials. Any other position does nothing, and so does position 0
                // when tel is null or "", since TextUtils.isEmpty treats both the same.
                if(position==0 && !TextUtils.isEmpty(tel)){
                   AppUtil.call(context, tel);
                }
            }
        });
        return mAlertView.setCancelable(true);
    }

    public AlertView getCallAlert(Context context,String name, String tel) {
        mAlertView = null;
        // The formatted message shows name, while the listener below dials tel, so the text shown
        // and the number dialled can differ.
        mAlertView = new AlertView(null, context.getString(R.string.call_num,name), context.getResources().getString(R.string.cancel), new String[]{context.getResources().getString(R.string.determine)},
                null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if(position==0 && !TextUtils.isEmpty(tel)){
                    AppUtil.call(context, tel);
                }
            }
        });
        return mAlertView.setCancelable(true);
    }

    public AlertView getCacheAlert(Context context, OnItemClickListener itemClickListener) {
        mAlertView = null;
        mAlertView = new AlertView(null, context.getString(R.string.clean_cache_hint), context.getString(R.string.cancel), new String[]{context.getString(R.string.determine)},
                null, context,
                AlertView.Style.Alert, itemClickListener);
        return mAlertView.setCancelable(true);
    }

    /**
     * 打开系统定位
     */
    public AlertView getOpenGps(Context context){
        mAlertView = null;
        mAlertView = new AlertView(null, context.getString(R.string.main_open_gps),
                context.getString(R.string.cancel), new String[]{context.getString(R.string.determine)},
                null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The position is not read, so a click on any item reaches initGpsSetttings.
                AppUtil.initGpsSetttings(context);
            }
        });
        return mAlertView.setCancelable(true);
    }

    public AlertView getCoustomeAlert(Context context, String button,String cancelbtn, String msg, OnItemClickListener itemClickListener){
        mAlertView = null;
        String cbtn="";
        // cancelbtn must be non-null because isEmpty is called on it directly. An empty value
        // falls back to the cancel resource: "" gives the cancel string, while "Close" is used as
        // is.
        if (cancelbtn.isEmpty()){
            cbtn=context.getString(R.string.cancel);
        }else {
            cbtn=cancelbtn;
        }

        String[] btn=null;
        // The same rule applies to button, which must also be non-null. An empty value falls back
        // to the confirm resource, and either way the result is a one-element array.
        if (button.isEmpty()){
            btn=new String[]{context.getString(R.string.determine)};
        }else {
            btn=new String[]{button};
        }
        mAlertView = new AlertView(null, msg,
                cbtn, btn,
                null, context,
                AlertView.Style.Alert, itemClickListener);
        return mAlertView.setCancelable(true);
    }
}
