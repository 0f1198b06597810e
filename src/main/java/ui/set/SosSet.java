/*
 * Screen for the emergency-help (SOS) contact. On start, iniData loads the current SOS setting; if
 * an entry exists, it shows that entry's phone, stores its user uuid and switches the button to
 * edit mode. Tapping the phone field loads the guardian list and shows the names in a drop-down,
 * and picking one writes the name into the field and replaces uuid. The add button then sends
 * either an add (PUT) or an edit (POST) request, chosen by flag and aimed at the shared uuid, and
 * the screen closes on success.
 */
package ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;

import java.util.ArrayList;

import model.req.AddSosSettingReqParam;
import model.req.EditSosSettingReqParam;
import model.req.GetGuardianListReqParam;
import model.req.GetSosSettingReqParam;
import model.resp.AddSosSettingRespParam;
import model.resp.EditSosSettingRespParam;
import model.resp.GetGuardianListRespParam;
import model.resp.GetSosSettingRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import view.DownOptionPopupWindow;

public class SosSet extends TitleActivity {

    private Button btn_add;
    private TextView et_phone;
    /**
     * Guardian names shown in the drop-down, in the same order as the response data, so a popup
     * position indexes both.
     */
    private ArrayList<String> namelist;
    /**
     * Target user for add or edit. It stays null until the setting load returns an entry or a
     * guardian is picked, and both request methods send nothing while it is null.
     */
    private String uuid = null;
    /**
     * "1" selects add and "2" selects edit; it starts as add, so a tap made before the setting
     * load returns goes to addSosSet.
     */
    private String flag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.sos_set);
        setRightTextBtn(R.string.instructions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownOptionPopupWindow.getInstance().instructionsopupWindow1(mContext, mRightTxtImgFirstBtn,getResources().getString(R.string.sos_seting));
            }
        });
        // The views must be looked up after the layout is set, and iniData runs last because its
        // callback writes into btn_add and et_phone.
        setContentView(R.layout.sos_set);
        initView();
        initListener();
        iniData();
    }

    private void initView() {
        btn_add = getView(R.id.btn_add);
        et_phone = getView(R.id.et_phone);

    }

    private void initListener() {
        btn_add.setOnClickListener(this);
        // The phone field works as a click target that opens the guardian picker rather than
        // taking typed input.
        et_phone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // The field text only gates the request; add and edit send uuid and fixed values,
                // not this text.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(mContext, R.string.please_input_binding_phone, Toast.LENGTH_SHORT).show();
                } else {

                    if ("1".equals(flag)) {
                        addSosSet();
                    } else {
                        updataSoset();
                    }
                }
                break;
            case R.id.et_phone:
                getGuardianList();
                break;

        }
    }

    /**
     * 获取紧急求助设置
     */
    private void iniData() {
        GetSosSettingReqParam getSosSettingReqParam = new GetSosSettingReqParam();
        FastReqGenerator<GetSosSettingRespParam> fastReqGenerator = new FastReqGenerator<GetSosSettingRespParam>();
        executeRequest(fastReqGenerator.genGetRequest(getSosSettingReqParam, GetSosSettingRespParam.class, new FastReqListener<GetSosSettingRespParam>() {

            @Override
            public void onSuccess(GetSosSettingRespParam getSosSettingRespParam) {
                // Only the first entry of the returned settings is used.
                if (getSosSettingRespParam.data != null && getSosSettingRespParam.data.size() > 0) {
                    et_phone.setText(getSosSettingRespParam.data.get(0).getPhone());
                    // Switches the next button tap to updataSoset and relabels the button "修改".
                    flag = "2";
                    btn_add.setText("修改");

                    uuid = getSosSettingRespParam.data.get(0).getUserUuid();
                } else {
                    // With no stored setting the screen stays in add mode, labelled "添加".
                    flag = "1";
                    btn_add.setText("添加");
                }
            }


            // On failure, flag keeps its value ("1" before the first success) and the button keeps
            // its layout text.
            @Override
            public void onFail(String error) {


            }
        }));
    }

    /**
     * 添加求救信息
     */
    private void addSosSet() {
        // With a null uuid nothing is sent and no message appears; for example, in add mode this
        // holds until a guardian has been picked.
        if (uuid != null) {
            // The fixed values are passed unchanged on every add; the edit request uses the same
            // ones.
            AddSosSettingReqParam addSosSettingReqParam = new AddSosSettingReqParam(uuid, "1100", "1400", "2");
            FastReqGenerator<AddSosSettingRespParam> fastReqGenerator = new FastReqGenerator<AddSosSettingRespParam>();
            executeRequest(fastReqGenerator.genPutRequest(addSosSettingReqParam, AddSosSettingRespParam.class, new FastReqListener<AddSosSettingRespParam>() {

                @Override
                public void onSuccess(AddSosSettingRespParam addSosSettingRespParam) {
                    Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                    // The screen closes only on success; on failure it stays open so the user can
                    // tap again.
                    finish();

                }

                @Override
                public void onFail(String error) {
                    Toast.makeText(mContext, R.string.save_fail, Toast.LENGTH_SHORT).show();

                }
            }));
        }
    }

    /**
     * 修改求救信息
     */
    private void updataSoset() {
        if (uuid != null) {
            EditSosSettingReqParam editSosSettingReqParam = new EditSosSettingReqParam(uuid, "1100", "1400", "2");
            FastReqGenerator<EditSosSettingRespParam> fastReqGenerator = new FastReqGenerator<EditSosSettingRespParam>();
            executeRequest(fastReqGenerator.genPostRequest(editSosSettingReqParam, EditSosSettingRespParam.class, new FastReqListener<EditSosSettingRespParam>() {

                @Override
                public void onSuccess(EditSosSettingRespParam editSosSettingRespParam) {
                    Toast.makeText(mContext, R.string.edit_success, Toast.LENGTH_SHORT).show();
                    finish();

                }

                @Override
                public void onFail(String error) {
                    Toast.makeText(mContext, R.string.edit_fail, Toast.LENGTH_SHORT).show();

                }
            }));
        }
    }
    /**
     * 获取监护人和监护人电话
     */
    private void getGuardianList() {
        GetGuardianListReqParam getGuardianListReqParam = new GetGuardianListReqParam();
        FastReqGenerator<GetGuardianListRespParam> fastReqGenerator = new FastReqGenerator<GetGuardianListRespParam>();
        executeRequest(fastReqGenerator.genGetRequest(getGuardianListReqParam, GetGuardianListRespParam.class, new FastReqListener<GetGuardianListRespParam>() {
            @Override
            public void onSuccess(final GetGuardianListRespParam getGuardianListRespParam) {
                // The list is rebuilt on every tap of the phone field, so it always matches the
                // latest response.
                namelist = new ArrayList<>();
                if (getGuardianListRespParam.data != null && getGuardianListRespParam.data.size() > 0) {
                    for (int i = 0; i < getGuardianListRespParam.data.size(); i++) {
                        String name = getGuardianListRespParam.data.get(i).name;
                        namelist.add(name);
                    }
                }

                if (namelist != null && namelist.size() > 0) {
                    // The popup appears only when at least one guardian name came back.
                    DownOptionPopupWindow.getInstance().showSetPopupWindow(mContext, et_phone, namelist, new DownOptionPopupWindow.OnSelectItemClickListener() {
                        @Override
                        public void onSelectItem(int position) {
                            // The field shows the guardian's name, not a phone number, which is
                            // still enough to pass the emptiness check.
                            et_phone.setText(getGuardianListRespParam.data.get(position).name);
                            // Replaces any uuid loaded from the setting, so the next add or edit
                            // targets the selected guardian.
                            uuid = getGuardianListRespParam.data.get(position).uuid;
                        }
                    });
                }
            }


            // Failures are ignored: no popup and no message.
            @Override
            public void onFail(String error) {
            }
        }));
    }
}
