/*
 * Shows one learner's list of training sessions with the required and completed hours and the
 * number of sessions, and opens a track replay when a row is tapped. onCreate reads parallel lists
 * from the intent extras, and initializeAdapter turns each index into one XLJL row for
 * ListViewAdapter. A tap starts ProgressThreadGJHF, which loads the track for that row off the
 * main thread and stores it in the activity's fields. It then posts a state to handlerGJHF1, which
 * starts GJHFActivity with that track or shows an error toast. onSaveInstanceState and
 * onRestoreInstanceState carry the same lists across recreation under the same keys as the intent.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * 训练记录界面功能实现
 */
public class TrandingRecodeActivity extends Activity implements AbsListView.OnScrollListener {
    // INSTANCE

    private static final int STATE_FINISH = 1;
    /**
     * Values sent under the "state" key in the worker's messages. The worker sends STATE_FINISH or
     * STATE_ERROR, and handlerGJHF1 acts on those two.
     */
    private static final int STATE_CANCEL = 0;
    private static final int STATE_ERROR = -1;

    // WIDGETS
    private ListView listView;
    private Button loadMoreButton;
    private TextView textRecordCount, textBanben;

    /**
     * Hour totals passed in as text, shown as they are and parsed as floats in onCreate to pick
     * the colour of the completed figure.
     */
    private String shouldDoTime;
    private String realDoTime;
    private TextView textRecordCount1;

    // VARIABLES
    private int visibleLastIndex = 0; // 最后的可视项索引
    /**
     * Updated on every onScroll callback with the number of rows currently on screen.
     */
    private int visibleItemCount; // 当前窗口可见项总数
    private View loadMoreView;
    private TextView textShouldDoHours;
    private TextView textShouldDoHours1;
    private TextView textRealDoHours;
    private TextView textRealDoHours1;
    private ListViewAdapter adapter;
    private Handler handler = new Handler();

    /**
     * Parallel per-session lists: index i of each list describes the same session. onCreate
     * replaces these empty lists with the intent's lists, so the initial values only matter if an
     * extra is absent.
     */
    private ArrayList<String> upTimeList = new ArrayList<String>();
    private ArrayList<String> downTimeList = new ArrayList<String>();
    private ArrayList<String> carNOList = new ArrayList<String>();
    private ArrayList<String> teacherNameList = new ArrayList<String>();
    private ArrayList<String> studentNameList = new ArrayList<String>();
    private ArrayList<String> distanceList = new ArrayList<String>();
    private ArrayList<String> trainningTimeList = new ArrayList<String>();
    private ArrayList<String> trainningSubjectList = new ArrayList<String>();
    private ArrayList<String> trainningCarIDList = new ArrayList<String>();

    /**
     * Track of the last row loaded, in parallel lists. The worker thread replaces these references
     * before it posts STATE_FINISH, and handlerGJHF1 packs them into the replay intent.
     */
    private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
    private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
    private ArrayList<String> timeList = new ArrayList<String>();
    private ArrayList<String> speedList = new ArrayList<String>();
    private ArrayList<String> AngleList = new ArrayList<String>();
    private ArrayList<String> studentNameList3 = new ArrayList<String>();
    private ArrayList<String> teacherNameList3 = new ArrayList<String>();
    private ArrayList<String> subjectList3 = new ArrayList<String>();
    /**
     * The row of the track last delivered. Each ProgressThreadGJHF keeps its own row and sends it
     * with its result, and handlerGJHF1 stores it here to pick the car number.
     */
    private int position;
    /**
     * Set to handlerGJHF1 at the start of each worker run; the success and isError paths post
     * through it.
     */
    private Handler handlerGJHF;
    /**
     * A new dialog is built on each tap, and the worker dismisses whichever dialog this field
     * holds when its load ends.
     */
    private ProgressDialog myDialog = null;

    /**
     * 功能描述：onCreate方法创建时执行的方法
     * 注释：ConfigClass.isWifiOrGprsConnect：是否连接网络，true：连接；false:未连接
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared activity list; onDestroy removes it again, so the
        // two calls stay paired.
        StaticValue.activityList.add(this);

        // Checks connectivity once at creation and stores the result in the global flag that row
        // taps read later. A later change in the network is not seen by taps until this runs
        // again.
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            ConfigClass.isWifiOrGprsConnect = true;
        } else {
            Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG)
                    .show();
            ConfigClass.isWifiOrGprsConnect = false;
        }


        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.trainingrecord);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The extras are expected to hold every list key read below; the lists must be at least as
        // long as carNOList, because initializeAdapter and the worker index them by the same row.
        Bundle bundle = getIntent().getExtras();

        upTimeList = bundle.getStringArrayList("upTimeList");
        downTimeList = bundle.getStringArrayList("downTimeList");
        carNOList = bundle.getStringArrayList("carNOList");
        teacherNameList = bundle.getStringArrayList("teacherNameList");
        studentNameList = bundle.getStringArrayList("studentNameList");
        distanceList = bundle.getStringArrayList("distanceList");
        trainningTimeList = bundle.getStringArrayList("trainningTimeList");

        // Car IDs are passed to the track query together with the car number and the up and down
        // times of the same row.
        trainningCarIDList = bundle.getStringArrayList("trainningCarIDList");
        shouldDoTime = bundle.getString("shouldDoTime");
        realDoTime = bundle.getString("realDoTime");
        trainningSubjectList = bundle.getStringArrayList("trainningSubjectList");

        textShouldDoHours1 = (TextView) findViewById(R.id.id_textShouldDoHours1);
        textShouldDoHours1.setTextColor(Color.BLACK);
        TextView textBanben = (TextView) findViewById(R.id.id_banben1);
        // The header label shows the configured city name.
        textBanben.setText(ConfigClass.CITYNAME);

        ImageView imageBack = (ImageView) findViewById(R.id.id_back);
        // The back image simply finishes this screen.
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TrandingRecodeActivity.this.finish();
            }
        });
        textRealDoHours1 = (TextView) findViewById(R.id.id_textRealDoHours1);
        textRealDoHours1.setTextColor(Color.BLACK);

        textRecordCount1 = (TextView) findViewById(R.id.id_textRecordCount1);
        textRecordCount1.setTextColor(Color.BLACK);

        textShouldDoHours = (TextView) findViewById(R.id.id_textShouldDoHours);
        textShouldDoHours.setTextColor(Color.BLUE);
        textShouldDoHours.setText(shouldDoTime);

        textRealDoHours = (TextView) findViewById(R.id.id_textRealDoHours);
        // Completed hours below the required hours show in red, otherwise in blue. For example,
        // realDoTime "8.5" against shouldDoTime "10" gives red, and "10" against "10" gives blue.
        // Text that is not a number makes parseFloat throw NumberFormatException here and stops
        // onCreate.
        if (Float.parseFloat(realDoTime) < Float.parseFloat(shouldDoTime)) {
            textRealDoHours.setTextColor(Color.RED);
        } else if (Float.parseFloat(realDoTime) >= Float.parseFloat(shouldDoTime)) {
            textRealDoHours.setTextColor(Color.BLUE);
        }

        textRealDoHours.setText(realDoTime);

        textRecordCount = (TextView) findViewById(R.id.id_textRecordCount);
        // The session count is the size of the up-time list, one entry per session.
        textRecordCount.setText("" + upTimeList.size());

        // Header text size by screen width: widths from 481 to 720 and widths above 720 get 17,
        // and widths of 480 or less get 15. For example, 600 gives 17, 400 gives 15 and 1080 falls
        // to the final branch with 17.
        if (CyberMainActivity.width > 480 & CyberMainActivity.width <= 720) {
            int textSize = 17;

            textShouldDoHours1.setTextSize(textSize);
            textRealDoHours1.setTextSize(textSize);
            textRecordCount1.setTextSize(textSize);
            textShouldDoHours.setTextSize(textSize);
            textRealDoHours.setTextSize(textSize);
            textRecordCount.setTextSize(textSize);

        } else if (CyberMainActivity.width <= 320) {
            int textSize = 15;
            textShouldDoHours1.setTextSize(textSize);
            textRealDoHours1.setTextSize(textSize);
            textRecordCount1.setTextSize(textSize);
            textShouldDoHours.setTextSize(textSize);
            textRealDoHours.setTextSize(textSize);
            textRecordCount.setTextSize(textSize);
        } else if (CyberMainActivity.width <= 480 & CyberMainActivity.width > 320) {
            int textSize = 15;
            textShouldDoHours1.setTextSize(textSize);
            textRealDoHours1.setTextSize(textSize);
            textRecordCount1.setTextSize(textSize);
            textShouldDoHours.setTextSize(textSize);
            textRealDoHours.setTextSize(textSize);
            textRecordCount.setTextSize(textSize);
        } else {
            int textSize = 17;
            textShouldDoHours1.setTextSize(textSize);
            textRealDoHours1.setTextSize(textSize);
            textRecordCount1.setTextSize(textSize);
            textShouldDoHours.setTextSize(textSize);
            textRealDoHours.setTextSize(textSize);
            textRecordCount.setTextSize(textSize);
        }

        listView = (ListView) findViewById(R.id.id_listViewTR);
        // The adapter must exist before setAdapter, so initializeAdapter runs first.
        initializeAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // A tap loads the track for the tapped row and opens the replay screen once the worker
        // reports back.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copied into a final local so the value can be handed to the worker thread.
                final int selectedPosition = position;
                // Uses the connectivity result from onCreate; when it is false, only a toast is
                // shown and nothing is loaded.
                if (ConfigClass.isWifiOrGprsConnect) {
                    myDialog = new ProgressDialog(TrandingRecodeActivity.this);
                    myDialog.setMessage("加载中，请稍候....");
                    myDialog.setTitle("请稍候");
                    // The worker starts before the dialog is shown. Its dismiss call can therefore
                    // come before show, but both act on the same dialog object held in myDialog.
                    new ProgressThreadGJHF(selectedPosition).start();
                    myDialog.setCanceledOnTouchOutside(false);
                    // A failure while showing the dialog is printed, and the load that is already
                    // running goes on.
                    try {
                        myDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(TrandingRecodeActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * 内部类作用 ：处理轨迹回放数据
     */
    private class ProgressThreadGJHF extends Thread {

        /**
         * Per-thread output lists that loadDataGJHF fills. Each tap gets new lists, so a running
         * load never writes into lists that handlerGJHF1 is reading.
         */
        private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer>();
        private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer>();
        private ArrayList<String> timeList2 = new ArrayList<String>();
        private ArrayList<String> speedList2 = new ArrayList<String>();
        private ArrayList<String> AngleList2 = new ArrayList<String>();
        private ArrayList<String> studentNameList2 = new ArrayList<String>();
        private ArrayList<String> teacherNameList2 = new ArrayList<String>();
        private ArrayList<String> subjectList2 = new ArrayList<String>();
        private final int loadPosition;

        ProgressThreadGJHF(int GJHFposition) {
            // This thread keeps its own row, so a later click does not change it.
            loadPosition = GJHFposition;
        }

        @Override
        public void run() {
            // Runs on the worker thread: it queries the track for loadPosition, then posts
            // STATE_ERROR or STATE_FINISH and dismisses the dialog. Any exception falls to the
            // catch block, which still posts an error.
            try {
                Message msg;
                Bundle data;
                // Points the shared handler field at the main-thread handler before any message is
                // sent through it.
                handlerGJHF = handlerGJHF1;
                // The four keys come from the same row index. If loadPosition is past the end of
                // any of these lists, get throws IndexOutOfBoundsException, and the catch block
                // reports it.
                interfaceClass.loadDataGJHF(carNOList.get(loadPosition), trainningCarIDList.get(loadPosition), upTimeList.get(loadPosition), downTimeList.get(loadPosition), latitudeE6List2, longitudeE6List2, timeList2, speedList2, AngleList2, studentNameList2, teacherNameList2, subjectList2);

                // The loader reports failure through the static isError flag rather than by
                // throwing, so the flag is read right after the call.
                if (interfaceClass.isError) {
                    msg = handlerGJHF.obtainMessage();
                    data = new Bundle();
                    data.putInt("state", STATE_ERROR);
                    msg.setData(data);
                    handlerGJHF.sendMessage(msg);
                    myDialog.dismiss();
                } else {
                    // Publishes this thread's lists to the activity fields before the message is
                    // sent. Because the handler reads them only after it receives the message, it
                    // sees the completed lists.
                    latitudeE6List = latitudeE6List2;
                    longitudeE6List = longitudeE6List2;
                    timeList = timeList2;
                    speedList = speedList2;
                    AngleList = AngleList2;
                    studentNameList3 = studentNameList2;
                    teacherNameList3 = teacherNameList2;
                    subjectList3 = subjectList2;
                    msg = handlerGJHF.obtainMessage();
                    data = new Bundle();
                    data.putInt("state", STATE_FINISH);
                    // Sends the row with the result so the handler picks the car number of the row
                    // that was loaded, not of a later tap.
                    data.putInt("position", loadPosition);
                    msg.setData(data);
                    handlerGJHF.sendMessage(msg);
                    myDialog.dismiss();
                }


            } catch (Exception e) {
                // Sets a fixed error text first, because handlerGJHF1 shows
                // interfaceClass.errorMessage in its toast; then it posts STATE_ERROR through
                // handlerGJHF1 directly, which works even if the alias was never set.
                e.printStackTrace();
                interfaceClass.errorMessage = "无法加载轨迹数据";
                Message errorMsg = handlerGJHF1.obtainMessage();
                Bundle errorData = new Bundle();
                errorData.putInt("state", STATE_ERROR);
                errorMsg.setData(errorData);
                handlerGJHF1.sendMessage(errorMsg);
                myDialog.dismiss();
            }
        }

    }

    /**
     * 功能描述：处理轨迹回放数据Handler
     */
    private Handler handlerGJHF1 = new Handler() {
        // Built by the no-argument Handler constructor while the activity object is created on the
        // main thread, so handleMessage runs on the main thread and may show toasts and start
        // activities.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bundle.getInt returns 0 for a missing key, which matches neither handled state, so
            // such a message does nothing.
            int state = msg.getData().getInt("state");
            if (state == STATE_ERROR) {
                // The error text comes from interfaceClass.errorMessage, set either by the loader
                // or by the worker's catch block.
                Toast.makeText(getApplicationContext(),
                        interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
            }


            if (state == STATE_FINISH) {

                // Packs the loaded track and the names and subjects that came with it under the
                // keys GJHFActivity reads.
                Intent intent = new Intent(TrandingRecodeActivity.this, GJHFActivity.class);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("StudentName",
                        studentNameList3);
                bundle.putStringArrayList("TeacherName",
                        teacherNameList3);
                bundle.putStringArrayList("TrainningSubject",
                        subjectList3);
                // Uses the row this track was loaded for to pick the car number sent along with
                // the track.
                position = msg.getData().getInt("position");
                bundle.putString("carNO", carNOList.get(position));
                bundle.putIntegerArrayList("latitudeE6List",
                        latitudeE6List);
                bundle.putIntegerArrayList("longitudeE6List",
                        longitudeE6List);
                bundle.putStringArrayList("timeList", timeList);
                bundle.putStringArrayList("speedList", speedList);
                bundle.putStringArrayList("AngleList", AngleList);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_CLEAR_TOP: if a GJHFActivity is already in the task, the
                // activities above it are cleared before this intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent); // 显示轨迹回放界面

            }
        }

    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;
    }

    /**
     * Records how many rows are visible; the other scroll values are not kept.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;

    }

    /**
     * Builds one XLJL per index of carNOList, reading the same index from the other lists. If
     * carNOList is empty, the adapter gets an empty list and the ListView shows no rows.
     */
    public void initializeAdapter() {

        List<XLJL> listXLJL = new ArrayList<XLJL>();
        for (int i = 0; i < carNOList.size(); i++) {
            XLJL xljl = new XLJL();
            xljl.setXLJLUpTime(upTimeList.get(i));
            xljl.setXLJLCarNo(carNOList.get(i));
            xljl.setXLJLDistance(distanceList.get(i));
            xljl.setXLJLDownTime(downTimeList.get(i));
            xljl.setXLJLTeacherName(teacherNameList.get(i));
            xljl.setXLJLTraningTime(trainningTimeList.get(i));
            // Subject code "2" maps to R.drawable.second, "3" to R.drawable.three and "1" to
            // R.drawable.first. Any other code leaves XLJLSubject at its int default of zero.
            if ("2".equals(trainningSubjectList.get(i))) {
                xljl.setXLJLSubject(R.drawable.second);
            } else if ("3".equals(trainningSubjectList.get(i))) {
                xljl.setXLJLSubject(R.drawable.three);
            } else if ("1".equals(trainningSubjectList.get(i))) {
                xljl.setXLJLSubject(R.drawable.first);
            }

            listXLJL.add(xljl);

        }

        // The adapter keeps this list by reference, and getView reads rows from it by position.
        adapter = new ListViewAdapter(listXLJL); // 创建数据适配器对象
    }

    /**
     * 功能描述：重写onKeyDown事件，返回键功能实现
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen, and the key is still passed to the superclass, whose result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the shared public data first, then every list and string that onCreate reads, under
     * the same keys as the intent extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        new SaveAndReadAllPublicData()
                .saveData(outState);

        outState.putString("shouldDoTime", shouldDoTime);
        outState.putString("realDoTime", realDoTime);
        outState.putStringArrayList("upTimeList", upTimeList);

        outState.putStringArrayList("downTimeList", downTimeList);
        outState.putStringArrayList("teacherNameList", teacherNameList);
        outState.putStringArrayList("carNOList", carNOList);
        outState.putStringArrayList("studentNameList", studentNameList);
        outState.putStringArrayList("distanceList", distanceList);

        outState.putStringArrayList("trainningTimeList", trainningTimeList);
        outState.putStringArrayList("trainningCarIDList", trainningCarIDList);
        outState.putStringArrayList("trainningSubjectList",
                trainningSubjectList);

        // Called last so the superclass adds its view state to the same bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so these assignments replace the fields read by later taps and saves.
     * The adapter built in onCreate keeps the rows it was given.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        new SaveAndReadAllPublicData()
                .readData(savedInstanceState);

        upTimeList = savedInstanceState.getStringArrayList("upTimeList");
        downTimeList = savedInstanceState.getStringArrayList("downTimeList");
        carNOList = savedInstanceState.getStringArrayList("carNOList");
        teacherNameList = savedInstanceState
                .getStringArrayList("teacherNameList");
        studentNameList = savedInstanceState
                .getStringArrayList("studentNameList");
        distanceList = savedInstanceState.getStringArrayList("distanceList");

        trainningTimeList = savedInstanceState
                .getStringArrayList("trainningTimeList");
        trainningCarIDList = savedInstanceState
                .getStringArrayList("trainningCarIDList");

        shouldDoTime = savedInstanceState.getString("shouldDoTime");
        realDoTime = savedInstanceState.getString("realDoTime");

        trainningSubjectList = savedInstanceState
                .getStringArrayList("trainningSubjectList");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics hooks: onResume and onPause are paired so MobclickAgent can time the visit to
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Also records an analytics event with the id "XYXL" each time the screen pauses.
        MobclickAgent.onEvent(getApplication(), "XYXL");

    }

    /**
     * Feeds XLJL rows to the ListView. getView binds one row at a time and reuses views that are
     * passed back in.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<XLJL> listItems; // 训练记录数据

        public ListViewAdapter(List<XLJL> items) {
            listItems = items;
            Log.v("items = ", "" + listItems);
        }

        @Override
        public int getCount() {
            // The row count is the size of the XLJL list passed in, which is carNOList's size when
            // the adapter is built.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            Log.v("getItem = ", "" + String.valueOf(listItems.get(position)));
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, and the item-click listener receives it as id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the ListView passes one in, and inflates a new one
            // otherwise; the child views are looked up on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.trainingrecorditem, null);
            }

            TextView XLJLUpTime1 = (TextView) convertView
                    .findViewById(R.id.id_textUpCarTime1);
            TextView XLJLDownTime1 = (TextView) convertView
                    .findViewById(R.id.id_textDownCarTime1);
            TextView XLJLCarNo1 = (TextView) convertView
                    .findViewById(R.id.id_textCarNO1);
            TextView XLJLDistance1 = (TextView) convertView
                    .findViewById(R.id.id_textDistance1);
            TextView XLJLTeacherName1 = (TextView) convertView
                    .findViewById(R.id.id_textTeacherName1);
            TextView XLJLTrainTime1 = (TextView) convertView
                    .findViewById(R.id.id_textTrainTime1);
            TextView XLJLUpTime = (TextView) convertView
                    .findViewById(R.id.id_textUpCarTime);
            TextView XLJLDownTime = (TextView) convertView
                    .findViewById(R.id.id_textDownCarTime);
            TextView XLJLCarNo = (TextView) convertView
                    .findViewById(R.id.id_textCarNO);
            TextView XLJLDistance = (TextView) convertView
                    .findViewById(R.id.id_textDistance);
            TextView XLJLTeacherName = (TextView) convertView
                    .findViewById(R.id.id_textTeacherName);
            TextView XLJLTrainTime = (TextView) convertView
                    .findViewById(R.id.id_textTrainTime);

            // Row text size by screen width, using the same buckets as the header: widths from 481
            // to 720 and widths above 720 get 13, and widths of 480 or less get 12. For example,
            // 700 gives 13 and 320 gives 12.
            if (CyberMainActivity.width > 480 & CyberMainActivity.width <= 720) {
                int textSize = 13;
                XLJLUpTime1.setTextSize(textSize);
                XLJLDownTime1.setTextSize(textSize);
                XLJLCarNo1.setTextSize(textSize);
                XLJLDistance1.setTextSize(textSize);
                XLJLTeacherName1.setTextSize(textSize);
                XLJLTrainTime1.setTextSize(textSize);
                XLJLUpTime.setTextSize(textSize);
                XLJLDownTime.setTextSize(textSize);
                XLJLCarNo.setTextSize(textSize);
                XLJLDistance.setTextSize(textSize);
                XLJLTeacherName.setTextSize(textSize);
                XLJLTrainTime.setTextSize(textSize);

            } else if (CyberMainActivity.width <= 320) {
                int textSize = 12;
                XLJLUpTime1.setTextSize(textSize);
                XLJLDownTime1.setTextSize(textSize);
                XLJLCarNo1.setTextSize(textSize);
                XLJLDistance1.setTextSize(textSize);
                XLJLTeacherName1.setTextSize(textSize);
                XLJLTrainTime1.setTextSize(textSize);
                XLJLUpTime.setTextSize(textSize);
                XLJLDownTime.setTextSize(textSize);
                XLJLCarNo.setTextSize(textSize);
                XLJLDistance.setTextSize(textSize);
                XLJLTeacherName.setTextSize(textSize);
                XLJLTrainTime.setTextSize(textSize);
            } else if (CyberMainActivity.width <= 480 & CyberMainActivity.width > 320) {
                int textSize = 12;
                XLJLUpTime1.setTextSize(textSize);
                XLJLDownTime1.setTextSize(textSize);
                XLJLCarNo1.setTextSize(textSize);
                XLJLDistance1.setTextSize(textSize);
                XLJLTeacherName1.setTextSize(textSize);
                XLJLTrainTime1.setTextSize(textSize);
                XLJLUpTime.setTextSize(textSize);
                XLJLDownTime.setTextSize(textSize);
                XLJLCarNo.setTextSize(textSize);
                XLJLDistance.setTextSize(textSize);
                XLJLTeacherName.setTextSize(textSize);
                XLJLTrainTime.setTextSize(textSize);
            } else {
                int textSize = 13;
                XLJLUpTime1.setTextSize(textSize);
                XLJLDownTime1.setTextSize(textSize);
                XLJLCarNo1.setTextSize(textSize);
                XLJLDistance1.setTextSize(textSize);
                XLJLTeacherName1.setTextSize(textSize);
                XLJLTrainTime1.setTextSize(textSize);
                XLJLUpTime.setTextSize(textSize);
                XLJLDownTime.setTextSize(textSize);
                XLJLCarNo.setTextSize(textSize);
                XLJLDistance.setTextSize(textSize);
                XLJLTeacherName.setTextSize(textSize);
                XLJLTrainTime.setTextSize(textSize);
            }
            // Fills the value fields from the row at this position; the labels ending in 1 keep
            // their text from the layout.
            XLJLUpTime.setText(listItems.get(position).getXLJLUpTime());
            XLJLDownTime.setText(listItems.get(position).getXLJLDownTime());
            XLJLCarNo.setText(listItems.get(position).getXLJLCarNo());
            XLJLDistance.setText(listItems.get(position).getXLJLDistance());
            XLJLTeacherName.setText(listItems
                    .get(position).getXLJLTeacherName());
            XLJLTrainTime.setText(listItems
                    .get(position).getXLJLTraningTime());


            ImageView imgSubject = (ImageView) convertView
                    .findViewById(R.id.id_imgSubject);

            // Shows the subject drawable chosen in initializeAdapter.
            imgSubject.setImageResource(listItems.get(position)
                    .getXLJLSubject());

            return convertView;
        }

        /**
         * Appends a row to the same list that getCount and getView read.
         */
        public void addXLJLData(XLJL xljl) {
            listItems.add(xljl);
        }
    }

    /**
     * Plain holder for one session row: the text fields shown in the list, plus the subject's
     * drawable resource id.
     */
    private class XLJL {
        /**
         * Drawable resource id for the subject icon, set from the subject code in
         * initializeAdapter.
         */
        private int XLJLSubject;

        public int getXLJLSubject() {
            return XLJLSubject;
        }

        public void setXLJLSubject(int xLJLSubject) {
            XLJLSubject = xLJLSubject;
        }

        private String XLJLUpTime;
        private String XLJLDownTime;
        private String XLJLCarNo;
        private String XLJLDistance;
        private String XLJLTeacherName;
        private String XLJLTraningTime;

        public String getXLJLUpTime() {
            return XLJLUpTime;
        }

        public void setXLJLUpTime(String xLJLUpTime) {
            XLJLUpTime = xLJLUpTime;
        }

        public String getXLJLDownTime() {
            return XLJLDownTime;
        }

        public void setXLJLDownTime(String xLJLDownTime) {
            XLJLDownTime = xLJLDownTime;
        }

        public String getXLJLCarNo() {
            return XLJLCarNo;
        }

        public void setXLJLCarNo(String xLJLCarNo) {
            XLJLCarNo = xLJLCarNo;
        }

        public String getXLJLDistance() {
            return XLJLDistance;
        }

        public void setXLJLDistance(String xLJLDistance) {
            XLJLDistance = xLJLDistance;
        }

        public String getXLJLTeacherName() {
            return XLJLTeacherName;
        }

        public void setXLJLTeacherName(String xLJLTeacherName) {
            XLJLTeacherName = xLJLTeacherName;
        }

        public String getXLJLTraningTime() {
            return XLJLTraningTime;
        }

        public void setXLJLTraningTime(String xLJLTraningTime) {
            XLJLTraningTime = xLJLTraningTime;
        }

    }

	@Override
	protected void onDestroy() {
		// Removes this screen from the shared activity list that onCreate added it to.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
