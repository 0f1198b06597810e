/*
 * Shows and edits three warning switches: device power on/off, low battery and low balance.
 * onCreate builds the views, routes clicks on all three toggles to this activity's onClick, shows
 * a loading dialog and fetches the current settings with a GET request. The success handler sets
 * each toggle from the server's flags. After that, any toggle click posts the current state of all
 * three toggles together as 1/0 flags, so a single change always resends the whole set.
 */
package ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.evderen.R;

import model.req.GetWarningMessageReqParam;
import model.req.SetWarningMessageReqParam;
import model.resp.GetWarningMessageRespParam;
import model.resp.SetWarningMessageRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

/**
 * 报警信息Activity
 * 
 * 
 */
public class AlarmMessage extends TitleActivity {

	private FrameLayout container;
	ToggleButton on_off;// 开关机
	ToggleButton electric_toggleButton;// 电量预警
	ToggleButton insufficient_bill;// 余额不足

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.warning_message);
		// The instructions popup is anchored to the title's right-hand button and is given the
		// container view along with the explanatory text.
		setRightTextBtn(R.string.instructions, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.warning_message_content));
			}
		});
		setContentView(R.layout.alarm_message);
		initView();
		initListener();
		showLoadingDialog();
		initData();
	}

	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		// Starts the container's foreground drawable fully transparent, so nothing is drawn over
		// the content when the screen opens.
		container.getForeground().setAlpha(0);// 0~255透明度值
		on_off = getView(R.id.on_off);
		electric_toggleButton = getView(R.id.electric);
		insufficient_bill = getView(R.id.insufficient_bill);
	}

	private void initListener() {
		on_off.setOnClickListener(this);
		electric_toggleButton.setOnClickListener(this);
		insufficient_bill.setOnClickListener(this);
	}
	
	private void initData() {
		GetWarningMessageReqParam getWarningMessageReqParam = new GetWarningMessageReqParam();
		FastReqGenerator<GetWarningMessageRespParam> fastReqGenerator = new FastReqGenerator<GetWarningMessageRespParam>();
		// The loading dialog shown in onCreate is dismissed in both callbacks, so a failed fetch
		// does not leave it on screen.
		executeRequest(fastReqGenerator.genGetRequest(getWarningMessageReqParam, GetWarningMessageRespParam.class, new FastReqListener<GetWarningMessageRespParam>(){
			@Override
			public void onSuccess(GetWarningMessageRespParam resp) {
				dismissLoadingDialog();
				if(resp != null) {
					// Only a value of exactly 1 turns a switch on; 0 or any other number leaves it
					// off. For example, lowBalance 2 shows as unchecked.
					if(1==resp.data.getLowBalance()) {
						insufficient_bill.setChecked(true);
					} else {
						insufficient_bill.setChecked(false);
					}
					if(1==resp.data.getLowBattery()) {
						electric_toggleButton.setChecked(true);
					} else {
						electric_toggleButton.setChecked(false);
					}
					if(1==resp.data.getPowerSwitch()) {
						on_off.setChecked(true);
					} else {
						on_off.setChecked(false);
					}
				}
			}

			@Override
			public void onFail(String result) {
				dismissLoadingDialog();
				FunctionUtil.showToast(mContext, result);
			}
		}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A ToggleButton flips its checked state before the click listener runs, so isChecked
		// already holds the new position here. Every case sends the same triple. For example,
		// turning low battery on while the others are off posts device 0, lowPower 1 and
		// lowBalance 0.
		switch (v.getId()) {
		case R.id.on_off:// 开关机开关
			updateNoticeState(checkState(on_off.isChecked()),
					checkState(electric_toggleButton.isChecked()),
					checkState(insufficient_bill.isChecked()));
			break;
		case R.id.electric:// 低电量开关
			updateNoticeState(checkState(on_off.isChecked()),
					checkState(electric_toggleButton.isChecked()),
					checkState(insufficient_bill.isChecked()));
			break;
		case R.id.insufficient_bill:// 余额不足开关
			updateNoticeState(checkState(on_off.isChecked()),
					checkState(electric_toggleButton.isChecked()),
					checkState(insufficient_bill.isChecked()));
			break;
		default:
			break;
		}
	}

	/**
	 * 修改通知状态
	 * 
	 * @param device
	 *            设备开关机
	 * @param lowPower
	 *            设备低电量
	 * @param lowBalance
	 *            账户余额不足
	 */
	private void updateNoticeState(final int device, final int lowPower,
			final int lowBalance) {
		// The request constructor takes the flags in the reverse order of this method's
		// parameters: lowBalance, lowPower, device.
		SetWarningMessageReqParam setWarningMessageReqParam = new SetWarningMessageReqParam(lowBalance, lowPower, device);
		FastReqGenerator<SetWarningMessageRespParam> fastReqGenerator = new FastReqGenerator<SetWarningMessageRespParam>();
		executeRequest(fastReqGenerator.genPostRequest(setWarningMessageReqParam, SetWarningMessageRespParam.class, new FastReqListener<SetWarningMessageRespParam>(){
			@Override
			public void onSuccess(SetWarningMessageRespParam resp) {
				// A toast is the only feedback; the toggles keep the clicked position whether the
				// post succeeds or fails.
				FunctionUtil.showToast(mContext, R.string.set_success);
			}

			@Override
			public void onFail(String result) {
				FunctionUtil.showToast(mContext, result);
			}
		}));
	}

	/**
	 * Converts a checked state into the 1/0 flag that the server compares against.
	 */
	private int checkState(boolean check) {
		return check ? 1 : 0;
	}

}
