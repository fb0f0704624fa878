/*
 * Shows a paged list of student records. The list's title, first page and row count arrive in the
 * launching Intent, and the screen can fetch more pages or search by student number. Four parallel
 * string lists hold every row fetched so far, and the adapter holds studentInfo rows built from
 * them; loadMoreData copies over whatever tail the adapter has not yet taken. The footer button
 * posts a delayed task that fetches the next page on a worker thread and merges it back on the
 * main thread. A search runs on ProgressThreadTransportStudentBlackList and fills a second set of
 * lists; on success, handlerTransportStudentBlackFind1 opens StudentBlackFindList with them.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Of the two OnScrollListener callbacks, only onScrollStateChanged does any work: it drops the
 * footer button once the last fetch returned fewer than 10 rows.
 */
public class StudentBlackList extends Activity implements AbsListView.OnScrollListener
{

    private ListView listView;
    private TextView textListName;
    private Button loadMoreButton;
    private View loadMoreView;
    private Button studentFindButton;
    private String listName;
    /**
     * Index i in each of these four lists describes the same student, and every row builder reads
     * all four at the same index, so they must stay the same length.
     */
    private ArrayList<String> studentNameList = new ArrayList<String>();
    private ArrayList<String> studentIDCardList = new ArrayList<String>();
    private ArrayList<String> studentsNoList = new ArrayList<String>();
    private ArrayList<String> schoolNameList = new ArrayList<String>();

    /**
     * Written only by the search thread, which clears them first, and read by
     * handlerTransportStudentBlackFind1 when it receives STATE_FINISH and forwards them to the
     * results screen.
     */
    private ArrayList<String> studentNameList2 = new ArrayList<String>();
    private ArrayList<String> studentIDCardList2 = new ArrayList<String>();
    private ArrayList<String> studentsNoList2 = new ArrayList<String>();
    private ArrayList<String> schoolNameList2 = new ArrayList<String>();


    /**
     * Count returned by the last search call; it is passed to the results screen under the same
     * key this screen reads from its own Intent.
     */
    private int ListPageCount;
    /**
     * Count returned by the most recent fetch, starting with the one in the Intent. A value under
     * 10 means there is nothing more to page, so the footer is not shown or is removed.
     */
    private int itemCount = 0;
    /**
     * Number of the last page fetched. It starts at 1 because the Intent already carries page 1.
     */
    private int pageInt = 1;
    private ListViewAdapter adapter;
    /**
     * Created during construction on the main thread, so anything posted to it runs on the main
     * thread; the load-more flow uses it for its delay and for applying results.
     */
    private Handler handler = new Handler();

    private int position2;
    private String Statues;

    private Handler handlerSchoolList;
    private Handler handlerLoadStudents;
    /**
     * The search thread sets this to handlerTransportStudentBlackFind1 when it starts, and the
     * dialog's cancel listener sets it back to null.
     */
    private Handler handlerTransportStudentBlackFind;
    /**
     * Progress dialog for the search. The search thread dismisses it after sending its result
     * message.
     */
    private ProgressDialog myDialog = null;

    /**
     * Student number typed in the search dialog. It is the search filter, is forwarded to the
     * results screen, and is kept across state saves.
     */
    private String studenNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studentslist_layout);

        // Network state is checked only here and cached in ConfigClass.isWifiOrGprsConnect. Both
        // the search button and the load-more button read that flag instead of checking again.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected())
        {
            ConfigClass.isWifiOrGprsConnect = true;
        }
        else
        {
            ConfigClass.isWifiOrGprsConnect = false;
            Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView textBanben = (TextView) findViewById(R.id.id_banben1);
        textBanben.setText(ConfigClass.CITYNAME);

        ImageView imageBack = (ImageView) findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                StudentBlackList.this.finish();
            }
        });

        // The extras use the same keys that onSaveInstanceState writes, so a launch Intent and a
        // saved state carry the same fields.
        Bundle bundle = this.getIntent().getExtras();
        listName = bundle.getString("listName");
        studentNameList = bundle.getStringArrayList("studentNameList");
        studentIDCardList = bundle.getStringArrayList("studentIDCardList");
        studentsNoList = bundle.getStringArrayList("studentsNoList");
        schoolNameList = bundle.getStringArrayList("schoolNameList");

        itemCount = bundle.getInt("ListPageCount");

        textListName = (TextView) findViewById(R.id.id_studentInTrainning);
        textListName.setText(listName);

        studentFindButton = (Button) findViewById(R.id.id_studentFind);
        studentFindButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog body is built in code as a label plus a text box in one horizontal
                // row. -2 is WRAP_CONTENT for the label, and -1 is MATCH_PARENT, so the text box
                // takes the remaining width.
                LinearLayout linerName = new LinearLayout(StudentBlackList.this);
                linerName.setOrientation(LinearLayout.HORIZONTAL);

                TextView textViewName = new TextView(StudentBlackList.this);
                textViewName.setText("学员编号：");
                textViewName.setTextColor(Color.WHITE);
                textViewName.setTextSize(20);
                final EditText editstudentNameList = new EditText(StudentBlackList.this);
                linerName.addView(textViewName, new LinearLayout.LayoutParams(-2,
                        -2));
                linerName.addView(editstudentNameList,
                        new LinearLayout.LayoutParams(-1, -2));

                AlertDialog.Builder build = new AlertDialog.Builder(
                        StudentBlackList.this);
                build.setTitle("搜索学员");
                build.setView(linerName);
                build.setPositiveButton("搜索",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                // The text is read when the positive button is pressed and kept in
                                // a field, so the search thread and onSaveInstanceState can both
                                // see it.
                                studenNo = editstudentNameList.getText()
                                        .toString();
                                if (ConfigClass.isWifiOrGprsConnect)
                                {
                                    myDialog = new ProgressDialog(
                                            StudentBlackList.this);
                                    myDialog.setMessage("加载中，请稍候....");
                                    myDialog.setTitle("请稍候");
                                    // The worker starts before the dialog is configured and shown;
                                    // the worker calls dismiss on the same dialog when it
                                    // finishes.
                                    new ProgressThreadTransportStudentBlackList()
                                            .start();
                                    // Cancelable lets the back key close the dialog, which runs
                                    // the cancel listener below.
                                    myDialog.setCancelable(true);
                                    myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                    {
                                        @Override
                                        public void onCancel(
                                                DialogInterface dialog)
                                        {
                                            try
                                            {
                                                Message msg = handlerTransportStudentBlackFind
                                                        .obtainMessage();
                                                Bundle b = new Bundle();
                                                // handlerTransportStudentBlackFind1 ignores STATE_CANCEL,
                                                // so this message only releases the pending search.
                                                b.putInt("state", STATE_CANCEL);
                                                msg.setData(b);
                                                handlerTransportStudentBlackFind
                                                        .sendMessage(msg);
                                                // Once this field is null, the search thread's next
                                                // obtainMessage throws. Both of its catch blocks
                                                // absorb that, so no results screen opens. This only
                                                // takes effect if the cancel comes after the thread
                                                // has set the field.
                                                handlerTransportStudentBlackFind = null;
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    try
                                    {
                                        myDialog.show();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(StudentBlackList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                                }

                            }

                        });
                // A null listener just closes the dialog without searching.
                build.setNegativeButton("取消", null);
                build.create().show();
            }
        });

        // The footer is inflated once and reused; it is only attached when the first page held 10
        // or more rows.
        loadMoreView = getLayoutInflater().inflate(
                R.layout.studentslistbutton_layout, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);

        loadMoreButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (ConfigClass.isWifiOrGprsConnect)
                {
                    loadMoreButton.setText("正在加载中...");
                    // The Runnable runs on the thread that owns handler, which is the main thread
                    // because the field is built with the Activity. After two seconds it starts the
                    // fetch on a worker thread, and the result is posted back there.
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            // Page 1 came with the Intent, so the first press fetches page 2. The
                            // call fills the local lists with the new rows and returns the number
                            // it read; both are applied on the main thread.
                            pageInt += 1;
                            // The page number is copied into a final local, so the worker thread
                            // requests a fixed page even if pageInt changes later.
                            final int page = pageInt;
                            new Thread()
                            {
                                public void run()
                                {
                                    final ArrayList<String> schools = new ArrayList<String>();
                                    final ArrayList<String> names = new ArrayList<String>();
                                    final ArrayList<String> nos = new ArrayList<String>();
                                    final ArrayList<String> idCards = new ArrayList<String>();
                                    // Both filter arguments are empty, unlike the search thread,
                                    // which passes studenNo as the first one. The four lists are
                                    // passed in the order schools, names, numbers, ID cards.
                                    final int count = interfaceClass
                                            .GetTransportStudentBlackList("", "", page,
                                                    schools, names, nos, idCards);
                                    handler.post(new Runnable()
                                    {
                                        public void run()
                                        {
                                            // itemCount now holds this page's count. If it is
                                            // under 10, the next scroll-state change removes the
                                            // footer.
                                            itemCount = count;
                                            // All four lists are appended together, so indices
                                            // stay aligned for loadMoreData.
                                            schoolNameList.addAll(schools);
                                            studentNameList.addAll(names);
                                            studentsNoList.addAll(nos);
                                            studentIDCardList.addAll(idCards);
                                            // loadMoreData must run after the appends because it
                                            // copies from these lists; notifyDataSetChanged then
                                            // redraws the rows the adapter now holds.
                                            loadMoreData();
                                            adapter.notifyDataSetChanged();
                                            loadMoreButton.setText("查看更多...");
                                        }
                                    });
                                }
                            }.start();
                        }
                    }, 2000);
                }
                else
                {
                    Toast.makeText(StudentBlackList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });

        listView = (ListView) findViewById(R.id.id_listViewStudentInTrainning);

        // For example, a first page of 7 rows gets no footer, while 10 rows adds the load-more
        // button below the list.
        if (itemCount >= 10)
        {
            listView.addFooterView(loadMoreView);
        }
        initializeAdapter();
        listView.setAdapter(adapter);
        // Registering this activity as the scroll listener is what lets onScrollStateChanged
        // remove the footer later.
        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {

            }
        });
    }

    /**
     * Appends up to 10 rows to the adapter, starting at its current count. Example: adapter 10,
     * lists 25; 10+10<25, so rows 10–19 go in. On the next call, 20+10<25 is false, so rows 20–24
     * go in. With exactly 20 rows, the else branch adds rows 10–19, the same result. If an
     * exception occurs, it is printed and the rows already added stay.
     */
    private void loadMoreData()
    {
        int count = adapter.getCount();
        try
        {
            if (count + 10 < studentNameList.size())
            {
                for (int i = count; i < count + 10; i++)
                {
                    studentInfo studentIfo = new studentInfo();
                    studentIfo.setStudentNameList(studentNameList.get(i));
                    studentIfo.setStudentIDCardList(studentIDCardList.get(i));
                    studentIfo.setStudentSchoolList(schoolNameList.get(i));
                    studentIfo.setStudentsNoList(studentsNoList.get(i));
                    adapter.addStudentInfoData(studentIfo);
                }
            }
            else
            {
                for (int i = count; i < studentNameList.size(); i++)
                {
                    studentInfo studentIfo = new studentInfo();
                    studentIfo.setStudentNameList(studentNameList.get(i));
                    studentIfo.setStudentIDCardList(studentIDCardList.get(i));
                    studentIfo.setStudentSchoolList(schoolNameList.get(i));
                    studentIfo.setStudentsNoList(studentsNoList.get(i));
                    adapter.addStudentInfoData(studentIfo);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Builds a fresh adapter holding every row in the parallel lists. In both branches every row
     * is taken, because when the size is 10 the first loop's bound equals the size. The adapter is
     * replaced, so callers must pass it to listView.setAdapter afterwards. If an exception occurs,
     * it is printed and the rows built so far are kept.
     */
    public void initializeAdapter()
    {
        List<studentInfo> listStudent = new ArrayList<studentInfo>();
        try
        {
            if (studentNameList.size() == 10)
            {
                for (int i = 0; i < 10; i++)
                {
                    studentInfo studentIfo = new studentInfo();
                    studentIfo.setStudentNameList(studentNameList.get(i));
                    studentIfo.setStudentIDCardList(studentIDCardList.get(i));
                    studentIfo.setStudentSchoolList(schoolNameList.get(i));
                    studentIfo.setStudentsNoList(studentsNoList.get(i));
                    listStudent.add(studentIfo);
                }
            }
            else
            {
                for (int i = 0; i < studentNameList.size(); i++)
                {
                    studentInfo studentIfo = new studentInfo();
                    studentIfo.setStudentNameList(studentNameList.get(i));
                    studentIfo.setStudentIDCardList(studentIDCardList.get(i));
                    studentIfo.setStudentSchoolList(schoolNameList.get(i));
                    studentIfo.setStudentsNoList(studentsNoList.get(i));
                    listStudent.add(studentIfo);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        adapter = new ListViewAdapter(listStudent);
    }

    /**
     * Runs on every scroll-state change, so the footer goes away the first time the user scrolls
     * after a fetch returned fewer than 10 rows.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (itemCount < 10)
        {
            listView.removeFooterView(loadMoreView);
        }
    }

    /**
     * Required by OnScrollListener; nothing needs to happen per scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {

    }

    /**
     * SaveAndReadAllPublicData writes its shared data first. The screen's own fields then go in
     * under the same keys as the launch extras, so onRestoreInstanceState can read them back the
     * same way.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        SaveAndReadAllPublicData saveData = new SaveAndReadAllPublicData();
        saveData.saveData(outState);
        outState.putStringArrayList("studentNameList", studentNameList);
        outState.putStringArrayList("studentIDCardList", studentIDCardList);
        outState.putStringArrayList("studentsNoList", studentsNoList);
        outState.putStringArrayList("schoolNameList", schoolNameList);
        outState.putString("listName", listName);
        // itemCount is saved under the key that onRestoreInstanceState reads back into
        // itemCount.
        outState.putInt("ListPageCount", itemCount);
        // Saved so that after a restore the load-more button asks for the page after the one last
        // fetched.
        outState.putInt("pageInt", pageInt);
        outState.putString("studenNo", studenNo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate has already built an adapter from the Intent. The restored lists, count
     * and page replace that state, and the adapter is rebuilt from every saved row and set on the
     * list again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        SaveAndReadAllPublicData readData = new SaveAndReadAllPublicData();
        readData.readData(savedInstanceState);

        listName = savedInstanceState.getString("listName");
        studentNameList = savedInstanceState
                .getStringArrayList("studentNameList");
        studentIDCardList = savedInstanceState
                .getStringArrayList("studentIDCardList");
        studentsNoList = savedInstanceState
                .getStringArrayList("studentsNoList");
        schoolNameList = savedInstanceState
                .getStringArrayList("schoolNameList");
        studenNo = savedInstanceState.getString("studenNo");

        itemCount = savedInstanceState.getInt("ListPageCount");
        // The default of 1 matches the field's starting value when no page was saved.
        pageInt = savedInstanceState.getInt("pageInt", 1);
        initializeAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The analytics calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * One row of the adapter. Each field holds a single string copied from the same index of the
     * four parallel lists.
     */
    private class studentInfo
    {
        private String studentNameList;
        private String studentIDCardList;
        private String studentsNoList;
        private String studentSchoolList;

        public String getStudentNameList()
        {
            return studentNameList;
        }

        public void setStudentNameList(String studentNameList)
        {
            this.studentNameList = studentNameList;
        }

        public String getStudentIDCardList()
        {
            return studentIDCardList;
        }

        public void setStudentIDCardList(String studentIDCardList)
        {
            this.studentIDCardList = studentIDCardList;
        }

        public String getStudentsNoList()
        {
            return studentsNoList;
        }

        public String getStudentSchoolList()
        {
            return studentSchoolList;
        }

        public void setStudentSchoolList(String studentSchoolList)
        {
            this.studentSchoolList = studentSchoolList;
        }

        public void setStudentsNoList(String studentsNoList)
        {
            this.studentsNoList = studentsNoList;
        }

    }

    /**
     * Keeps the list it is given rather than a copy, so addStudentInfoData changes the displayed
     * data directly, and callers must call notifyDataSetChanged afterwards.
     */
    private class ListViewAdapter extends BaseAdapter
    {

        private List<studentInfo> listItems;

        public ListViewAdapter(List<studentInfo> items)
        {
            listItems = items;
        }

        @Override
        public int getCount()
        {
            return listItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions; no stable ids are used.
            return position;
        }

        /**
         * Inflates a row layout only when there is no recycled view and
         * interfaceClass.schoolListStateNum is 0. It then fills four label/value pairs: student
         * number, name, ID card and school. If the state number is nonzero, nothing is inflated or
         * filled, and convertView is returned as given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            if (v == null && interfaceClass.schoolListStateNum == 0)
            {
                v = getLayoutInflater().inflate(
						R.layout.listitemnostate_layout, null);
            }

            // Recycled views use the same layout, so each setText below overwrites the previous
            // row's values.
            if (interfaceClass.schoolListStateNum == 0)
            {
                TextView textView11 = (TextView) v
                        .findViewById(R.id.id_listViewItem1Name);
                textView11.setText("编号：");
                TextView textView12 = (TextView) v
                        .findViewById(R.id.id_listViewItem1Value);
                textView12.setText(listItems.get(position).getStudentsNoList());
                TextView textView21 = (TextView) v
                        .findViewById(R.id.id_listViewItem2Name);
                textView21.setText("姓名：");
                TextView textView22 = (TextView) v
                        .findViewById(R.id.id_listViewItem2Value);
                textView22.setText(listItems.get(position).getStudentNameList());

                TextView textView31 = (TextView) v
                        .findViewById(R.id.id_listViewItem3Name);
                textView31.setText("身份证：");
                TextView textView32 = (TextView) v
                        .findViewById(R.id.id_listViewItem3Value);
                textView32.setText(listItems.get(position)
                        .getStudentIDCardList());

                TextView textView41 = (TextView) v
                        .findViewById(R.id.id_listViewItem4Name);
                textView41.setText("驾校：");
                TextView textView42 = (TextView) v
                        .findViewById(R.id.id_listViewItem4Value);
                textView42
                        .setText(listItems.get(position).getStudentSchoolList());

            }

            return v;
        }

        /**
         * Only adds to the backing list; the caller triggers the redraw.
         */
        public void addStudentInfoData(studentInfo studentInfo)
        {
            listItems.add(studentInfo);
        }

    }

    /**
     * Built on the main thread when the field is initialized, so results the search thread sends
     * here run on the main thread. Bundle.getInt returns 0 for a missing "state", which equals
     * STATE_CANCEL, and no branch below handles that value.
     */
    private Handler handlerTransportStudentBlackFind1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");

            if (state == STATE_ERROR)
            {
                Toast.makeText(StudentBlackList.this.getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
            }
            // The results screen gets the search lists under the keys this screen reads from its
            // own Intent, plus a fixed title and the searched number. FLAG_ACTIVITY_CLEAR_TOP
            // means an existing results screen in the task is reused, and any activities above it
            // are closed.
            if (state == STATE_FINISH)
            {

                Intent intent = new Intent(StudentBlackList.this,
                        StudentBlackFindList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("studentsNoList", studentsNoList2);
                bundle.putStringArrayList("studentNameList", studentNameList2);
                bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
                bundle.putStringArrayList("schoolNameList", schoolNameList2);
                bundle.putInt("ListPageCount", ListPageCount);
                bundle.putString("listName", "搜索结果");
                bundle.putString("studenNo", studenNo);
                intent.putExtras(bundle);
                StudentBlackList.this.startActivity(intent);
            }
        }
    };

    /**
     * Values carried under the "state" key between the search thread and
     * handlerTransportStudentBlackFind1.
     */
    private static final int STATE_CANCEL = 0;
    private static final int STATE_FINISH = 1;
    private static final int STATE_ERROR = -1;

    /**
     * Runs one search: it clears the result lists, points the shared handler field at
     * handlerTransportStudentBlackFind1, and fetches page 1 filtered by studenNo. It then sends
     * STATE_ERROR or STATE_FINISH depending on interfaceClass.isError, and dismisses the dialog.
     */
    private class ProgressThreadTransportStudentBlackList extends Thread
    {
        @Override
        public void run()
        {
            try
            {

                // The lists are emptied first, so after the call fills them they hold only this
                // search's rows.
                studentsNoList2.clear();
                studentNameList2.clear();
                studentIDCardList2.clear();
                schoolNameList2.clear();

                // The handler is set before the fetch; a cancel that happens after this point
                // nulls it again.
                handlerTransportStudentBlackFind = handlerTransportStudentBlackFind1;
                // The return value becomes ListPageCount, which is forwarded to the results
                // screen. The list arguments go in the order schools, names, numbers, ID cards.
                ListPageCount = interfaceClass
                        .GetTransportStudentBlackList(studenNo, "", 1,
                                schoolNameList2, studentNameList2, studentsNoList2,
                                studentIDCardList2);
                // interfaceClass.isError is a shared flag read right after the call returns; it
                // decides which state is sent.
                if (interfaceClass.isError)
                {
                    Message msg = handlerTransportStudentBlackFind
                            .obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("state", STATE_ERROR);
                    msg.setData(b);
                    handlerTransportStudentBlackFind.sendMessage(msg);

                    myDialog.dismiss();
                }
                else
                {
                    Message msg = handlerTransportStudentBlackFind
                            .obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("state", STATE_FINISH);
                    msg.setData(b);
                    handlerTransportStudentBlackFind.sendMessage(msg);

                    myDialog.dismiss();
                }
            }
            catch (Exception e)
            {
                // Any exception from the fetch or the send is reported as STATE_ERROR. If that
                // send also fails, for example because the handler field is null after a cancel,
                // the inner catch prints the first exception and the dialog is not dismissed here.
                try
                {

                    Message msg = handlerTransportStudentBlackFind
                            .obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("state", STATE_ERROR);
                    msg.setData(b);
                    handlerTransportStudentBlackFind.sendMessage(msg);

                    myDialog.dismiss();
                }
                catch (Exception e2)
                {
                    e.printStackTrace();
                }

            }
        }
    }
}
