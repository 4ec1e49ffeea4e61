/*
 * Shows a car brand picker. It fetches the brand list from a server, then groups consecutive
 * brands that share a first code into rows of a ListView; each row has a letter header and a
 * nested RecyclerView of its brands. Scrolling and a side letter bar both flash a floating letter
 * overlay, which hides 700 ms after its last update. A search action scrolls to the first group
 * holding a matching title and redraws the rows, so matches turn blue. Tapping a brand saves its
 * logo in LoginBean and posts its id; a reply with Tag 1 closes the screen.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.bean.CarTypeListBean;
import com.calrenex.xiangxunqi.bean.TypeEntity;
import com.calrenex.xiangxunqi.utils.network.JsonUtils;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.peldenor.baselib.base.BaseActivity;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.ui.widget.LetterListView;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.GlideA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Becomes the ListView's scroll listener in setListData, once the brand data has arrived.
 */
public class SelectTypeActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @BindView(R.id.total_type_lv)
    ListView totalTypeLv;
    @BindView(R.id.total_type_letters_lv)
    LetterListView totalTypeLettersLv;

    @BindView(R.id.input_car)
    EditText input_car;

    /**
     * Each ListView row's RecyclerView gets its own adapter from initList, so this holds only the
     * one built most recently.
     */
    RecyclerView.Adapter adapter;
    protected TypeListAdapter typeListAdapter;//查询页适配器
    /**
     * Filled in TypeListAdapter's constructor, with group display labels from getAlpha as keys. A
     * later group with the same label overwrites the earlier entry.
     */
    private HashMap<String, Integer> alphaIndexer;// 字母为key，对应分组的位置
    protected List<TypeEntity> hotTypeList = new ArrayList<TypeEntity>();//热门列表
    /**
     * One inner list per ListView row, holding consecutive brands with equal first codes in server
     * order.
     */
    protected List<List<TypeEntity>> dataTypeList = new ArrayList<List<TypeEntity>>();//数据列表
    /**
     * Every brand converted from listBeanList, in server order.
     */
    protected List<TypeEntity> totalTypeList = new ArrayList<TypeEntity>();//全部车类型
    protected List<TypeEntity> curTypeList = new ArrayList<TypeEntity>();

    /**
     * Added to the WindowManager in initOverlay and removed in onDestroy.
     */
    private TextView overlay;  //设置成全局使得其可以被更新
    /**
     * Posted to handler to hide the overlay; each new letter cancels the pending post and posts it
     * again.
     */
    private OverlayThread overlayThread;  // 显示首字母对话框
    private Handler handler;
    /**
     * Set true in initOverlay; onScroll shows the overlay only while this is true.
     */
    private boolean mReady = false; //是否不滑动首字母列表
    /**
     * True only while the user drags or flings the list, so onScroll ignores scrolls started by
     * code.
     */
    private boolean isScroll = false;

    /**
     * Full parsed reply of the list request; brand clicks search its data list by title.
     */
    private CarTypeListBean listBean;
    private List<CarTypeListBean.ResultBean.DataListBean> listBeanList;

    /**
     * Last submitted search text, with non-breaking spaces removed; Vh.setData colors brand names
     * against it.
     */
    String input_TypeS = "";

    /**
     * Set by a brand click just before setType posts the id.
     */
    String selectedTypeName = "";
    String selectedTypeId = "";
    String type="";
    /**
     * Opens this screen through ARouter without adding any extras.
     */
    public static void start() {
        ARouter.getInstance().build(ARouterPath.getSelectTypeActivity())
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_type;
    }

    @Override
    protected void setView() {

    }

    @Override
    protected MvpPresenter initPresenter() {
        // No presenter: both requests are made directly from this activity.
        return null;
    }

    @Override
    protected void setData() {
        setTitle("添加爱车");
        setBackVisible();
        // The handler and the overlay must exist before get_type_list, because its success path
        // attaches listeners that post to the handler and write to the overlay.
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        get_type_list();

    }

    @Override
    protected void setListener() {
        input_car.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false, so
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Non-breaking spaces are removed here and from each title below, so they
                    // never take part in a match; ordinary spaces are kept.
                    input_TypeS = input_car.getText().toString().trim().replace("\u00A0", "");

                    // Before the brand list has loaded, typeListAdapter is not set yet and nothing
                    // is searched.
                    search:
                    for (int i = 0; typeListAdapter != null && i < typeListAdapter.getCount(); i++) {
                        List<TypeEntity> list = (List<TypeEntity>) typeListAdapter.getItem(i);
                        for (int j = 0; j < list.size(); j++) {
                            String title = list.get(j).getTitle().replace("\u00A0", "");

                            // A non-empty query matches as a case-sensitive substring, which also
                            // covers equality; for example, query "BM" matches title "BMW".
                            if (input_TypeS.isEmpty()) {
                            } else if (title.equals(input_TypeS) || title.contains(input_TypeS)) {
                                totalTypeLv.smoothScrollToPosition(i);
                                // The redraw makes Vh.setData recolor every brand against the new
                                // input_TypeS.
                                typeListAdapter.notifyDataSetChanged();
                                // The first matching group decides where the list ends. An empty
                                // query neither scrolls nor redraws.
                                break search;
                            }
                        }
                    }
                    // The keyboard closes and the action is consumed whether or not a group
                    // matched.
                    closeSoftKeyboard(mContext);
                    return true;
                }
                return false;
            }
        });

    }

    private void initOverlay() {
        mReady = true;
        //the view need to show up when letterListView touch event
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The window is neither touchable nor focusable, so the letter bubble never takes touches
        // or keys from the list below it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The overlay lives in its own window, not in this activity's layout.
        windowManager.addView(overlay, lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The letter overlay is a window of its own: it and its pending hide go with the screen.
        handler.removeCallbacks(overlayThread);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
    }

    /**
     * 按首字母将车型分组
     */
    public void initTotalTypeList() {

        // The flat lists are emptied before they are rebuilt from listBeanList.
        hotTypeList.clear();
        totalTypeList.clear();
        curTypeList.clear();

        for (int i = 0; i < listBeanList.size(); i++) {
            CarTypeListBean.ResultBean.DataListBean bean = listBeanList.get(i);
            TypeEntity typeEntity = new TypeEntity();
            typeEntity.setId(bean.getId());
            typeEntity.setImagePath(bean.getImagePath());
            typeEntity.setTitle(bean.getTitle());
            typeEntity.setFirstCode(bean.getFirstCode());

            totalTypeList.add(typeEntity);
        }

        List<TypeEntity> types = new ArrayList<TypeEntity>();
        // For example, first codes A, A, B: i=1 sees B next and closes [A1, A2]; i=2 is last and
        // closes [B1]. An empty list adds no groups.
        for (int i = 0; i < totalTypeList.size(); i++) {
            types.add(totalTypeList.get(i));
            // The i < size - 1 test keeps get(i + 1) in range; at the last entry, the else branch
            // closes the current group.
            if (i < totalTypeList.size() - 1 && !(totalTypeList.get(i).getFirstCode().equals(totalTypeList.get(i + 1).getFirstCode()))) {
                dataTypeList.add(types);
                types = new ArrayList<TypeEntity>();
            } else if (i == totalTypeList.size() - 1) {
                dataTypeList.add(types);
            }
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle, or any other state, clears the flag.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            isScroll = true;
        } else {
            isScroll = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (!isScroll) {
            return;
        }
        if (mReady) {
            // firstVisibleItem is a group index because each ListView row is one group; a first
            // code of "1" shows "热门".
            String text = getAlpha(dataTypeList.get(firstVisibleItem).get(0).getFirstCode());
            overlay.setText(text);
            overlay.setVisibility(View.VISIBLE);
            // Cancelling and reposting keeps the overlay visible while updates keep coming.
            handler.removeCallbacks(overlayThread);
            //延迟700毫秒后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 700);
        }

    }

    private void initList(RecyclerView rlv, List<TypeEntity> gridTypeList) {
        // getView calls this on every bind, so a recycled row's RecyclerView gets a new layout
        // manager and adapter over its current group.
        rlv.setLayoutManager(new LinearLayoutManager(SelectTypeActivity.this));
        adapter = new RecyclerView.Adapter<Vh>() {
            @Override
            public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(SelectTypeActivity.this).inflate(R.layout.item_type, viewGroup, false);
                return new Vh(view);
            }

            @Override
            public void onBindViewHolder(Vh vh, int i) {
                // Binds the brand at index i of the group captured by this adapter.
                vh.setData(gridTypeList, i);

            }


            @Override
            public int getItemCount() {
                return gridTypeList.size();
            }
        };
        rlv.setAdapter(adapter);

    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Despite its class name, this is a Runnable posted to handler, not a separate thread.
            overlay.setVisibility(View.GONE);
        }
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Clearing the flag first keeps the onScroll calls caused by setSelection from
            // overwriting this letter.
            isScroll = false;

            // Letters that have no group are ignored; s must equal a getAlpha label, such as "热门"
            // for code "1".
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                totalTypeLv.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);               //延迟700毫秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);

            }

        }
    }

    /**
     * Each row is one dataTypeList group, so the adapter reads dataTypeList directly.
     */
    class TypeListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<TypeEntity> totalTypeList;//全部车型
        private List<TypeEntity> hotTypeList;//热门车型
        final int VIEW_TYPE = 3;

        /**
         * 构造车型列表Adaper
         */
        TypeListAdapter(Context context, List<TypeEntity> totalTypeList, List<TypeEntity> hotTypeList) {
            this.context = context;
            this.totalTypeList = totalTypeList;
            this.hotTypeList = hotTypeList;
            inflater = LayoutInflater.from(context);
            // Rebuilt for each new adapter, so the index follows the current dataTypeList.
            alphaIndexer = new HashMap<String, Integer>();
            for (int i = 0; i < dataTypeList.size(); i++) {

                String currentStr = dataTypeList.get(i).get(0).getFirstCode();
                // Row 0 is compared with a single space, so it is indexed unless its own code is a
                // space.
                String previousStr = (i - 1) >= 0 ? dataTypeList.get(i - 1).get(0).getFirstCode() : " ";
                // Grouping already makes adjacent groups differ. With codes A, B, A, the group at
                // index 2 replaces index 0 under "A".
                if (!previousStr.equals(currentStr)) {
                    String name = getAlpha(currentStr);
                    alphaIndexer.put(name, i);
                }
            }
        }

        @Override
        public int getCount() {
            return dataTypeList == null ? 0 : dataTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // New rows inflate the layout and keep their bound holder in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.city_list_item_layout, null);
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row's title and letter come from the group's first brand; the nested list shows
            // every brand in the group.
            TypeEntity bean = dataTypeList.get(position).get(0);
            holder.cityKeyTv.setVisibility(View.VISIBLE);

            holder.cityKeyTv.setText(getAlpha(bean.getFirstCode()));
            holder.typeNameTv.setText(bean.getTitle());

            // The header hides when the previous group has the same first code; row 0 always shows
            // it.
            if (position >= 1) {
                TypeEntity group = dataTypeList.get(position - 1).get(0);

                String preCode = group.getFirstCode();
                String curCode = bean.getFirstCode();
                if (preCode.equals(curCode)) {
                    holder.cityKeyTv.setVisibility(View.GONE);
                } else {
                    holder.cityKeyTv.setVisibility(View.VISIBLE);
                }
            }
            // The nested list gets rebuilt on every bind.
            initList(holder.recyclerview, dataTypeList.get(position));
            return convertView;

        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 each get their own type and all later rows share type 2, giving
            // the 3 reported by getViewTypeCount; ListView only recycles a view into a row of the
            // same type.
            return position >= 2 ? 2 : position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        public class ViewHolder {
            @BindView(R.id.type_name_tv)
            TextView typeNameTv;
            @BindView(R.id.city_key_tv)
            TextView cityKeyTv;//拼音首字母
            @BindView(R.id.recyclerview)
            RecyclerView recyclerview;
        }
    }

    /**
     * Codes "0" and "1" become the labels "定位" and "热门"; any other code is its own label.
     */
    private String getAlpha(String str) {
        String alpha = str;
        if (str.equals("0")) {
            alpha = "定位";
        } else if (str.equals("1")) {
            alpha = "热门";
        }
        return alpha;
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView type_name_tv;
        ImageView icon;


        public Vh(View itemView) {
            super(itemView);
            type_name_tv = itemView.findViewById(R.id.type_name_tv);
            icon = itemView.findViewById(R.id.icon);
        }


        /**
         * Loads the brand image, colors the name, and makes a tap on the name select the brand.
         */
        void setData(List<TypeEntity> list, int position) {
            String name = list.get(position).getTitle();
            GlideA.netRes(list.get(position).getImagePath(),icon);
            // Blue only when a non-empty query is a substring of the title: after searching "奥",
            // "奥迪" turns blue and the others stay grey.
            if (input_TypeS.isEmpty()) {
                type_name_tv.setTextColor(Color.parseColor("#999999"));
            } else if (name.contains(input_TypeS)) {
                type_name_tv.setTextColor(Color.parseColor("#007DFD"));
            } else {
                type_name_tv.setTextColor(Color.parseColor("#999999"));
            }
            type_name_tv.setText(name);
            type_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The match is by title in the full server list, so every brand with exactly
                    // this title is selected in turn, and each one sends its own setType request.
                    List<CarTypeListBean.ResultBean.DataListBean> list = listBean.getResult().getDataList();
                    for (int i = 0; i < list.size(); i++) {
                        CarTypeListBean.ResultBean.DataListBean bean = list.get(i);
                        String name2 = bean.getTitle();
                        if (name2.equals(name)) {
                            selectedTypeName = name2;
                            selectedTypeId = bean.getId();
                            // The logo is saved as soon as the brand is tapped, before the server
                            // replies.
                            LoginBean.getBean().setCarBrandLogo(bean.getImagePath()).save();
                            Log.e("city====", "==run222:   + " + selectedTypeName);
                            setType(selectedTypeId);
                        }
                    }


                }
            });
        }
    }

    protected void get_type_list() {
        TreeMap<String, String> paramMap = new TreeMap<>();
        // Sent with no parameters. Until this succeeds, typeListAdapter, alphaIndexer and the list
        // listeners are not set.
        OkGoUtils.post(this, "http://api.brandhub.example/api/car/brand/list", paramMap).execute(new MyStringCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                listBean = JsonUtils.parseByGson(result, CarTypeListBean.class);

                listBeanList = listBean.getResult().getDataList();

                setListData();
            }
        });


    }

    private void setListData() {

        // Grouping must run first, because the adapter constructor reads dataTypeList to build
        // alphaIndexer.
        initTotalTypeList();
        typeListAdapter = new SelectTypeActivity.TypeListAdapter(SelectTypeActivity.this, totalTypeList, hotTypeList);
        totalTypeLv.setAdapter(typeListAdapter);
        totalTypeLv.setOnScrollListener(SelectTypeActivity.this);

        totalTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 1) {
                    TypeEntity bean = totalTypeList.get(position);
                }
            }
        });


        // Attached only after the adapter constructor has filled alphaIndexer, so the letter
        // listener never finds it null.
        totalTypeLettersLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    protected void setType(String type_id) {
        // Sends only the selected brand id.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("id", type_id);
        OkGoUtils.post(SelectTypeActivity.this, "http://api.brandhub.example/api/car/brand/select", map).execute(new MyStringCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Tag is read before Message. If either field is missing or the wrong type,
                    // the catch only prints the trace, so no toast appears and the screen stays
                    // open.
                    int state = object.getInt("Tag");
                    String message = object.getString("Message");
                    toast(message);
                    // Only Tag 1 closes the screen; any other value shows the message and leaves
                    // the list open for another pick.
                    if (state == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
