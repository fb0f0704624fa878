/*
 * Shows a paged list of students for the current trial operation and opens a detail screen for a
 * tapped row, starting from parallel string lists passed in the launching intent. Those lists are
 * the backing store: initializeAdapter and loadMoreData copy rows from them into
 * TransportTrialInfo entries held by ListViewAdapter. A footer button asks
 * interfaceClass.GetTrailList for the next page on a worker thread, then appends up to ten more
 * rows on the main thread. Photos come from ImageDownLoader's cache in getView and are downloaded
 * when scrolling stops, matched to their ImageView through the URL stored as its tag. For the
 * three subject submission types a tap loads training records on ProgressThreadLoadStudents, and
 * handlerLoadStudents1 opens the detail screen unless the progress dialog was cancelled.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener itself, so scroll events on listView drive both photo loading and
 * footer removal.
 */
public class SchoolTrialFindListActivity extends Activity implements OnScrollListener
{
	private Button findButton;
	/**
	 * Footer inflated once in onCreate; its button requests the next page, and it is attached only
	 * when the first page reported 10 or more rows.
	 */
	private Button loadMoreButton;
	private View loadMoreView;
	private ListView listView;
	private ListViewAdapter adapter;
	private ImageDownLoader mImageDownLoader;
	/**
	 * Last first-visible index and visible count reported by onScroll, kept so
	 * onScrollStateChanged can load the photos of those rows when scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Row count of the most recent page: first the ListPageCount extra, then each GetTrailList
	 * result. Below 10 means no further page, and the footer is removed at the next scroll state
	 * change.
	 */
	private int itemCount = 0;
	/**
	 * Page last requested; incremented before each load-more request, so the first tap asks for
	 * page 2.
	 */
	private int pageInt = 1;
	/**
	 * Created on the main thread along with the activity, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Progress dialog for the current row's record load; replaced on each tap and dismissed by the
	 * worker thread.
	 */
	private ProgressDialog myDialog = null;
	
	/**
	 * Parallel lists with one entry per student at the same index. onCreate replaces them with the
	 * extras or saved state, and loadMoreData reads any entries past the adapter's count after a
	 * page request.
	 */
	private ArrayList<String> studentNoList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	/**
	 * Only passed to GetTrailList; it is neither read from the extras nor shown.
	 */
	private ArrayList<String> studentIDList = new ArrayList<String>();
	private ArrayList<String> trialTypeList = new ArrayList<String>();
	private ArrayList<String> trialCarList = new ArrayList<String>();
	private ArrayList<String> signUpList = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList = new ArrayList<String>();
	
	/**
	 * Training-record lists for the student tapped last; cleared and refilled by
	 * ProgressThreadLoadStudents and passed whole to the detail screen.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distanceList = new ArrayList<String>();
	private ArrayList<String> trainningTimeList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();
	
	/**
	 * Row index of the last tapped student; the worker and the result handler read every
	 * per-student value at this index.
	 */
	private int position2;
	private String schoolNo = "";
	private String listName;
	private String studentName;
	private int ListPageCount;
	
	/**
	 * True until the first onScroll that reports visible rows, which loads the first screen of
	 * photos because no idle scroll state arrives before the user scrolls.
	 */
	private boolean isFirstEnter = true;

	/**
	 * Handler a cancel posts its state 0 message to; the worker sets it to handlerLoadStudents1
	 * and the cancel listener sets it back to null after posting.
	 */
	private Handler handlerLoadStudents;
	/**
	 * Set by the dialog's cancel listener; while it is true the handler drops a successful result,
	 * and each new tap resets it.
	 */
	private boolean loadStudentsCanceled = false;
	/**
	 * Receives the worker's outcome on the main thread as a state int: -1 shows a failure toast, 1
	 * opens the detail screen unless the load was cancelled, and 0, sent on cancel, does nothing.
	 */
	private Handler handlerLoadStudents1 = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");

			if (state == -1)
			{
				Toast.makeText(SchoolTrialFindListActivity.this.getApplicationContext(),"获取学员信息失败",Toast.LENGTH_LONG).show();

			}

			if (state == 1 && !loadStudentsCanceled)
			{

				// If the detail activity is already in the task, CLEAR_TOP closes the activities
				// above it before the intent is delivered.
				Intent intent = new Intent();
				intent.setClass(SchoolTrialFindListActivity.this, ReviewOrTrailStudentsInforActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("upTimeList", upTimeList);
				bundle.putStringArrayList("downTimeList", downTimeList);
				bundle.putStringArrayList("carNOList", carNOList);
				bundle.putStringArrayList("teacherNameList", teacherNameList);
				// The training-record names from studentName2List travel under the key
				// studentNameList.
				bundle.putStringArrayList("studentNameList", studentName2List);
				bundle.putStringArrayList("distanceList", distanceList);
				bundle.putStringArrayList("trainningTimeList", trainningTimeList);
				bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
				bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
				// The selected student's own fields are taken at position2 from the parallel
				// lists.
				bundle.putString("studentNo", studentNoList.get(position2));
				bundle.putString("studentName", studentNameList.get(position2));
				bundle.putString("CarType", trialCarList.get(position2));
				bundle.putString("signUpTime", signUpList.get(position2));
				bundle.putString("trialType", trialTypeList.get(position2));
				bundle.putString("photoURL", studentPhotoUrlList.get(position2));
				bundle.putString("studentIDCard", studentIDCardList.get(position2));
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schooltrialfind_layout);
		// Connectivity is checked once at start and kept in ConfigClass.isWifiOrGprsConnect; the
		// load-more button tests this flag, not the live network state.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if(netinfo!=null && netinfo.isConnected())
			ConfigClass.isWifiOrGprsConnect = true;
		else
		{
			Toast.makeText(SchoolTrialFindListActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		mImageDownLoader = new ImageDownLoader(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView)this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				SchoolTrialFindListActivity.this.finish();
			}
		});
		
		// The launching intent supplies the first page of rows, the schoolNo and studentName
		// filters, and that page's row count under ListPageCount.
		Bundle bundle = this.getIntent().getExtras();
		studentNoList = bundle.getStringArrayList("studentNoList"); 
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		trialTypeList = bundle.getStringArrayList("trialTypeList");
		trialCarList = bundle.getStringArrayList("trialCarList");
		signUpList = bundle.getStringArrayList("signUpList");
		studentPhotoUrlList = bundle.getStringArrayList("studentPhotoUrlList");
		schoolNo = bundle.getString("schoolNo");
		itemCount = bundle.getInt("ListPageCount"); 
		listName = bundle.getString("listName"); 
		studentName = bundle.getString("studentName");
		
		// After a restart the saved values replace the extras, so rows already fetched from later
		// pages are kept.
		if (savedInstanceState != null)
		{
			studentNoList = savedInstanceState.getStringArrayList("studentNoList"); 
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			trialTypeList = savedInstanceState.getStringArrayList("trialTypeList");
			trialCarList = savedInstanceState.getStringArrayList("trialCarList");
			signUpList = savedInstanceState.getStringArrayList("signUpList");
			studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
			schoolNo = savedInstanceState.getString("schoolNo");  
			itemCount = savedInstanceState.getInt("ListPageCount"); 
			listName = savedInstanceState.getString("listName"); 
			studentName = bundle.getString("studentName");
			
		}
		
		TextView textListName = (TextView)findViewById(R.id.id_trail);
		textListName.setText(listName);
		
		loadMoreView = getLayoutInflater().inflate(R.layout.transportreview_button,null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_TransportButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				if(ConfigClass.isWifiOrGprsConnect)
				{
					// The label is put back after the new rows are appended.
					loadMoreButton.setText("正在加载中...");
					// The runnable runs on the main thread after a 2 second delay and starts the
					// page request on a worker thread; the list is updated back on the main thread.
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							new Thread()
							{
								public void run()
								{
									// Locking on the activity makes repeated taps run their page
									// requests one at a time; each increments pageInt, so two
									// quick taps ask for pages 2 and 3 in turn.
									synchronized (SchoolTrialFindListActivity.this)
									{
							pageInt ++;
							// GetTrailList gets the filters, the new page number and the row
							// lists; its return value becomes itemCount, which decides whether the
							// footer stays.
							itemCount = interfaceClass.GetTrailList(SchoolTrialListActivity.reviewID, selectTrialType(StaticValue.operationType), studentName, schoolNo, pageInt, 
											studentNoList, studentNameList, studentIDCardList, trialTypeList, trialCarList, signUpList,
											studentPhotoUrlList, studentIDList);
									}
									// Posted back through handler because the adapter and views
									// may only be changed on the main thread.
									handler.post(new Runnable()
									{
										public void run()
										{
							// notifyDataSetChanged must follow because loadMoreData changes the
							// adapter's list directly.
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
					Toast.makeText(SchoolTrialFindListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}			
				
			}
		});
		
		listView = (ListView) this.findViewById(R.id.id_listViewTrial);
		// A first page under 10 rows means nothing more to load, so no footer; it is added before
		// setAdapter, which older platform versions require.
		if (itemCount >= 10)
		{
			listView.addFooterView(loadMoreView);
		}
		// Built from the lists as they stand after the extras and any saved state were read.
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				position2 = position;
				// StaticValue.operationType picks the action: 开班送审 opens
				// TransportTrialInformationActivity at once with the row's fields, the three
				// subject types load training records first, and any other value does nothing.
				if ("开班送审".equals(StaticValue.operationType))
				{
					Intent intent = new Intent(SchoolTrialFindListActivity.this, TransportTrialInformationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putInt("ListPageCount", ListPageCount);
					bundle.putString("studentNo", studentNoList.get(position));
					bundle.putString("studentName", studentNameList.get(position));
					bundle.putString("studentIDCard", studentIDCardList.get(position));
					bundle.putString("trialType", trialTypeList.get(position));
					bundle.putString("trialCar", trialCarList.get(position));
					bundle.putString("signUpTime", signUpList.get(position));
					
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if ("科一送审".equals(StaticValue.operationType))
				{
					position2 = position;

					// The worker starts before the dialog is shown; cancelling marks the load
					// cancelled so a finished load does not open the detail screen.
					myDialog = new ProgressDialog(SchoolTrialFindListActivity.this);
					loadStudentsCanceled = false;
					new ProgressThreadLoadStudents().start();
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					myDialog.setCancelable(true);
					// The back key cancels the dialog; touches outside it do not.
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							loadStudentsCanceled = true;
							try
							{
								// If the worker has not yet assigned handlerLoadStudents it is
								// still null, so this throws and the catch drops it;
								// loadStudentsCanceled is already true either way.
								Message msg = handlerLoadStudents.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", 0);
								msg.setData(b);
								handlerLoadStudents.sendMessage(msg);
								handlerLoadStudents = null;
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
				else if ("科二送审".equals(StaticValue.operationType))
				{
					position2 = position;

					// Same flow and cancel handling as the 科一送审 branch, with the same worker and
					// handler.
					myDialog = new ProgressDialog(SchoolTrialFindListActivity.this);
					loadStudentsCanceled = false;
					new ProgressThreadLoadStudents().start();
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							loadStudentsCanceled = true;
							try
							{
								Message msg = handlerLoadStudents.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", 0);
								msg.setData(b);
								handlerLoadStudents.sendMessage(msg);
								handlerLoadStudents = null;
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
				else if ("科三送审".equals(StaticValue.operationType))
				{
					position2 = position;

					// Same flow and cancel handling as the 科一送审 branch.
					myDialog = new ProgressDialog(SchoolTrialFindListActivity.this);
					loadStudentsCanceled = false;
					new ProgressThreadLoadStudents().start();
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							loadStudentsCanceled = true;
							try
							{
								Message msg = handlerLoadStudents.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", 0);
								msg.setData(b);
								handlerLoadStudents.sendMessage(msg);
								handlerLoadStudents = null;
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
			}
		});
	}
	
	/**
	 * Loads the tapped student's training records and subject values off the main thread and
	 * reports to handlerLoadStudents1: state 1 on success, -1 on any exception.
	 */
	private class ProgressThreadLoadStudents extends Thread
	{
		@Override
	    public void run()
		{
			try
			{

				// Re-arms handlerLoadStudents, which an earlier cancel may have set to null, so a
				// cancel of this load can post to it.
				handlerLoadStudents = handlerLoadStudents1;

				// Cleared first so records of the previously tapped student never mix with this
				// one's.
				upTimeList.clear();
				downTimeList.clear();
				carNOList.clear();
				teacherNameList.clear();
				studentName2List.clear();
				distanceList.clear();
				trainningTimeList.clear();
				trainningSubjectList.clear();
				trainningCarIDList.clear();
				
	            // The name, number and ID card at position2 select the records; the nine lists are
	            // passed in to be filled.
	            interfaceClass.initTrainingRecordWhenClickStudentsList(studentNameList.get(position2), 
	            		studentNoList.get(position2), studentIDCardList.get(position2), 
	            		upTimeList, downTimeList, carNOList, teacherNameList, studentName2List,
	            		distanceList, trainningTimeList, trainningSubjectList, trainningCarIDList);
	           
	            // getSubjectHours takes the row's trialCar value and returns a comma-separated
	            // string; an empty string leaves the MemberInfoValues fields as they were.
	            String subjectInfo = interfaceClass.getSubjectHours(trialCarList.get(position2));
	            if(!"".equals(subjectInfo))
	            {
	            	// Needs at least three parts: for a,b,c the fields become a, b and c; with
	            	// only two parts the third index throws and the catch below reports state -1.
	            	MemberInfoValues.shouldSubject1Do = subjectInfo.split(",")[0];
	            	MemberInfoValues.shouldSubject2Do = subjectInfo.split(",")[1];
	            	MemberInfoValues.shouldSubject3Do = subjectInfo.split(",")[2];
	            }
	            
				// The result goes through handlerLoadStudents1, not handlerLoadStudents, so a
				// cancel is honoured through loadStudentsCanceled.
				Message msg = handlerLoadStudents1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", 1);
				msg.setData(b);
				handlerLoadStudents1.sendMessage(msg);
				myDialog.dismiss();

			} catch (Exception e)
			{
				e.printStackTrace();

				// On failure the handler gets state -1, which shows a toast and opens nothing, and
				// the dialog is dismissed.
				try 
				{
					Message msg = handlerLoadStudents1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", -1);
					msg.setData(b);
					handlerLoadStudents1.sendMessage(msg);
					myDialog.dismiss();

				} catch (Exception e1)
				{
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Appends rows from the parallel lists, starting at the adapter's current count, at most ten
	 * per call. With 10 rows shown and 25 in the lists, indices 10 to 19 are added and 5 wait for
	 * the next call; with 20 in the lists, the second branch adds 10 to 19; with no new entries
	 * nothing is added.
	 */
	private void loadMoreData()
	{
		int count = adapter.getCount();
		// If one parallel list is shorter, the loop throws and the catch ends the copy, keeping
		// the rows already added.
		try
		{
			if (count + 10 < studentNoList.size())
			{
				for (int i = count; i < count + 10; i++)
				{
					TransportTrialInfo TransportTrialInfo = new TransportTrialInfo();
					TransportTrialInfo.setStudentName(studentNameList.get(i));
					TransportTrialInfo.setStudentNo(studentNoList.get(i));
					TransportTrialInfo.setTrialCar(trialCarList.get(i));
					TransportTrialInfo.setStudentSignUp(signUpList.get(i));
					TransportTrialInfo.setTrialType(trialTypeList.get(i));
					TransportTrialInfo.setStudentsIDCard(studentIDCardList.get(i));
					TransportTrialInfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addTransportTrialInfoData(TransportTrialInfo);
				}

			} else
			{
				for (int i = count; i < studentNoList.size(); i++)
				{
					TransportTrialInfo TransportTrialInfo = new TransportTrialInfo();
					TransportTrialInfo.setStudentName(studentNameList.get(i));
					TransportTrialInfo.setStudentNo(studentNoList.get(i));
					TransportTrialInfo.setTrialCar(trialCarList.get(i));
					TransportTrialInfo.setStudentSignUp(signUpList.get(i));
					TransportTrialInfo.setTrialType(trialTypeList.get(i));
					TransportTrialInfo.setStudentsIDCard(studentIDCardList.get(i));
					TransportTrialInfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addTransportTrialInfoData(TransportTrialInfo);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new adapter from the loaded rows; both branches copy every index, the first only
	 * when there are exactly 10. An empty studentNoList gives an empty adapter.
	 */
	public void initializeAdapter()
	{
		List<TransportTrialInfo> listTransportReview = new ArrayList<TransportTrialInfo>();
		try
		{
			if (studentNoList.size() == 10)
			{
				for (int i = 0; i < 10; i++)
				{
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					listTransportReview.add(transportInfo);
				}
			} 
			else
			{
				for (int i = 0; i < studentNoList.size(); i++)
				{
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					listTransportReview.add(transportInfo);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// The adapter keeps this list as its own, so later appends change what it shows.
		adapter = new ListViewAdapter(listTransportReview);
	}

	/**
	 * Holds the TransportTrialInfo rows on screen; it owns listItems, and callers must call
	 * notifyDataSetChanged after addTransportTrialInfoData.
	 */
	private class ListViewAdapter extends BaseAdapter
	{

		private List<TransportTrialInfo> listItems;

		public ListViewAdapter(List<TransportTrialInfo> items)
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
			// Ids are positions; rows have no separate key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			ViewHolder viewHolder;
			// A new row is inflated once with its views cached in a ViewHolder tag; recycled rows
			// reuse that holder.
			if (convertView == null)
			{
				view = getLayoutInflater().inflate(R.layout.schooltrialitem_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.textStudentNo = (TextView)view.findViewById(R.id.id_studentID);
				viewHolder.textStudentName = (TextView)view.findViewById(R.id.id_studentName);
				viewHolder.textStudentCar = (TextView)view.findViewById(R.id.id_carType);
				viewHolder.textStudentSignUp = (TextView)view.findViewById(R.id.id_studentSignUpTime);
				viewHolder.textTrialType = (TextView)view.findViewById(R.id.id_trialType);
				viewHolder.textStudentIDcard = (TextView)view.findViewById(R.id.id_studentsIDCard);
				viewHolder.imgStudentPhoto = (ImageView)view.findViewById(R.id.id_studentPhoto);
				view.setTag(viewHolder);
			}
			else
			{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.textStudentNo.setText(listItems.get(position).getStudentNo());
			viewHolder.textStudentName.setText(listItems.get(position).getStudentName());
			viewHolder.textStudentCar.setText(listItems.get(position).getTrialCar());
			viewHolder.textStudentSignUp.setText(listItems.get(position).getStudentSignUp());
			viewHolder.textTrialType.setText(listItems.get(position).getTrialType());
			viewHolder.textStudentIDcard.setText(listItems.get(position).getStudentsIDCard());
			// Tagged with the full request URL so showImage can find this view with
			// findViewWithTag once scrolling stops.
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position).getPhotoURL()));
			// The cache key is the URL with -, = and ? changed to _, then its last /-separated
			// part; the swaps add no slashes, so the index from splitting the unchanged URL still
			// fits. A URL ending /p?id=7&width=90&height=120 gives the key
			// p_id_7&width_90&height_120.
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getPhotoURL()).replace("-", "_").replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length-1]);
			if (bitmap != null)
			{
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			}
			else
			{
				// With no cached bitmap the placeholder is shown, replacing any photo left from a
				// recycled row, until showImage sets the downloaded one.
				viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}
			return view;
		}

		/**
		 * Appends without notifying the list; the caller must call notifyDataSetChanged.
		 */
		public void addTransportTrialInfoData(TransportTrialInfo TransportTrialInfo)
		{
			listItems.add(TransportTrialInfo);
		}

	}

	/**
	 * Per-row view references, stored as the row view's tag.
	 */
	class ViewHolder
	{
		TextView textStudentNo;
		TextView textStudentName;
		TextView textStudentCar;
		TextView textStudentSignUp;
		TextView textTrialType;
		TextView textStudentIDcard;
		ImageView imgStudentPhoto;
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
        // Once a page returns fewer than 10 rows, the footer is taken off at the next scroll state
        // change.
        if(itemCount<10)
        	listView.removeFooterView(loadMoreView);
       
		// While scrolling, pending downloads are cancelled so rows flung past are not fetched;
		// when scrolling stops, the visible rows' photos are requested.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} 
		else
		{
			cancelTask();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
	
		// Stored for onScrollStateChanged, which receives no positions.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;

		if (isFirstEnter && visibleItemCount > 0)
		{
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}
	
	 /**
	  * Maps each review type to its submission type, such as 科二审核 to 科二送审; any other value, a
	  * submission type included, is returned unchanged.
	  */
	 private String selectTrialType(String selectType)
	 {
	    	String reviewType = selectType;
	    	if("开班审核".equals(selectType))
	    	{
	    		reviewType = "开班送审";
	    	}
	    	else if("科一审核".equals(selectType))
	    	{
	    		reviewType = "科一送审";
	    	}
	    	else if("科二审核".equals(selectType))
			{
	    		reviewType = "科二送审";
			}
	    	else if("科三审核".equals(selectType))
			{
	    		reviewType = "科三送审";
			}
	  
	    	return reviewType;
	    }
	 
		/**
		 * Builds the photo request URL from ConfigClass.studentPhotoUrl and the photo value,
		 * asking for the placeholder's size. With inJustDecodeBounds set, decodeResource only
		 * fills outWidth and outHeight without allocating pixels; a photo value 7 with a 90 by 120
		 * placeholder gives the base followed by 7&width=90&height=120.
		 */
		private String getUrL(String imageAddress)
		{		
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),R.drawable.studentphoto, opts);
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			int width = opts.outWidth;
			int height = opts.outHeight;
			imageAddress = ConfigClass.studentPhotoUrl+imageAddress+"&width="+width+"&height="+height;
			return imageAddress;
		}

		@Override
		protected void onSaveInstanceState(Bundle outState)
		{
			// saveData writes its shared values into the same Bundle; readData in
			// onRestoreInstanceState reads them back.
			new SaveAndReadAllPublicData().saveData(outState);
			outState.putStringArrayList("studentNoList", studentNoList);
			outState.putStringArrayList("studentNameList", studentNameList);
			outState.putStringArrayList("studentIDCardList", studentIDCardList);
			outState.putStringArrayList("trialTypeList", trialTypeList);
			outState.putStringArrayList("trialCarList", trialCarList);
			outState.putStringArrayList("signUpList", signUpList);
			outState.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList);
			outState.putString("schoolNo", schoolNo);
			outState.putString("listName", listName);
			// Read back into itemCount by onCreate and onRestoreInstanceState.
			outState.putInt("ListPageCount", ListPageCount);
			outState.putInt("pageInt", pageInt);
			
			super.onSaveInstanceState(outState);
		}

		/**
		 * Runs after onCreate and reassigns the list fields that loadMoreData and showImage read;
		 * rows already copied into the adapter are unaffected, and pageInt falls back to 1 when
		 * absent.
		 */
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState)
		{
			super.onRestoreInstanceState(savedInstanceState);
			new SaveAndReadAllPublicData().readData(savedInstanceState);
			studentNoList = savedInstanceState.getStringArrayList("studentNoList"); 
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			trialTypeList = savedInstanceState.getStringArrayList("trialTypeList");
			trialCarList = savedInstanceState.getStringArrayList("trialCarList");
			signUpList = savedInstanceState.getStringArrayList("signUpList");
			studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
			schoolNo = savedInstanceState.getString("schoolNo");  
			itemCount = savedInstanceState.getInt("ListPageCount"); 
			pageInt = savedInstanceState.getInt("pageInt", 1);
			listName = savedInstanceState.getString("listName"); 
		}

		/**
		 * Starts or reuses a photo download for each visible row. The URL is rebuilt from
		 * studentPhotoUrlList at the index the adapter used, so it equals the tag getView set, and
		 * findViewWithTag finds that row's ImageView.
		 */
		private void showImage(int firstVisibleItem, int visibleItemCount)
		{
            // The bound stops at the last visible position and excludes the footer when it is
            // on screen.
            for(int i=firstVisibleItem;i<Math.min(firstVisibleItem+visibleItemCount,adapter.getCount());i++)
            {
    			String mImageUrl = getUrL(studentPhotoUrlList.get(i));
    			final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
    		    
    			// downloadImage returns a cached bitmap at once or null; the listener later sets
    			// the downloaded bitmap on the view captured here, if one was found.
    			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,new ImageDownLoader.onImageLoaderListener(){
    			@Override
    			public void onImageLoader(Bitmap bitmap, String url) {
    				if (mImageView != null && bitmap != null)
    				{
    					mImageView.setImageBitmap(bitmap);
    				}
    			}});
    						
    			if (bitmap != null)
    					mImageView.setImageBitmap(bitmap);
    			else
    				mImageView.setImageResource(R.drawable.studentphoto);
    		}
		
		}

		/**
		 * Cancels the downloader's pending downloads while the list is scrolling.
		 */
		public void cancelTask()
		{
			mImageDownLoader.cancelTask();
		}


		/**
		 * Display values for one row, copied from the parallel lists at one index; the photo value
		 * is the raw entry, which getUrL turns into a request URL.
		 */
		private class TransportTrialInfo
		{
			private String studentNo;
			private String studentName;
			private String trialCar;
			private String studentSignUp;
			private String trialType;
			private String studentsIDCard;
			private String photoURL;

			public String getStudentNo()
			{
				return studentNo;
			}

			public void setStudentNo(String studentNo)
			{
				this.studentNo = studentNo;
			}

			public String getStudentName()
			{
				return studentName;
			}

			public void setStudentName(String studentName)
			{
				this.studentName = studentName;
			}

			public String getTrialCar()
			{
				return trialCar;
			}

			public void setTrialCar(String trialCar)
			{
				this.trialCar = trialCar;
			}

			public String getStudentSignUp()
			{
				return studentSignUp;
			}

			public void setStudentSignUp(String studentSignUp)
			{
				this.studentSignUp = studentSignUp;
			}

			public String getTrialType()
			{
				return trialType;
			}

			public void setTrialType(String trialType)
			{
				this.trialType = trialType;
			}

			public String getStudentsIDCard()
			{
				return studentsIDCard;
			}

			public void setStudentsIDCard(String studentsIDCard)
			{
				this.studentsIDCard = studentsIDCard;
			}

			public String getPhotoURL()
			{
				return photoURL;
			}

			public void setPhotoURL(String photoURL)
			{
				this.photoURL = photoURL;
			}
			
			

		}
		
		/**
		 * Reports the page to MobclickAgent analytics when it becomes visible; the onPause call
		 * below closes that span.
		 */
		@Override
		   public void onResume() {
		      super.onResume();
		      MobclickAgent.onResume(this);
		   }
		@Override
		public void onPause() {
		      super.onPause();
		      MobclickAgent.onPause(this);
		   }

}
