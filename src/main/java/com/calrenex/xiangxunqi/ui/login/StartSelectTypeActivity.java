/*
 * Shows a car-brand picker. It fetches the brand list from the server, groups adjacent brands by
 * first code into list rows, and finishes after posting the tapped brand on the event bus. setData
 * creates the handler and the letter overlay window, then starts the request. Its success callback
 * builds the groups, the row adapter and the letter index, and only after that attaches the
 * scroll, item and letter-bar listeners. The search field scrolls to the first row with a matching
 * brand and rebinds so matching titles are highlighted, while the overlay shows the current letter
 * until 700 ms after its last update.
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

import androidx.annotation.NonNull;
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

import org.simple.eventbus.EventBus;

public class StartSelectTypeActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @BindView(R.id.total_type_lv)
    ListView totalTypeLv;
    @BindView(R.id.total_type_letters_lv)
    LetterListView totalTypeLettersLv;
    @BindView(R.id.input_car)
    EditText input_car;

    protected TypeListAdapter typeListAdapter;

    protected List<TypeEntity> hotTypeList = new ArrayList<>();
    /**
     * One inner list per ListView row, each holding adjacent brands that share a first code. The
     * row adapter, the scroll overlay and the search all index it by row position.
     */
    protected List<List<TypeEntity>> dataTypeList = new ArrayList<>();
    /**
     * Flat brand list in server order, refilled on each initTotalTypeList call.
     */
    protected List<TypeEntity> totalTypeList = new ArrayList<TypeEntity>();
    protected List<TypeEntity> curTypeList = new ArrayList<TypeEntity>();
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

    private Handler handler;
    private OverlayThread overlayThread;// 隐藏首字母对话框
    /**
     * Set once the overlay window exists; onScroll checks it before touching overlay.
     */
    private boolean mReady = false;
    private TextView overlay;// 对话框首字母textview

    /**
     * True only while the user drags or flings the list, so onScroll ignores list moves made by
     * setSelection from the letter bar.
     */
    private boolean isScroll = false;

    /**
     * Last search text, with non-breaking spaces removed; Vh.setData reads it to choose each
     * title's colour.
     */
    String input_TypeS = "";
    String selectedTypeName="";
    String selectedTypeId="";
    String type = "";
    /**
     * Holds the nested adapter made by the latest initList call; each row bind replaces it.
     */
    RecyclerView.Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_type;
    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setData() {
        setTitle("添加爱车");
        setBackVisible();
        // handler and overlayThread must exist before the list loads, because onScroll and the
        // letter listener post the hide task on them.
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        get_type_list();

    }

    private CarTypeListBean listBean;
    private List<CarTypeListBean.ResultBean.DataListBean> listBeanList;

    @Override
    protected void setView() {
    }

    @Override
    protected void setListener() {
        input_car.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reset on each editor action, so it stays -1 unless this search finds a row.
                searchResult = -1;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    input_TypeS = input_car.getText().toString().trim().replace("\u00A0", "");
                    // Before the brand list has loaded, typeListAdapter is not set yet and nothing
                    // is searched.
                    search:
                    for (int i = 0; typeListAdapter != null && i < typeListAdapter.getCount(); i++) {
                        List<TypeEntity> dataList = (List<TypeEntity>) typeListAdapter.getItem(i);
                        for (int j = 0; j < dataList.size(); j++) {
                            // Titles are compared with non-breaking spaces stripped, the same way
                            // the input was.
                            String name = dataList.get(j).getTitle().replace("\u00A0", "");
                            // Empty input matches nothing; the keyboard still closes and the
                            // action is still consumed.
                            if (!input_TypeS.isEmpty()) {
                                // An exact title and a title that only contains the input take the
                                // same path. The result is therefore the first row, in list order,
                                // holding any brand that contains the text. notifyDataSetChanged
                                // rebinds the rows so Vh.setData recolours the titles against the
                                // new input.
                                if (name.equals(input_TypeS)) {
                                    searchResult = i;
                                    totalTypeLv.smoothScrollToPosition(i);
                                    typeListAdapter.notifyDataSetChanged();
                                    // The first matching group is the one kept.
                                    break search;
                                } else if (name.contains(input_TypeS)) {
                                    searchResult = i;
                                    totalTypeLv.smoothScrollToPosition(i);
                                    typeListAdapter.notifyDataSetChanged();
                                    break search;
                                }
                            }
                        }
                    }
                    closeSoftKeyboard(mContext);
                    return true;
                }
                // Returning false leaves other editor actions to the default handling.
                return false;
            }
        });
    }

    /**
     * Opens this screen through its ARouter path; the picked brand comes back as the
     * "selectedType" event, not as an activity result.
     */
    public static void start() {
        ARouter.getInstance()
                .build(ARouterPath.getStartSelectTypeActivity())
                .navigation();
    }

    private void initOverlay() {
        mReady = true;
        // Inflated without a parent because it goes into a window of its own, not into this
        // activity's layout.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Wrap-content application window that is not touchable and not focusable, so touches and
        // key input still reach the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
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
     * Needs listBeanList to be set. Groups are built by adjacency only: first codes A, A, B, C
     * give rows [[A, A], [B], [C]], while A, B, A give three rows, so the server order decides the
     * grouping. An empty list adds no rows.
     */
    public void initTotalTypeList() {
        // 初始化品牌列表，并按首字母分组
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
        List<TypeEntity> typeEntityList = new ArrayList<>();
        for (int i = 0; i < totalTypeList.size(); i++) {
            typeEntityList.add(totalTypeList.get(i));
            // A brand whose next neighbour has a different first code closes the current group.
            if (i < totalTypeList.size() - 1) {
                if (!totalTypeList.get(i).getFirstCode().equals(totalTypeList.get(i + 1).getFirstCode())) {
                    dataTypeList.add(typeEntityList);
                    typeEntityList = new ArrayList<>();
                }
            } else if (i == totalTypeList.size() - 1) {
                dataTypeList.add(typeEntityList);
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging count as user scrolling; the idle state clears the flag.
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
            // The overlay shows the label for the first code of the top visible row, with "0" and
            // "1" mapped through getAlpha.
            String alpha = getAlpha(dataTypeList.get(firstVisibleItem).get(0).getFirstCode());
            overlay.setText(alpha);
            overlay.setVisibility(View.VISIBLE);
            // Dropping the pending hide before posting a new one keeps a single hide queued, so
            // the letter stays visible until 700 ms after the last scroll event.
            handler.removeCallbacks(overlayThread);
            // 延迟后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 700);
        }

    }

    /**
     * Row index of the latest search match, or -1 when there was none.
     */
    int searchResult = -1;

    /**
     * Receives the letter touched on the side bar. It is registered only after the list loads, so
     * alphaIndexer already exists when it runs.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Clearing isScroll makes onScroll return early while setSelection moves the list, so
            // the touched letter is not overwritten.
            isScroll = false;
            // Letters that have no row are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                totalTypeLv.setSelection(position);
                // 显示汉语拼音首字母
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                // 延迟后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }
        }

    }

    /**
     * Fills a row's nested RecyclerView with a vertical list of that row's brands. A new adapter
     * is created each time the row is bound.
     */
    private void initList(RecyclerView recyclerView, List<TypeEntity> gridTypeList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter<Vh>() {
            @NonNull
            @Override
            public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(StartSelectTypeActivity.this).inflate(R.layout.item_type, parent, false);
                return new Vh(view);
            }

            @Override
            public void onBindViewHolder(@NonNull Vh holder, int position) {
                holder.setData(gridTypeList, position);
            }

            @Override
            public int getItemCount() {
                return gridTypeList.size();
            }
        });
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView type_name_tv;
        ImageView icon;

        public Vh(@NonNull View itemView) {
            super(itemView);
            type_name_tv = itemView.findViewById(R.id.type_name_tv);
            icon = itemView.findViewById(R.id.icon);
        }

        /**
         * Loads the brand image by URL into icon. The title is blue when it contains the search
         * text, and grey otherwise or when no search text is set.
         */
        void setData(List<TypeEntity> gridTypeList, int position) {
            String name = gridTypeList.get(position).getTitle();
            GlideA.netRes(gridTypeList.get(position).getImagePath(), icon);
            if (!input_TypeS.isEmpty()) {
                if (name.contains(input_TypeS)) {
                    type_name_tv.setTextColor(Color.parseColor("#007DFD"));
                } else {
                    type_name_tv.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                type_name_tv.setTextColor(Color.parseColor("#999999"));
            }

            type_name_tv.setText(name);
            type_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped brand in the parsed server response by exact title. On a
                    // match it saves the logo path to LoginBean, posts the bean under the
                    // "selectedType" tag and closes the screen.
                    List<CarTypeListBean.ResultBean.DataListBean> dataList = listBean.getResult().getDataList();
                    for (int i = 0; i < dataList.size(); i++) {
                        CarTypeListBean.ResultBean.DataListBean bean = dataList.get(i);
                        String name1 = bean.getTitle();
                        if (name1.equals(name)) {
                            selectedTypeName = name1;
                            selectedTypeId = bean.getId();
                            LoginBean.getBean().setCarBrandLogo(bean.getImagePath()).save();
                            Log.e("city====","==run222:   + " + selectedTypeName);
                            EventBus.getDefault().post(bean, "selectedType");
                            finish();
                        }
                    }
                }
            });

        }


    }

    /**
     * Maps a first code to its letter label: "0" gives "定位", "1" gives "热门", and any other code is
     * shown as is.
     */
    private String getAlpha(String str) {
        if (str.equals("0"))
            return "定位";
        else if (str.equals("1"))
            return "热门";
        else
            return str;
    }

    /**
     * ListView adapter with one item per group, reading the activity's dataTypeList directly; its
     * constructor also builds alphaIndexer.
     */
    class TypeListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<TypeEntity> totalTypeList;
        private List<TypeEntity> hotTypeList;
        /**
         * Must cover every value getItemViewType returns, 0 to 2.
         */
        final int VIEW_TYPE = 3;

        TypeListAdapter(Context ctx, List<TypeEntity> totalTypeList,
                        List<TypeEntity> hotTypeList) {
            this.context = ctx;
            this.totalTypeList = totalTypeList;
            this.hotTypeList = hotTypeList;
            this.inflater = LayoutInflater.from(ctx);

            // 记录每个首字母第一次出现的列表位置
            alphaIndexer = new HashMap<String, Integer>();
            // Records, for each label, the row where its code differs from the previous row. Row 0
            // is compared with " ", so it is always recorded. For codes A, B, C the index becomes
            // A→0, B→1, C→2, and a code that appears again later is overwritten with the later
            // row.
            for (int i = 0; i < dataTypeList.size(); i++) {
                String currentStr = dataTypeList.get(i).get(0).getFirstCode();
                String previousStr = (i - 1) >= 0 ? dataTypeList.get(i - 1).get(0).getFirstCode() : " ";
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
        public Object getItem(int i) {
            return dataTypeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 and 1 each have their own view type and all later rows share type 2, so
            // recycled views are reused only among rows of the same type.
            if (position >= 2) return 2;
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row view is inflated, its fields are bound with ButterKnife, and the holder
            // is kept as its tag for reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.city_list_item_layout, null);
                ButterKnife.bind(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A row's header and name come from the first brand in its group.
            TypeEntity bean = dataTypeList.get(i).get(0);
            holder.cityKeyTv.setVisibility(View.VISIBLE);
            holder.cityKeyTv.setText(getAlpha(bean.getFirstCode()));
            holder.typeNameTv.setText(bean.getTitle());
            // The header hides when the previous row's group has the same first code; row 0 always
            // shows it.
            if (i >= 1) {
                String preCode = dataTypeList.get(i - 1).get(0).getFirstCode();
                if (preCode.equals(bean.getFirstCode())) {
                    holder.cityKeyTv.setVisibility(View.GONE);
                } else
                    holder.cityKeyTv.setVisibility(View.VISIBLE);
            }
            initList(holder.recyclerview, dataTypeList.get(i));
            return view;
        }

        public class ViewHolder {
            @BindView(R.id.type_name_tv)
            TextView typeNameTv;
            @BindView(R.id.city_key_tv)
            TextView cityKeyTv;
            @BindView(R.id.recyclerview)
            RecyclerView recyclerview;
        }

    }

    /**
     * Hide task that the handler runs 700 ms after the latest overlay update; it uses GONE rather
     * than INVISIBLE.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * Posts with no parameters. On success it parses the body with Gson into CarTypeListBean and
     * keeps both the response and its data list, because the brand click handler searches the
     * response later. It then builds the list.
     */
    protected void get_type_list() {
        TreeMap<String, Object> params = new TreeMap<>();
        OkGoUtils.post(this, "http://api.carbrand.example/api/car/brand/list", params).execute(new MyStringCallBack() {
            @Override
            public void success(String s) {
                super.success(s);
                listBean = JsonUtils.parseByGson(s, CarTypeListBean.class);
                listBeanList = listBean.getResult().getDataList();
                setListData();
            }
        });
    }

    /**
     * Order matters: the groups come first because the adapter's constructor builds alphaIndexer
     * from dataTypeList. The listeners are attached only once there is data behind them.
     */
    private void setListData() {
        initTotalTypeList();
        typeListAdapter = new TypeListAdapter(this, totalTypeList, hotTypeList);
        totalTypeLv.setAdapter(typeListAdapter);
        totalTypeLv.setOnScrollListener(this);
        totalTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (i > 1) {
                    TypeEntity currentTypeEntity = totalTypeList.get(i);
                }
            }
        });
        totalTypeLettersLv.setOnTouchingLetterChangedListener(new LetterListViewListener());

    }
}
