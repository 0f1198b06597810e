/*
 * Screen for creating a new weekly alarm or editing an existing one; the "isUpadataTime" extra
 * read in initView chooses the mode. The user picks a time in a time-picker dialog and picks
 * weekdays in PickWeekDialogActivity, whose result onActivityResult turns into a slash-joined
 * digit string and a Chinese label. On save, onClick checks the chosen days against other alarms
 * at the same time, which the caller passes in as parallel time and weekday lists, and rejects
 * overlaps with a toast. Otherwise it sends a PUT through saveAlarmSet for a new alarm or a POST
 * through upadataTime for an edit, and closes the screen once the server reports success.
 */
package ui.set;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evderen.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import model.req.AddAlarmSettingReqParam;
import model.req.EditAlarmSettingReqParam;
import model.resp.AddAlarmSettingRespParam;
import model.resp.EditAlarmSettingRespParam;
import model.resp.GetAlarmSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.PickerDialog;

/**
 * Selection state lives in fields between callbacks: str_week_num is set only after the weekday
 * picker returns, so code falls back to the weekdays extra while it is empty.
 */
public class AddAlarm extends TitleActivity {
	private Button btn_save;
	private ImageView image_clock, image_week;
	private LinearLayout ll_clock, ll_week;
	private TextView tv_clock, tv_week;

	private MyTimePickerDialog dialog;

	private String selec = null;
	private String uuid = null;
	private PickerDialog pWeekDialog;

	/**
	 * Weekday digits returned by the picker, sorted in place before they are formatted.
	 */
	private ArrayList<String> numberweek = new ArrayList<>();

	private ArrayList<GetAlarmSettingRespParamData> list = new ArrayList<>();
	/**
	 * For a new alarm, the times and weekday strings of existing alarms; index i in one list
	 * belongs to index i in the other, since the overlap scan reads both with the same index.
	 */
	private ArrayList<String> alarmTimeList = new ArrayList<>();
	private ArrayList<String> weekDays = new ArrayList<>();
	/**
	 * The same pairing for edit mode, where position marks the alarm being edited so the overlap
	 * scan can skip it.
	 */
	private ArrayList<String> alarmTimeListChange = new ArrayList<>();
	private ArrayList<String> weekDaysChange = new ArrayList<>();

	private String isUpadataTime; // 判断是不是点击修改进来的
	private String weekdays; // 修改过来的闹钟星期数字
	private String alarmtime; // 修改时间
	private int position; // 点击位置
	/**
	 * Label shown for the picked days, for example 周一/周三.
	 */
	String str_week;
	/**
	 * Picked days as digits joined by '/', for example "1/3"; null until the picker first returns.
	 */
	String str_week_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.clock_set);
		setContentView(R.layout.add_alarm);
		getSDKVersion();
		initView();
		initListener();
	}

	/**
	 * Build.VERSION.SDK holds the API level as a string; level 11 and above gets the Holo Light
	 * theme. onCreate calls this after setContentView.
	 */
	public void getSDKVersion() {
		String sdkVersion = Build.VERSION.SDK;
		if (Integer.parseInt(sdkVersion) >= 11) {
			setTheme(android.R.style.Theme_Holo_Light);
		}
	}

	private void initView() {
		btn_save = getView(R.id.btn_save);

		ll_clock = getView(R.id.ll_clock);
		ll_week = getView(R.id.ll_week);
		tv_clock = this.getView(R.id.tv_clock);
		tv_week = this.getView(R.id.tv_week);

		image_clock = this.getView(R.id.image_clock);
		image_week = this.getView(R.id.image_week);

		// Edit mode is entered only when the extra equals "1"; any other value, or none, opens the
		// add form.
		Intent intent = getIntent();
		isUpadataTime = intent.getStringExtra("isUpadataTime");
		if ("1".equals(isUpadataTime)) {
			weekDaysChange.clear();
			alarmTimeListChange.clear();
			alarmtime = intent.getStringExtra("alarmtime");
			weekdays = intent.getStringExtra("weekdays");
			uuid = intent.getStringExtra("uuid");
			// position arrives as a string extra and must parse as an int, or Integer.parseInt
			// throws.
			position = Integer.parseInt(intent.getStringExtra("position"));
			alarmTimeListChange = intent
					.getStringArrayListExtra("alarmTimeListChange");
			weekDaysChange = intent.getStringArrayListExtra("weekDaysChange");
			btn_save.setText("修改");
			tv_clock.setText(FunctionUtil.getStrAlarm(alarmtime));
			String str_week = "";
			// Each digit 1 to 7 maps to a Chinese day name, and any other character, such as a '/'
			// separator, is copied unchanged, so "1/3" becomes 周一/周三.
			for (int i = 0; i < weekdays.length(); i++) {
				String str = String.valueOf(weekdays.charAt(i));
				if (str.equals("1")) {
					str_week = str_week + "周一";
				} else if (str.equals("2")) {
					str_week = str_week + "周二";
				} else if (str.equals("3")) {
					str_week = str_week + "周三";
				} else if (str.equals("4")) {
					str_week = str_week + "周四";
				} else if (str.equals("5")) {
					str_week = str_week + "周五";
				} else if (str.equals("6")) {
					str_week = str_week + "周六";
				} else if (str.equals("7")) {
					str_week = str_week + "周日";
				} else {
					str_week = str_week + weekdays.charAt(i);
				}
			}
			tv_week.setText(str_week);
		} else {
			btn_save.setText("保存");
			weekDays.clear();
			alarmTimeList.clear();
			// In add mode the existing alarms' times and weekday strings come from the caller, and
			// weekdays stays null.
			alarmTimeList = intent.getStringArrayListExtra("alarmTimeList");
			weekDays = intent.getStringArrayListExtra("weekDays");
		}
	}

	private void initListener() {
		btn_save.setOnClickListener(this);
		ll_clock.setOnClickListener(this);
		ll_week.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any activity returning RESULT_OK with a listWeek
		// extra updates the selection.
		switch (resultCode) {
			case RESULT_OK :
				numberweek = data.getStringArrayListExtra("listWeek");
				// Sorting as strings matches numeric order for single digits, so ["5","1","3"]
				// becomes 1,3,5 and yields str_week_num "1/3/5" and the label 周一/周三/周五.
				Collections.sort(numberweek);
				str_week = "";
				str_week_num = "";
				for (int i = 0; i < numberweek.size(); i++) {
					// Every element but the last gets a trailing slash, so no separator is left at
					// the end.
					if (i != numberweek.size() - 1) {
						str_week_num = str_week_num + numberweek.get(i) + "/";
						if (Integer.parseInt(numberweek.get(i)) == 1) {
							str_week = str_week + "周一/";
						} else if (Integer.parseInt(numberweek.get(i)) == 2) {
							str_week = str_week + "周二/";
						} else if (Integer.parseInt(numberweek.get(i)) == 3) {
							str_week = str_week + "周三/";
						} else if (Integer.parseInt(numberweek.get(i)) == 4) {
							str_week = str_week + "周四/";
						} else if (Integer.parseInt(numberweek.get(i)) == 5) {
							str_week = str_week + "周五/";
						} else if (Integer.parseInt(numberweek.get(i)) == 6) {
							str_week = str_week + "周六/";
						} else if (Integer.parseInt(numberweek.get(i)) == 7) {
							str_week = str_week + "周日/";
						}
					} else {
						str_week_num = str_week_num + numberweek.get(i);
						if (Integer.parseInt(numberweek.get(i)) == 1) {
							str_week = str_week + "周一";
						} else if (Integer.parseInt(numberweek.get(i)) == 2) {
							str_week = str_week + "周二";
						} else if (Integer.parseInt(numberweek.get(i)) == 3) {
							str_week = str_week + "周三";
						} else if (Integer.parseInt(numberweek.get(i)) == 4) {
							str_week = str_week + "周四";
						} else if (Integer.parseInt(numberweek.get(i)) == 5) {
							str_week = str_week + "周五";
						} else if (Integer.parseInt(numberweek.get(i)) == 6) {
							str_week = str_week + "周六";
						} else if (Integer.parseInt(numberweek.get(i)) == 7) {
							str_week = str_week + "周日";
						}
					}
				}
				tv_week.setText(str_week);
				break;
			default :
				break;
		}
	}

	/**
	 * FLAG carries over between clicks: it starts at 1, becomes 0 once a compared day is missing
	 * from another alarm, and returns to 1 when an overlap is found. The add path saves only while
	 * it is 0.
	 */
	private int FLAG = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_clock :

				// The picker opens at the current hour and minute.
				Calendar c = Calendar.getInstance();
				MyTimePickerDialog.OnTimeSetListener callBack = new MyTimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
										  int minute) {
						String h = hourOfDay + "";
						String m = minute + "";
						// Pads single digits so 7:05 is shown as 07:05; save later reads this text
						// back from tv_clock.
						if (hourOfDay < 10) {
							h = "0" + h;
						}
						if (minute < 10) {
							m = "0" + m;
						}
						tv_clock.setText(h + ":" + m);
					}
				};
				dialog = new MyTimePickerDialog(AddAlarm.this, callBack, c
						.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
						true);
				dialog.show();
				// The underline images mark the clock row as active and the week row as inactive.
				image_clock.setImageResource(R.drawable.line_blue);
				image_week.setImageResource(R.drawable.line_grey);
				break;

			case R.id.ll_week :
				Intent intent = new Intent(this, PickWeekDialogActivity.class);
				// Before the picker has returned once, the stored weekdays (null when adding) are
				// preselected; after that, the latest picked digits are.
				if (TextUtils.isEmpty(str_week_num)) {
					intent.putExtra("selectedWeek", weekdays);
				} else {
					intent.putExtra("selectedWeek", str_week_num);
				}
				startActivityForResult(intent, 1);
				break;

			case R.id.btn_save :
				// Both values are read from the labels, so an empty label means the user has not
				// chosen that part yet.
				String alarm = tv_clock.getText().toString();
				String weeks = tv_week.getText().toString();
				if ("1".equals(isUpadataTime)) {
					if (TextUtils.isEmpty(alarm)) {
						FunctionUtil
								.showToast(mContext, getResources().getString(
										R.string.no_alarm));
						return;
					} else if (TextUtils.isEmpty(weeks)) {
						FunctionUtil.showToast(mContext, getResources()
								.getString(R.string.no_week));
						return;
					} else {
						// The scan runs only when another alarm already uses the same time,
						// compared after the shown time is converted with getAlarmStr.
						if (alarmTimeListChange
								.contains(FunctionUtil.getAlarmStr(alarm))) {
							// 同一时间的其他闹钟若已包含所选星期则提示重复
							for (int i = 0; i < alarmTimeListChange.size(); i++) {
								String str_list = alarmTimeListChange.get(i);
								if (str_list
										.equals(FunctionUtil.getAlarmStr(alarm))) {
									// The alarm being edited sits at index position and is
									// skipped, so keeping its own days does not count as a clash.
									if (i != position) {
										// Newly picked days are compared if the picker was used;
										// otherwise the original weekdays string is. Each
										// character is tested against the other alarm's weekday
										// string after removeLine, and the first hit stops the
										// save.
										if (!TextUtils.isEmpty(str_week_num)) {
											for (int j = 0; j < str_week_num
													.length(); j++) {
												String week_day = weekDaysChange
														.get(i);
												String week_day1 = FunctionUtil
														.removeLine(week_day);
												String week_day_item = String
														.valueOf(str_week_num
																.charAt(j));
												if (week_day1
														.contains(week_day_item)) {
													FunctionUtil.showToast(
															mContext, "闹钟设置重复");
													FLAG = 1;
													return;
												} else {
													FLAG = 0;
												}
											}
										} else {
											for (int j = 0; j < weekdays
													.length(); j++) {
												String week_day = weekDaysChange
														.get(i);
												String week_day1 = FunctionUtil
														.removeLine(week_day);
												String week_day_item = String
														.valueOf(weekdays
																.charAt(j));
												if (week_day1
														.contains(week_day_item)) {
													FunctionUtil.showToast(
															mContext, "闹钟设置重复");
													FLAG = 1;
													return;
												} else {
													FLAG = 0;
												}
											}
										}
									} else {
										continue;
									}
								}
							}
							// Reaching here means no overlap was found; both FLAG branches send
							// the edit with the newly picked days or, if none were picked, the
							// original ones.
							if (FLAG == 0) {
								if (TextUtils.isEmpty(str_week_num)) {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											weekdays);
									return;
								} else {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											str_week_num);
									return;
								}
							} else {
								if (TextUtils.isEmpty(str_week_num)) {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											weekdays);
								} else {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											str_week_num);
								}
								return;
							}
						} else {
							// When no other alarm uses this time, the edit is sent without
							// comparing days.
							if (FLAG == 0) {
								if (TextUtils.isEmpty(str_week_num)) {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											weekdays);
								} else {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											str_week_num);
								}
								return;
							} else {
								if (TextUtils.isEmpty(str_week_num)) {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											weekdays);
								} else {
									upadataTime(
											FunctionUtil.getAlarmStr(alarm),
											str_week_num);
								}
								return;
							}
						}
					}
				} else {
					if (TextUtils.isEmpty(alarm)) {
						FunctionUtil
								.showToast(mContext, getResources().getString(
										R.string.no_alarm));
						return;
					} else if (TextUtils.isEmpty(weeks)) {
						FunctionUtil.showToast(mContext, getResources()
								.getString(R.string.no_week));
						return;
					} else {
						// Here the selection must come from the picker, since weekdays is null in
						// add mode; the label check above ensures the picker has returned a
						// non-empty choice.
						if (alarmTimeList
								.contains(FunctionUtil.getAlarmStr(alarm))) {
							// Only the alarms at the chosen time have their weekdays compared.
							for (int i = 0; i < weekDays.size(); i++) {
								if (!alarmTimeList.get(i).equals(FunctionUtil.getAlarmStr(alarm))) {
									continue;
								}
								// For example, picking "1/3" against an alarm at the same time
								// whose weekday string, after removeLine, contains 3 shows the
								// duplicate toast and saves nothing.
								for (int j = 0; j < str_week_num.length(); j++) {
									String week_day = weekDays.get(i);
									String week_day1 = FunctionUtil
											.removeLine(week_day);
									String week_day_item = String
											.valueOf(str_week_num.charAt(j));
									if (week_day1.contains(week_day_item)) {
										FunctionUtil.showToast(mContext, "闹钟设置重复");
										FLAG = 1;
										return;
									} else {
										FLAG = 0;
										continue;
									}
								}
							}
							// If the scan found no overlap it left FLAG at 0.
							if (FLAG == 0)
								saveAlarmSet(FunctionUtil.getAlarmStr(alarm),
										str_week_num);
						} else {
							// No existing alarm uses this time, so the new alarm is saved without
							// comparing days.
							saveAlarmSet(FunctionUtil.getAlarmStr(alarm),
									str_week_num);
						}

					}
				}
				break;
		}
	}

	/**
	 * Creates the alarm with a PUT request while a progress dialog is shown. The dialog is
	 * dismissed on both outcomes, and only success closes the activity, so after a failure the
	 * user sees the server's message and can retry.
	 */
	private void saveAlarmSet(String alarmTime, String weekDays) {

		showProgressDialog(R.string.free_ask_upload_img);
		AddAlarmSettingReqParam param = new AddAlarmSettingReqParam(alarmTime, weekDays);
		FastReqGenerator<AddAlarmSettingRespParam> mgr = new FastReqGenerator<AddAlarmSettingRespParam>();
		executeRequest(mgr.genPutRequest(param, AddAlarmSettingRespParam.class, new FastReqListener<AddAlarmSettingRespParam>() {
			@Override
			public void onSuccess(AddAlarmSettingRespParam response) {
				dismissProgressDialog();
				Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
				AddAlarm.this.finish();
			}

			@Override
			public void onFail(String errMsg) {
				dismissProgressDialog();
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Sends the edited time and days with status 1 as a POST for the alarm identified by uuid, and
	 * sends nothing when uuid is null. Success closes the screen; failure shows a generic message
	 * and leaves it open.
	 */
	private void upadataTime(String alarmtime, String weekdays) {
		int status = 1;
		if (uuid != null) {
			EditAlarmSettingReqParam upadataReqParam = new EditAlarmSettingReqParam(uuid, alarmtime, weekdays, status);
			FastReqGenerator<EditAlarmSettingRespParam> mgr = new FastReqGenerator<EditAlarmSettingRespParam>();
			executeRequest(mgr.genPostRequest(upadataReqParam, EditAlarmSettingRespParam.class, new FastReqListener<EditAlarmSettingRespParam>() {
				@Override
				public void onSuccess(EditAlarmSettingRespParam response) {
					Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
					AddAlarm.this.finish();
				}

				@Override
				public void onFail(String errMsg) {
					Toast.makeText(mContext, R.string.save_fail, Toast.LENGTH_SHORT).show();
				}
			}));
		}
	}
}
