/*
 * Shows the pending transfer-review list for the configured city, ten rows per page, and lets the
 * user approve or return the one checked row, or tap a row to see its students. Each network call
 * runs on its own Thread. The thread fills the shared parallel ArrayList fields, stores results in
 * fields such as result and ListPageCount, and posts a Bundle with a "state" int to a Handler
 * created on the main thread. That Handler then rebuilds the adapter, toggles the load-more
 * footer, shows a toast or starts TrialListActivity. The list is reloaded from page 1 on every
 * onResume, on refresh and after each successful review; each reload resets pageInt, and after a
 * review the handler also clears the checked row. Which review call runs depends on the city name
 * and, outside Wuxi and Yangzhou, on the review type held in StaticValue.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talrolor.help.AllowAndBackInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

//转运审核界面
public class TransportReviewListActivity extends Activity implements
		OnScrollListener {
	/**
	 * Number of the last page fetched into the parallel lists. Every full reload sets it back to
	 * 1, and the load-more thread raises it by one while holding the activity's lock, so two taps
	 * in a row ask for pages 2 and 3.
	 */
	private int pageInt = 1;
	/**
	 * Holds the int most recently returned by GetReViewList or GetTrailList. The handlers compare
	 * it with 10, the page size: a value of 10 makes them add the load-more footer, and a value
	 * below 10 makes onScrollStateChanged remove it. Opening a row's students overwrites it with
	 * the trial-list count.
	 */
	private int ListPageCount;

	/**
	 * Created while the activity is constructed on the main thread. Load-more uses it to delay the
	 * fetch by 2 s and to post the result back to the main thread after the worker finishes.
	 */
	private Handler handler = new Handler();
	/**
	 * The footer is inflated once in onCreate and this same instance is added and removed. Every
	 * add checks getFooterViewsCount() == 0 first, so the footer is never attached twice.
	 */
	private View loadMoreView;
	private Button loadMoreButton;
	private ListView listView;
	private Button btnAllow, btnReturn;
	private TextView textListName;
	//加载对话框
	private ProgressDialog myDialog = null;

	//定义列表界面所需要的list数据
	private String listName;
	/**
	 * Each reload replaces this adapter through initializeAdapter, and loadMoreData appends rows
	 * to the current one. Its getCount() is the index where the next page starts copying.
	 */
	private ListViewAdapter adapter;
	private ArrayList<String> DSNameList = new ArrayList<String>();
	private ArrayList<String> DSNOList = new ArrayList<String>();
	/**
	 * Filled by GetTrailList for the tapped row only, and handed to TrialListActivity in the
	 * Bundle under keys with the same names.
	 */
	private ArrayList<String> studentNoList = new ArrayList<String>();
	private ArrayList<String> studentIDList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> trialTypeList = new ArrayList<String>();
	private ArrayList<String> trialCarList = new ArrayList<String>();
	private ArrayList<String> signUpList = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList = new ArrayList<String>();
	/**
	 * stateList, schoolsList, schoolsNoList, reviewDateList, startTrainPeopleList, reViewIDList
	 * and reViewQHList are parallel: index i in each one describes row i. They are cleared
	 * together and refilled by one GetReViewList call. stateList's size is taken as the row count.
	 */
	private ArrayList<String> stateList = new ArrayList<String>();
	private ArrayList<String> schoolsList = new ArrayList<String>();
	private ArrayList<String> schoolsNoList = new ArrayList<String>();
	private ArrayList<String> reviewDateList = new ArrayList<String>();
	private ArrayList<String> startTrainPeopleList = new ArrayList<String>();
	private ArrayList<String> reViewIDList = new ArrayList<String>();
	private ArrayList<String> reViewQHList = new ArrayList<String>();

	/**
	 * Row index of the checked box, or -1 when none is checked. Both buttons test for -1 before
	 * indexing, and every review outcome resets it to -1. The worker threads read it to pick the
	 * school number, review ID and batch of the row to send.
	 */
	private int listItemCheckPosition = -1;
	/**
	 * Row the user last tapped. The trail-list thread and its handler both index the parallel
	 * lists with it.
	 */
	private int position2;
	/**
	 * Raw reply of the last review call. A worker thread writes it and the matching handler reads
	 * it on the main thread. For Wuxi and Yangzhou it has the form count||message.
	 */
	private String result = "";
	/**
	 * Set by the buttons: "审核" (approve) from the approve button, "退审" (return) from the return
	 * button. The review threads send it unchanged.
	 */
	private String reviewType = "";
	/**
	 * Return reason typed into the dialog. The approve button clears it, so an approval always
	 * sends an empty reason.
	 */
	private String reviewReason = "";
	/**
	 * One flag per student, true until loading that student's photo fails. It is sent to the next
	 * screen as a boolean array.
	 */
	private ArrayList<Boolean> isAllowImageLoad = new ArrayList<Boolean>();

	/* 线程状态 */
	private static final int STATE_CANCEL = 0;
	/**
	 * Values carried under the "state" key of each message Bundle. Only the Wuxi and Yangzhou
	 * threads send STATE_ERROR2, when the reply count is not positive.
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	/**
	 * In the Wuxi and Yangzhou handlers, STATE_ERROR2 rebuilds the list and keeps the screen open,
	 * while STATE_ERROR closes the activity.
	 */
	private static final int STATE_ERROR2 = -2;

	//页面跳转时需要用到的学员照片
	public static ArrayList<Bitmap> studentPhotoBitList = new ArrayList<Bitmap>();

	//各提交线程使用的handler
	private Handler handlerTransportTrailList, handlerTransportWUXI,
			handlerTransportYANGZHOU, handlerTransportOpenClass,
			handlerTransportSubjectA, handlerTransportSubjectB,
			handlerTransportSubjectC, handlerReviewList;

	/**
	 * onCreate only builds the views and wires listeners. The first list load starts in onResume,
	 * which the lifecycle runs right after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transportreviewlist_layout);
		// 获取网络状态
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// The network check runs once, here. Its flag in ConfigClass is read only by the load-more
		// button; the review and refresh actions start their threads whether or not a network was
		// found.
		if (netinfo != null && netinfo.isConnected()) {
			// 获取网络成功
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG)
					.show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		// 强制为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 头部显示内容
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// 列表标题
		listName = "待审核列表";
		textListName = (TextView) findViewById(R.id.id_textReview);
		textListName.setText(listName);

		// 允许按钮
		btnAllow = (Button) findViewById(R.id.id_btnAllow);
		// The approve and return buttons are shown only for Yangzhou, Yancheng and Taizhou. In
		// every other city both are GONE, so no review can be started from this screen.
		if ("扬州".equals(ConfigClass.CITYNAME)
				|| "盐城".equals(ConfigClass.CITYNAME)
				|| "泰州".equals(ConfigClass.CITYNAME)) {
			btnAllow.setVisibility(View.VISIBLE);
		} else {
			btnAllow.setVisibility(View.GONE);
		}
		// To approve, a row must be checked and its state, trimmed, must equal "待审核" (pending).
		// The worker is chosen by city: Wuxi, Yangzhou, otherwise by StaticValue.HHTypeString
		// among the four review types. Each branch starts its thread before showing the dialog,
		// and the thread dismisses the dialog when it finishes.
		btnAllow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reviewType = "审核";
				reviewReason = "";
				if (listItemCheckPosition != -1) {
					myDialog = new ProgressDialog(
							TransportReviewListActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					// trim() lets values with surrounding spaces still count as pending. The -1
					// test above keeps this get from running with index -1.
					if ("待审核".equals(stateList.get(listItemCheckPosition)
							.toString().trim())) {
						if ("无锡".equals(ConfigClass.CITYNAME)) {
							new ProgressThreadTransportForWUXI().start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							// handleMessage never acts on STATE_CANCEL. What drops the result is
							// clearing the field: once the worker has stored its handler, its
							// later obtainMessage on null throws inside both of its try blocks, so
							// nothing reaches the screen.
							myDialog.setOnCancelListener(new OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									try {
										Message msg = handlerTransportWUXI
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerTransportWUXI
												.sendMessage(msg);
										handlerTransportWUXI = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							try {
								myDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("扬州".equals(ConfigClass.CITYNAME)) {
							new ProgressThreadTransportForYANGZHOU().start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									try {
										Message msg = handlerTransportYANGZHOU
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerTransportYANGZHOU
												.sendMessage(msg);
										handlerTransportYANGZHOU = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							try {
								myDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Approval in other cities branches on StaticValue.HHTypeString, while
							// the return dialog below branches on StaticValue.operationType. Only
							// "开班审核" (class opening) and the three subject review names start a
							// thread.
							if ("开班审核".equals(StaticValue.HHTypeString)) {
								new ProgressThreadTransportOpenClass().start();
								myDialog.setCancelable(true);
								myDialog.setCanceledOnTouchOutside(false);
								myDialog.setOnCancelListener(new OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										try {
											Message msg = handlerTransportOpenClass
													.obtainMessage();
											Bundle b = new Bundle();
											b.putInt("state", STATE_CANCEL);
											msg.setData(b);
											handlerTransportOpenClass
													.sendMessage(msg);
											handlerTransportOpenClass = null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								try {
									myDialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if ("科一审核".equals(StaticValue.HHTypeString)) {
								new ProgressThreadTransportSubjectA().start();
								myDialog.setCancelable(true);
								myDialog.setCanceledOnTouchOutside(false);
								myDialog.setOnCancelListener(new OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										try {
											Message msg = handlerTransportSubjectA
													.obtainMessage();
											Bundle b = new Bundle();
											b.putInt("state", STATE_CANCEL);
											msg.setData(b);
											handlerTransportSubjectA
													.sendMessage(msg);
											handlerTransportSubjectA = null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								try {
									myDialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if ("科二审核".equals(StaticValue.HHTypeString)) {
								new ProgressThreadTransportSubjectB().start();
								myDialog.setCancelable(true);
								myDialog.setCanceledOnTouchOutside(false);
								myDialog.setOnCancelListener(new OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										try {
											Message msg = handlerTransportSubjectB
													.obtainMessage();
											Bundle b = new Bundle();
											b.putInt("state", STATE_CANCEL);
											msg.setData(b);
											handlerTransportSubjectB
													.sendMessage(msg);
											handlerTransportSubjectB = null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								try {
									myDialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if ("科三审核".equals(StaticValue.HHTypeString)) {
								new ProgressThreadTransportSubjectC().start();
								myDialog.setCancelable(true);
								myDialog.setCanceledOnTouchOutside(false);
								myDialog.setOnCancelListener(new OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										try {
											Message msg = handlerTransportSubjectC
													.obtainMessage();
											Bundle b = new Bundle();
											b.putInt("state", STATE_CANCEL);
											msg.setData(b);
											handlerTransportSubjectC
													.sendMessage(msg);
											handlerTransportSubjectC = null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
							try {
								myDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						Toast.makeText(TransportReviewListActivity.this,
								"状态不是待审核，不能进行审核", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(TransportReviewListActivity.this,
							"请选择需要操作的学员", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 刷新按钮
		Button btnRefresh = (Button) findViewById(R.id.id_btnRefresh);
		// Refresh runs the same reload as onResume: ProgressThreadReviewList clears the parallel
		// lists, resets pageInt and fetches page 1. Cancelling the dialog drops the result the
		// same way as the review dialogs.
		btnRefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				myDialog = new ProgressDialog(TransportReviewListActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				new ProgressThreadReviewList().start();
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							Message msg = handlerReviewList.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerReviewList.sendMessage(msg);
							handlerReviewList = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 退审按钮
		btnReturn = (Button) findViewById(R.id.id_btnReturn);
		if ("扬州".equals(ConfigClass.CITYNAME)
				|| "盐城".equals(ConfigClass.CITYNAME)
				|| "泰州".equals(ConfigClass.CITYNAME)) {
			btnReturn.setVisibility(View.VISIBLE);
		} else {
			btnReturn.setVisibility(View.GONE);
		}
		// Return first requires a checked pending row, then asks for a reason in an AlertDialog.
		// The thread starts only from the confirm button; the cancel button closes the dialog and
		// changes nothing.
		btnReturn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reviewType = "退审";
				if (listItemCheckPosition != -1) {
					if ("待审核".equals(stateList.get(listItemCheckPosition)
							.toString().trim())) {
						// The dialog body is built in code: a white 15 sp label above a full-width
						// EditText, with 5 px padding on every side.
						LinearLayout linear = new LinearLayout(
								TransportReviewListActivity.this);
						linear.setOrientation(LinearLayout.VERTICAL);

						TextView textShuoMing1 = new TextView(
								TransportReviewListActivity.this);
						textShuoMing1.setText("请输入退审原因:");
						textShuoMing1.setTextColor(Color.WHITE);
						textShuoMing1.setTextSize(15);
						final EditText editError = new EditText(
								TransportReviewListActivity.this);

						linear.addView(textShuoMing1,
								new LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						linear.addView(editError, new LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
						linear.setPadding(5, 5, 5, 5);

						Builder build = new AlertDialog.Builder(
								TransportReviewListActivity.this);
						build.setTitle("退审");
						build.setView(linear);
						build.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The reason is read when confirm is pressed and kept in
										// reviewReason, where the worker thread reads it later.
										// Whatever was typed is sent, including an empty string.
										reviewReason = editError.getText()
												.toString();
										if ("无锡".equals(ConfigClass.CITYNAME)) {
											new ProgressThreadTransportForWUXI()
													.start();
											myDialog.setCancelable(true);
											myDialog.setCanceledOnTouchOutside(false);
											myDialog.setOnCancelListener(new OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													try {
														Message msg = handlerTransportWUXI
																.obtainMessage();
														Bundle b = new Bundle();
														b.putInt("state",
																STATE_CANCEL);
														msg.setData(b);
														handlerTransportWUXI
																.sendMessage(msg);
														handlerTransportWUXI = null;
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
											try {
												myDialog.show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else if ("扬州"
												.equals(ConfigClass.CITYNAME)) {
											new ProgressThreadTransportForYANGZHOU()
													.start();
											myDialog.setCancelable(true);
											myDialog.setCanceledOnTouchOutside(false);
											myDialog.setOnCancelListener(new OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													try {
														Message msg = handlerTransportYANGZHOU
																.obtainMessage();
														Bundle b = new Bundle();
														b.putInt("state",
																STATE_CANCEL);
														msg.setData(b);
														handlerTransportYANGZHOU
																.sendMessage(msg);
														handlerTransportYANGZHOU = null;
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
											try {
												myDialog.show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// For cities other than Wuxi and Yangzhou a new
											// ProgressDialog is created here, and the thread is
											// picked by StaticValue.operationType.
											myDialog = new ProgressDialog(
													TransportReviewListActivity.this);
											myDialog.setMessage("加载中，请稍候....");
											myDialog.setTitle("请稍候");
											if ("开班审核"
													.equals(StaticValue.operationType)) {
												new ProgressThreadTransportOpenClass()
														.start();
												myDialog.setCancelable(true);
												myDialog.setCanceledOnTouchOutside(false);
												myDialog.setOnCancelListener(new OnCancelListener() {
													@Override
													public void onCancel(
															DialogInterface dialog) {
														try {
															Message msg = handlerTransportOpenClass
																	.obtainMessage();
															Bundle b = new Bundle();
															b.putInt("state",
																	STATE_CANCEL);
															msg.setData(b);
															handlerTransportOpenClass
																	.sendMessage(msg);
															handlerTransportOpenClass = null;
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
												try {
													myDialog.show();
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else if ("科一审核"
													.equals(StaticValue.operationType)) {
												new ProgressThreadTransportSubjectA()
														.start();
												myDialog.setCancelable(true);
												myDialog.setCanceledOnTouchOutside(false);
												myDialog.setOnCancelListener(new OnCancelListener() {
													@Override
													public void onCancel(
															DialogInterface dialog) {
														try {
															Message msg = handlerTransportSubjectA
																	.obtainMessage();
															Bundle b = new Bundle();
															b.putInt("state",
																	STATE_CANCEL);
															msg.setData(b);
															handlerTransportSubjectA
																	.sendMessage(msg);
															handlerTransportSubjectA = null;
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
												try {
													myDialog.show();
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else if ("科二审核"
													.equals(StaticValue.operationType)) {
												new ProgressThreadTransportSubjectB()
														.start();
												myDialog.setCancelable(true);
												myDialog.setCanceledOnTouchOutside(false);
												myDialog.setOnCancelListener(new OnCancelListener() {
													@Override
													public void onCancel(
															DialogInterface dialog) {
														try {
															Message msg = handlerTransportSubjectB
																	.obtainMessage();
															Bundle b = new Bundle();
															b.putInt("state",
																	STATE_CANCEL);
															msg.setData(b);
															handlerTransportSubjectB
																	.sendMessage(msg);
															handlerTransportSubjectB = null;
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
												try {
													myDialog.show();
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else if ("科三审核"
													.equals(StaticValue.operationType)) {
												new ProgressThreadTransportSubjectC()
														.start();
												myDialog.setCancelable(true);
												myDialog.setCanceledOnTouchOutside(false);
												myDialog.setOnCancelListener(new OnCancelListener() {
													@Override
													public void onCancel(
															DialogInterface dialog) {
														try {
															Message msg = handlerTransportSubjectC
																	.obtainMessage();
															Bundle b = new Bundle();
															b.putInt("state",
																	STATE_CANCEL);
															msg.setData(b);
															handlerTransportSubjectC
																	.sendMessage(msg);
															handlerTransportSubjectC = null;
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
											}
											try {
												myDialog.show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
						build.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
						build.create().show();
					} else {
						Toast.makeText(TransportReviewListActivity.this,
								"状态不是待审核，不能退审", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(TransportReviewListActivity.this,
							"请选择需要操作的学员", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 设置加载更多按钮
		loadMoreView = getLayoutInflater().inflate(
				R.layout.transportreview_button, null);
		// The button is looked up inside the separately inflated footer, not through the activity
		// layout, because the footer is not part of setContentView's tree until the list attaches
		// it.
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.id_TransportButton);
		// Load more works only while the network flag from onCreate is true; otherwise it shows a
		// toast and fetches nothing. The label changes to a loading text until the posted Runnable
		// restores it.
		loadMoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// After a 2 s delay the next page is fetched on a worker thread. loadMoreData
					// then runs on the main thread and copies the rows beyond the adapter's count
					// from the lists filled here.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Thread() {
								public void run() {
									// pageInt is the last page fetched. Reloads of page 1 set it
									// back to 1. A second tap waits here, so it asks for the
									// page after this one.
									synchronized (TransportReviewListActivity.this) {
										pageInt = pageInt + 1;
										ListPageCount = interfaceClass.GetReViewList("",
												"", StaticValue.operationType, "", "",
												"待审核", pageInt, stateList, schoolsList,
												reviewDateList, startTrainPeopleList,
												reViewIDList, reViewQHList, schoolsNoList);
									}
									handler.post(new Runnable() {
										@Override
										public void run() {
											// The rows are appended to the adapter's own list
											// first, so the notifyDataSetChanged right after makes
											// the ListView redraw with the new rows.
											loadMoreData();// 加载更多数据
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
				} else {
					Toast.makeText(TransportReviewListActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// 绑定listView内容
		listView = (ListView) findViewById(R.id.id_listViewReview);
		// The activity is the scroll listener, so onScrollStateChanged can drop the footer once
		// the last fetch returned fewer than 10.
		listView.setOnScrollListener(this);
		// Tapping a row opens its students. The row index is kept in position2, and the worker
		// fetches the trial list and every photo before its handler starts TrialListActivity.
		// Cancelling the dialog drops that result.
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position2 = position;
				myDialog = new ProgressDialog(TransportReviewListActivity.this);
				myDialog.setMessage("正在加载学员照片，请稍候....");
				myDialog.setTitle("请稍候");
				new ProgressThreadTransportTrailList().start();
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							Message msg = handlerTransportTrailList
									.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerTransportTrailList.sendMessage(msg);
							handlerTransportTrailList = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 显示加载更多数据
	private void loadMoreData() {
		// Appends at most ten new rows, starting at the adapter's current count. For example, with
		// 10 rows shown and 25 fetched, 20 < 25 so rows 10 to 19 are added; with 10 shown and 20
		// fetched, 20 < 20 fails and the else branch adds rows 10 to 19.
		int count = adapter.getCount();
		try {
			if (count + 10 < stateList.size()) {
				for (int i = count; i < count + 10; i++) {
					TransportReViewInfo transportReViewInfo = new TransportReViewInfo();
					transportReViewInfo.setState(stateList.get(i)); // 状态
					transportReViewInfo.setReviewDate(reviewDateList.get(i)); // 审核批次
					transportReViewInfo.setSchools(schoolsList.get(i)); // 驾校
					transportReViewInfo.setStartTrainPeople(startTrainPeopleList
							.get(i)); // 派车人数
					adapter.addTransportReViewInfoData(transportReViewInfo); // 添加
				}
			} else {
				// This branch copies everything left. When nothing new arrived, count equals
				// stateList.size() and the loop adds nothing.
				for (int i = count; i < stateList.size(); i++) {
					TransportReViewInfo transportReViewInfo = new TransportReViewInfo();
					transportReViewInfo.setState(stateList.get(i)); // 状态
					transportReViewInfo.setReviewDate(reviewDateList.get(i)); // 审核批次
					transportReViewInfo.setSchools(schoolsList.get(i)); // 驾校
					transportReViewInfo.setStartTrainPeople(startTrainPeopleList
							.get(i)); // 派车人数
					adapter.addTransportReViewInfoData(transportReViewInfo); // 添加
				}
			}
		} catch (Exception e) {
			// An index error from a shorter parallel list stops the copy. Rows added before it
			// stay in the adapter.
			e.printStackTrace();
		}
	}

	// 初始化适配器,listView
	public void initializeAdapter() {
		// Builds a fresh row list from the parallel lists. Both branches add every index of
		// stateList: with exactly 10 entries the first loop takes 0 to 9, and any other size takes
		// all of them, including none for an empty list. Callers run on the main thread and follow
		// it with setAdapter.
		List<TransportReViewInfo> listTransportReview = new ArrayList<TransportReViewInfo>();
		try {
			if (stateList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					TransportReViewInfo transportReViewInfo = new TransportReViewInfo();
					transportReViewInfo.setState(stateList.get(i)); // 状态
					transportReViewInfo.setReviewDate(reviewDateList.get(i)); // 审核批次
					transportReViewInfo.setSchools(schoolsList.get(i)); // 驾校
					transportReViewInfo.setStartTrainPeople(startTrainPeopleList
							.get(i)); // 派车人数
					listTransportReview.add(transportReViewInfo);
				}
			} else {
				for (int i = 0; i < stateList.size(); i++) {
					TransportReViewInfo transportReViewInfo = new TransportReViewInfo();
					transportReViewInfo.setState(stateList.get(i)); // 状态
					transportReViewInfo.setReviewDate(reviewDateList.get(i)); // 审核批次
					transportReViewInfo.setSchools(schoolsList.get(i)); // 驾校
					transportReViewInfo.setStartTrainPeople(startTrainPeopleList
							.get(i)); // 派车人数
					listTransportReview.add(transportReViewInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The new adapter keeps this list object, so later loadMoreData calls append to it.
		adapter = new ListViewAdapter(listTransportReview);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change. For example, a reload that returned 7 has its footer
		// removed on the first touch-scroll, and ListView ignores removing a footer it doesn't
		// have.
		if (ListPageCount < 10) {
			listView.removeFooterView(loadMoreView); // 加载完后把底部布局去掉
		}
	}

	/**
	 * Required by OnScrollListener. Nothing is done while scrolling.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	//定义listview适配器内部类
	private class ListViewAdapter extends BaseAdapter {
		/**
		 * The adapter uses the list it was given without copying it, so addTransportReViewInfoData
		 * grows getCount directly.
		 */
		private List<TransportReViewInfo> listItems;

		public ListViewAdapter(List<TransportReViewInfo> items) {
			listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		/**
		 * Row positions serve as IDs, since rows have no stable key apart from their index in the
		 * parallel lists.
		 */
		public long getItemId(int position) {
			return position; // 当前位置
		}

		/**
		 * Inflates a new row view on each call, fills the four text fields from the row at
		 * position, and sets the checkbox to match the selection.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.transportreviewlist_item, null);

			TextView textState = (TextView) view.findViewById(R.id.id_state);
			textState.setText(listItems.get(position).getState());
			TextView textSchool = (TextView) view.findViewById(R.id.id_School);
			textSchool.setText(listItems.get(position).getSchools());
			TextView textReviewDate = (TextView) view
					.findViewById(R.id.id_reviewDate);
			textReviewDate.setText(listItems.get(position).getReviewDate());
			TextView textStartTrain = (TextView) view
					.findViewById(R.id.id_startTrainPeople);
			textStartTrain.setText(listItems.get(position)
					.getStartTrainPeople());

			CheckBox check = (CheckBox) view.findViewById(R.id.checkBoxEdit);
			// Making the view ID equal to the row position lets the listener record the index
			// through getId() and find the previously checked box again with
			// findViewById(listItemCheckPosition).
			check.setId(position);

			// Keeps a single selection. Checking a box first unchecks the old one if its view is
			// still in the hierarchy; that fires the old box's listener, which sets -1, and then
			// the new position is stored. Unchecking a box sets -1.
			check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						if (listItemCheckPosition != -1) {
							CheckBox tempButton = (CheckBox) findViewById(listItemCheckPosition);
							if (tempButton != null) {
								tempButton.setChecked(false);
							}
						}
						buttonView.setChecked(true);
						listItemCheckPosition = buttonView.getId();
						System.out.println("listItemCheckPosition1:"
								+ listItemCheckPosition);
					} else {
						listItemCheckPosition = -1;
					}
				}
			});
			// The state is set after the listener is attached, so checking the box here runs the
			// same listener code.
			if (position == (listItemCheckPosition)) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			return view;
		}

		/**
		 * Only appends. The caller has to call notifyDataSetChanged afterwards.
		 */
		public void addTransportReViewInfoData(
				TransportReViewInfo TransportReViewInfo) {
			this.listItems.add(TransportReViewInfo);
		}
	}

	// 转运审核
	private class TransportReViewInfo {
		/**
		 * A row holds only the four displayed values. The review ID, batch code and school number
		 * for the same row stay in the parallel lists at the same index.
		 */
		private String state; // 状态
		private String schools; // 驾校
		private String reviewDate; // 审核批次
		private String startTrainPeople; // 派车人数

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getSchools() {
			return schools;
		}

		public void setSchools(String schools) {
			this.schools = schools;
		}

		public String getReviewDate() {
			return reviewDate;
		}

		public void setReviewDate(String reviewDate) {
			this.reviewDate = reviewDate;
		}

		public String getStartTrainPeople() {
			return startTrainPeople;
		}

		public void setStartTrainPeople(String startTrainPeople) {
			this.startTrainPeople = startTrainPeople;
		}
	}

	// 转运无锡审核
	private class ProgressThreadTransportForWUXI extends Thread {
		/**
		 * Stores its handler, then sends the checked row's school number, review ID and batch,
		 * together with the user name, operationType, reviewType and reviewReason. On a positive
		 * reply count it reloads page 1 and reports STATE_FINISH, or STATE_ERROR when
		 * interfaceClass.isError is set. Otherwise it reports STATE_ERROR2.
		 */
		public void run() {
			try {
				// The handler is stored in the shared field first, so cancelling the dialog can
				// clear it while the call is running.
				handlerTransportWUXI = handlerTransportWUXI1;
				if (reviewType.equals("审核"))
					reviewType = "审核";
				result = interfaceClass.TransportCheckSubjectsForWUXI(
						MemberInfoValues.UserName,
						schoolsNoList.get(listItemCheckPosition),
						reViewIDList.get(listItemCheckPosition),
						reviewDateList.get(listItemCheckPosition),
						StaticValue.operationType, reviewType, reviewReason);
				// The text before "||" is parsed as the count. For example, a reply of 1||text
				// gives 1 > 0 and counts as success. A reply whose first part is not a number
				// throws and ends in the catch as STATE_ERROR.
				if (Integer.parseInt(result.split("\\|\\|")[0]) > 0) {
					// All seven lists are cleared before the reload, because GetReViewList fills
					// the lists it is given. Starting from empty keeps the indexes aligned, and
					// page 1 is not stacked on the old rows.
					stateList.clear();
					schoolsList.clear();
					schoolsNoList.clear();
					reviewDateList.clear();
					startTrainPeopleList.clear();
					reViewIDList.clear();
					reViewQHList.clear();
					System.out.println(">0");
					ListPageCount = interfaceClass.GetReViewList("", "",
							StaticValue.operationType, "", "", "待审核", 1,
							stateList, schoolsList, reviewDateList,
							startTrainPeopleList, reViewIDList, reViewQHList,
							schoolsNoList);
					// Resetting the page makes the next load-more tap ask for page 2.
					pageInt = 1;
					if (interfaceClass.isError) {
						Message msg = handlerTransportWUXI.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerTransportWUXI.sendMessage(msg);
						// Dismiss runs after the message is posted, from this worker thread.
						myDialog.dismiss();
					} else {
						Message msg = handlerTransportWUXI.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerTransportWUXI.sendMessage(msg);
						myDialog.dismiss();
					}
				} else {
					Message msg = handlerTransportWUXI.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR2);
					msg.setData(b);
					handlerTransportWUXI.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception reports STATE_ERROR. If the dialog was cancelled, the handler
				// field is null, this block throws too, and only the first exception is printed.
				try {
					Message msg = handlerTransportWUXI.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportWUXI.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs on the main thread. STATE_ERROR2 shows interfaceClass.errorMessage and rebuilds the
	 * list from lists that were not reloaded. STATE_ERROR shows the message and closes the
	 * activity. STATE_FINISH shows the reply's message and rebuilds from the fresh page 1.
	 */
	private Handler handlerTransportWUXI1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR2) { // 审核未成功，重新加载列表
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				finish();
			}
			if (state == STATE_FINISH) {
				// The footer is added only when the reload returned exactly 10 and no footer is
				// attached.
				if (ListPageCount == 10 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadMoreView); // 加载底部布局
				}
				// Shows the part after "||". For example, a reply of 1||text shows "text". Both
				// parts come from the same result the worker parsed.
				Toast.makeText(getApplicationContext(), result.split("\\|\\|")[1], Toast.LENGTH_SHORT).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	// 转运扬州审核
	private class ProgressThreadTransportForYANGZHOU extends Thread {
		/**
		 * Same flow and reply format as the Wuxi thread, but it sends a Yangzhou-specific type
		 * name in place of operationType.
		 */
		public void run() {
			try {
				if (reviewType.equals("审核"))
					reviewType = "审核";
				handlerTransportYANGZHOU = handlerTransportYANGZHOU1;
				String type = "";
				// Maps the screen's review type to the name this call takes. For example, "科二审核"
				// becomes "科二学时审核". Any other value leaves type as "".
				if ("开班审核".equals(StaticValue.operationType)) {
					type = "科一开班审核";
				} else if ("科一审核".equals(StaticValue.operationType)) {
					type = "科一学时审核";
				} else if ("科二审核".equals(StaticValue.operationType)) {
					type = "科二学时审核";
				} else if ("科三审核".equals(StaticValue.operationType)) {
					type = "科三学时审核";
				}
				result = interfaceClass.TransportCheckSubjectsForYangZhou(
						MemberInfoValues.UserName,
						schoolsNoList.get(listItemCheckPosition),
						reViewIDList.get(listItemCheckPosition),
						reviewDateList.get(listItemCheckPosition), type,
						reviewType, reviewReason);
				if (Integer.parseInt(result.split("\\|\\|")[0]) > 0) {
					stateList.clear();
					schoolsList.clear();
					schoolsNoList.clear();
					reviewDateList.clear();
					startTrainPeopleList.clear();
					reViewIDList.clear();
					reViewQHList.clear();
					ListPageCount = interfaceClass.GetReViewList("", "",
							StaticValue.operationType, "", "", "待审核", 1, stateList,
							schoolsList, reviewDateList, startTrainPeopleList,
							reViewIDList, reViewQHList, schoolsNoList);
					pageInt = 1;
					if (interfaceClass.isError) {
						Message msg = handlerTransportYANGZHOU.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerTransportYANGZHOU.sendMessage(msg);
						myDialog.dismiss();
					} else {
						Message msg = handlerTransportYANGZHOU.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerTransportYANGZHOU.sendMessage(msg);
						myDialog.dismiss();
					}
				} else {
					Message msg = handlerTransportYANGZHOU.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR2);
					msg.setData(b);
					handlerTransportYANGZHOU.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerTransportYANGZHOU.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportYANGZHOU.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same outcomes as the Wuxi handler: STATE_ERROR2 rebuilds and stays, STATE_ERROR closes the
	 * activity, STATE_FINISH shows the reply message and rebuilds.
	 */
	private Handler handlerTransportYANGZHOU1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR2) { // 审核未成功，重新加载列表
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				finish();
			}
			if (state == STATE_FINISH) {
				if (ListPageCount == 10 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadMoreView); // 加载底部布局
				}
				Toast.makeText(getApplicationContext(),
						result.split("\\|\\|")[1], Toast.LENGTH_SHORT).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	// 转运开班审核
	private class ProgressThreadTransportOpenClass extends Thread {
		/**
		 * Sends the checked row's review ID, batch code (reViewQH) and school number, together
		 * with reviewType and reviewReason. Here the reply is a plain integer with no "||" part. A
		 * value above 0 reloads page 1 and reports STATE_FINISH; anything else reports
		 * STATE_ERROR.
		 */
		public void run() {
			try {
				handlerTransportOpenClass = handlerTransportOpenClass1;
				// *******************盐城或泰州*******************//
				if (ConfigClass.CITYNAME.equals("盐城")
						|| ConfigClass.CITYNAME.equals("泰州"))
					result = AllowAndBackInterface
							.ke1KaiXunShenHeYCAndTZ(
									reViewIDList.get(listItemCheckPosition),
									reViewQHList.get(listItemCheckPosition),
									schoolsNoList.get(listItemCheckPosition), reviewType,
									reviewReason);
				// *******************盐城或泰州*******************//
				if (Integer.parseInt(result) > 0) {
					stateList.clear();
					schoolsList.clear();
					schoolsNoList.clear();
					reviewDateList.clear();
					startTrainPeopleList.clear();
					reViewIDList.clear();
					reViewQHList.clear();
					ListPageCount = interfaceClass.GetReViewList("", "",
							StaticValue.operationType, "", "", "待审核", 1, stateList,
							schoolsList, reviewDateList, startTrainPeopleList,
							reViewIDList, reViewQHList, schoolsNoList);
					pageInt = 1;
					Message msg = handlerTransportOpenClass.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportOpenClass.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTransportOpenClass.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportOpenClass.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerTransportOpenClass.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportOpenClass.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * STATE_ERROR shows a fixed failure toast and closes the activity. STATE_FINISH adds the
	 * footer when needed, shows a fixed success toast, clears the selection and rebuilds the list.
	 */
	private Handler handlerTransportOpenClass1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
				finish();
			}
			if (state == STATE_FINISH) {
				if (ListPageCount == 10 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadMoreView); // 加载底部布局
				}
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	// 转运科一审核
	private class ProgressThreadTransportSubjectA extends Thread {
		/**
		 * Same as the class-opening thread, but it calls the subject-one hours review with the
		 * review ID, school number, reviewType and reviewReason, without the batch code.
		 */
		public void run() {
			try {
				handlerTransportSubjectA = handlerTransportSubjectA1;
				// *******************盐城或泰州*******************//
				if (ConfigClass.CITYNAME.equals("盐城")
						|| ConfigClass.CITYNAME.equals("泰州"))
					result = AllowAndBackInterface
							.ke1XueShiShenHeYCAndTZ(reViewIDList
									.get(listItemCheckPosition), schoolsNoList
									.get(listItemCheckPosition), reviewType, reviewReason);
				// *******************盐城或泰州*******************//
				if (Integer.parseInt(result) > 0) {
					stateList.clear();
					schoolsList.clear();
					schoolsNoList.clear();
					reviewDateList.clear();
					startTrainPeopleList.clear();
					reViewIDList.clear();
					reViewQHList.clear();
					ListPageCount = interfaceClass.GetReViewList("", "",
							StaticValue.operationType, "", "", "待审核", 1, stateList,
							schoolsList, reviewDateList, startTrainPeopleList,
							reViewIDList, reViewQHList, schoolsNoList);
					pageInt = 1;
					Message msg = handlerTransportSubjectA.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportSubjectA.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTransportSubjectA.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportSubjectA.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerTransportSubjectA.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportSubjectA.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike the other subject handlers, STATE_ERROR here only shows the toast: the activity stays
	 * open and the list is left as it was.
	 */
	private Handler handlerTransportSubjectA1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				if (ListPageCount == 10 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadMoreView); // 加载底部布局
				}
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	// 转运科二审核
	private class ProgressThreadTransportSubjectB extends Thread {
		/**
		 * Subject-two variant of the same flow. It calls ke2XueShiShenHeYCAndTZ with the checked
		 * row's review ID and school number.
		 */
		public void run() {
			try {
				handlerTransportSubjectB = handlerTransportSubjectB1;
				// *******************盐城或泰州*******************//
				if (ConfigClass.CITYNAME.equals("盐城")
						|| ConfigClass.CITYNAME.equals("泰州"))
					result = AllowAndBackInterface
							.ke2XueShiShenHeYCAndTZ(reViewIDList
									.get(listItemCheckPosition), schoolsNoList
									.get(listItemCheckPosition), reviewType, reviewReason);
				// *******************盐城或泰州*******************//
				if (Integer.parseInt(result) > 0) {
					stateList.clear();
					schoolsList.clear();
					schoolsNoList.clear();
					reviewDateList.clear();
					startTrainPeopleList.clear();
					reViewIDList.clear();
					reViewQHList.clear();
					ListPageCount = interfaceClass.GetReViewList("", "",
							StaticValue.operationType, "", "", "待审核", 1, stateList,
							schoolsList, reviewDateList, startTrainPeopleList,
							reViewIDList, reViewQHList, schoolsNoList);
					pageInt = 1;
					Message msg = handlerTransportSubjectB.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportSubjectB.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTransportSubjectB.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportSubjectB.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerTransportSubjectB.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportSubjectB.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * STATE_ERROR closes the activity after the toast. STATE_FINISH rebuilds from page 1 with the
	 * selection cleared.
	 */
	private Handler handlerTransportSubjectB1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
				finish();
			}
			if (state == STATE_FINISH) {
				if (ListPageCount == 10 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadMoreView); // 加载底部布局
				}
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	// 转运科三审核
	private class ProgressThreadTransportSubjectC extends Thread {
		/**
		 * Subject-three variant of the same flow. It calls ke3XueShiShenHeYCAndTZ with the checked
		 * row's review ID and school number.
		 */
		public void run() {
			try {
				handlerTransportSubjectC = handlerTransportSubjectC1;
				// *******************盐城或泰州*******************//
				if (ConfigClass.CITYNAME.equals("盐城")
						|| ConfigClass.CITYNAME.equals("泰州"))
					result = AllowAndBackInterface
							.ke3XueShiShenHeYCAndTZ(reViewIDList
									.get(listItemCheckPosition), schoolsNoList
									.get(listItemCheckPosition), reviewType, reviewReason);
				// *******************盐城或泰州*******************//
				if (Integer.parseInt(result) > 0) {
					stateList.clear();
					schoolsList.clear();
					schoolsNoList.clear();
					reviewDateList.clear();
					startTrainPeopleList.clear();
					reViewIDList.clear();
					reViewQHList.clear();
					ListPageCount = interfaceClass.GetReViewList("", "",
							StaticValue.operationType, "", "", "待审核", 1, stateList,
							schoolsList, reviewDateList, startTrainPeopleList,
							reViewIDList, reViewQHList, schoolsNoList);
					pageInt = 1;
					Message msg = handlerTransportSubjectC.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportSubjectC.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTransportSubjectC.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportSubjectC.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerTransportSubjectC.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportSubjectC.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same outcomes as the subject-two handler: failure closes the activity, success rebuilds the
	 * list and clears the selection.
	 */
	private Handler handlerTransportSubjectC1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
				finish();
			}
			if (state == STATE_FINISH) {
				if (ListPageCount == 10 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadMoreView); // 加载底部布局
				}
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				listItemCheckPosition = -1;
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	// 开线程提交选择学员:调用转运列表接口
	private class ProgressThreadTransportTrailList extends Thread {
		/**
		 * Clears the student lists, stores its handler, then fetches page 1 of the tapped row's
		 * students. It sends the row's review ID and school number, plus the submission type from
		 * selectTrialType. The photos are then downloaded one after another on this thread, so the
		 * dialog stays up until the last request ends.
		 */
		public void run() {
			try {
				studentNoList.clear();
				studentIDList.clear();
				studentNameList.clear();
				studentIDCardList.clear();
				trialTypeList.clear();
				trialCarList.clear();
				signUpList.clear();
				studentPhotoUrlList.clear();
				handlerTransportTrailList = handlerTransportTrailList1;
				// ListPageCount now holds the student count result, replacing the review list's
				// value.
				ListPageCount = interfaceClass.GetTrailList(
						reViewIDList.get(position2),
						selectTrialType(StaticValue.operationType), "",
						schoolsNoList.get(position2), 1, studentNoList,
						studentNameList, studentIDCardList, trialTypeList,
						trialCarList, signUpList, studentPhotoUrlList,
						studentIDList);

				// 加载学员照片
				isAllowImageLoad.clear();
				// Both lists are pre-filled to the student count, so set(i) below can write each
				// photo at its student's index. The static photo list is emptied here before each
				// fill.
				studentPhotoBitList.clear();
				try {
					for (int i = 0; i < studentNoList.size(); i++) {
						isAllowImageLoad.add(true);
						studentPhotoBitList.add(null);
					}
					// One HTTP request per student, in order. An exception stops the loop in the
					// empty catch; later students keep a null bitmap and a true flag.
					for (int i = 0; i < studentNoList.size(); i++) {
						studentPhotoBitList.set(i, getUrLBiteMap(
								studentPhotoUrlList.get(i), i,
								isAllowImageLoad));
					}
				} catch (Exception e) {
				}
				// The outcome depends only on interfaceClass.isError after GetTrailList. A failed
				// photo never turns the result into an error.
				if (interfaceClass.isError) {
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportTrailList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportTrailList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportTrailList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * STATE_ERROR shows interfaceClass.errorMessage and stays on the list. STATE_FINISH opens
	 * TrialListActivity with the students and the tapped row's details.
	 */
	private Handler handlerTransportTrailList1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				// 跳转到学员界面
				final Intent intent = new Intent(
						TransportReviewListActivity.this, TrialListActivity.class);
				// With CLEAR_TOP, if TrialListActivity is already in the task, the activities
				// above it are closed rather than a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				// Every key and type put here has to match what TrialListActivity reads. The
				// row-level values below are taken at position2 from the current parallel lists.
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putStringArrayList("studentNoList", studentNoList);
				bundle.putStringArrayList("studentIDList", studentIDList);
				bundle.putStringArrayList("studentNameList", studentNameList);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList);
				bundle.putStringArrayList("trialTypeList", trialTypeList);
				bundle.putStringArrayList("trialCarList", trialCarList);
				bundle.putStringArrayList("studentPhotoUrlList",studentPhotoUrlList);
				bundle.putStringArrayList("signUpList", signUpList);
				bundle.putString("listName", listName);
				bundle.putString("peopleNum", startTrainPeopleList.get(position2));
				bundle.putString("reviewDate", reviewDateList.get(position2));
				bundle.putString("reviewID", reViewIDList.get(position2));
				bundle.putString("studentState", stateList.get(position2));

				bundle.putString("schoolNo", schoolsNoList.get(position2));
				bundle.putString("strStartDate", "");
				bundle.putString("strEndDate", "");

				// ArrayList<Boolean>无法直接传递，转为布尔数组
				boolean[] allowArray = new boolean[isAllowImageLoad.size()];
				// The flags are copied index by index, so allowArray[i] belongs to the same
				// student as studentPhotoBitList.get(i).
				for (int i = 0; i < isAllowImageLoad.size(); i++) {
					allowArray[i] = isAllowImageLoad.get(i);
				}
				bundle.putBooleanArray("allowArray", allowArray);

				intent.putExtras(bundle);
				// Prints the time the next screen is started to standard output.
				System.out.println(new Date());
				startActivity(intent);
			}
		}
	};
 
	
	// 返回选择的转运类型
	private String selectTrialType(String selectType) {
		// Turns a review type into the matching submission type for GetTrailList. For example,
		// "科一审核" becomes "科一送审". Any other value, including "", is returned unchanged.
		String reviewType = "";
		if ("开班审核".equals(selectType)) {
			reviewType = "开班送审";
		} else if ("科一审核".equals(selectType)) {
			reviewType = "科一送审";
		} else if ("科二审核".equals(selectType)) {
			reviewType = "科二送审";
		} else if ("科三审核".equals(selectType)) {
			reviewType = "科三送审";
		} else {
			reviewType = selectType;
		}
		return reviewType;
	}

	// 返回加载图片
	private Bitmap getUrLBiteMap(String imageAddress, int position,
			ArrayList<Boolean> isAllowImageLoad) {
		// Builds the photo request from the city's base address, the student's image path and the
		// placeholder drawable's size, then decodes the HTTP response into a Bitmap. On any
		// failure it sets that student's flag to false and returns null. The stream and connection
		// are closed in finally.
		Bitmap bitmap = null;
		String photoUrl = "";
		URL imageUrl = null;

		// A city missing from this chain leaves photoUrl as "", so the request is just
		// imageAddress followed by the size parameters.
		if ("无锡".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo1.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("盐城".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo2.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("泰州".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo3.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("宿迁".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo4.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("扬州".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo5.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("常州".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo6.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("镇江".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo7.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		} else if ("徐州".equals(ConfigClass.CITYNAME)) {
			photoUrl = "http://photo8.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource returns no bitmap and only fills outWidth
		// and outHeight. The placeholder's size is taken this way without loading its pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto,
				opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth;
		int height = opts.outHeight;

		// For example, a path of a/b.jpg with a 120 x 160 placeholder gives the base followed by
		// a/b.jpg&width=120&height=160.
		String url = photoUrl + imageAddress + "&width=" + width + "&height="
				+ height;
		try {
			imageUrl = new URL(url);
		} catch (Exception e) {
			// A malformed address clears the flag here and leaves imageUrl null. openConnection
			// below then throws, and the second catch clears the same flag again.
			isAllowImageLoad.set(position, false);
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			is = conn.getInputStream();
			// decodeStream returns null when the body is not an image. In that case the flag stays
			// true even though no bitmap came back.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			isAllowImageLoad.set(position, false);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	// 活动被系统回收时保存数据
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The shared values are written through SaveAndReadAllPublicData, then the two lists under
		// fixed keys. onRestoreInstanceState reads back with the same helper and the same keys.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("DSNameList", DSNameList);
		outState.putStringArrayList("DSNOList", DSNOList);
		super.onSaveInstanceState(outState);
	}

	// 读取被系统回收的活动数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The lifecycle calls this between onStart and onResume, so the shared values are back
		// before onResume starts the reload that depends on them.
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		DSNameList = savedInstanceState.getStringArrayList("DSNameList");
		DSNOList = savedInstanceState.getStringArrayList("DSNOList");
	}

	// 开线程获取待审核列表
	private class ProgressThreadReviewList extends Thread {
		/**
		 * The full reload: it clears the parallel lists, resets pageInt to 1 and fetches page 1
		 * with the "待审核" (pending) state filter. It reports STATE_ERROR when
		 * interfaceClass.isError is set or any exception occurs, otherwise STATE_FINISH.
		 */
		public void run() {
			try {
				stateList.clear();
				schoolsList.clear();
				reviewDateList.clear();
				startTrainPeopleList.clear();
				reViewIDList.clear();
				reViewQHList.clear();
				schoolsNoList.clear();
				handlerReviewList = handlerReviewList1;
				pageInt = 1;
				ListPageCount = interfaceClass.GetReViewList("", "",
						StaticValue.operationType, "", "", "待审核", 1, stateList,
						schoolsList, reviewDateList, startTrainPeopleList,
						reViewIDList, reViewQHList, schoolsNoList);

				if (interfaceClass.isError) {
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * STATE_ERROR shows the message, rebuilds the list from whatever the lists hold, which may be
	 * empty after the clear, and removes the footer. STATE_FINISH keeps the footer when
	 * ListPageCount is 10 or more, removes it below 10, and rebuilds the list.
	 */
	private Handler handlerReviewList1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				try {
					initializeAdapter();
					listView.setAdapter(adapter);
					listView.removeFooterView(loadMoreView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (state==STATE_FINISH) {
				try {
					if (ListPageCount >= 10) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadMoreView); // 加载底部布局
						}
					} else {
						listView.removeFooterView(loadMoreView); // 加载完后把底部布局去掉
					}
					initializeAdapter();
					listView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	// 恢复或获取焦点
	@Override
	public void onResume() {
		// The list reloads every time the screen comes to the front: on first start, and again
		// when coming back from TrialListActivity. The analytics agent is told about the resume
		// before the reload starts.
		super.onResume();
		MobclickAgent.onResume(this);
		myDialog = new ProgressDialog(TransportReviewListActivity.this);
		myDialog.setMessage("加载中，请稍候....");
		myDialog.setTitle("请稍候");
		new ProgressThreadReviewList().start();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_CANCEL);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					handlerReviewList = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 暂停或者失去焦点
	@Override
	public void onPause() {
		// Reports the pause to the analytics agent and records the event named by the given
		// string.
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "YGSH");
	}
}
