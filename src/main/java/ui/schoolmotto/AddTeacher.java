/*
 * Collects a new teacher's phone, family name, given name, head-teacher choice and subject, then
 * sends a PUT request that adds the teacher to the class named by the "classUuid" intent extra.
 * onCreate reads the known phone list and FLAG from the intent, binds the views, wires the
 * listeners and then starts a GET for the subject list. The success callback of that GET fills the
 * parallel name and uuid lists and the subjectName array shown by the subject picker. Picking a
 * subject stores its uuid in subjectUuid for addTeacher to send. The submit button runs the checks
 * in onClick and calls addTeacher only when all pass; that screen closes on success.
 */
package ui.schoolmotto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.req.AddTeacherReqParam;
import model.req.GetSubjectListReqParam;
import model.resp.AddTeacherRespParam;
import model.resp.GetSubjectListRespParam;
import model.resp.GetSubjectListRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.ClassDialog;

public class AddTeacher extends TitleActivity {
    private EditText tv_teacher_phone;
    private EditText et_first_name;
    private EditText et_last_name;
    private EditText et_subject;
    private Button btn_submit;
    private EditText et_isheadteacher;

    /**
     * Phone numbers passed in under the "phone" extra; onCreate replaces this empty list with
     * them, and submit rejects a phone equal to any entry.
     */
    private ArrayList<String> phoneList = new ArrayList<>();
    /**
     * Parsed from the string extra "FLAG"; when it is 1 the head-teacher picker refuses the first
     * choice and shows a toast instead of filling the field.
     */
    private int FLAG;
    private ClassDialog dialog;
    private ArrayList<GetSubjectListRespParamData> list_subject = new ArrayList<>();
    /**
     * Filled in the same loop as list_subjectUuid, so index i of both lists names the same
     * subject; the subject picker relies on this pairing.
     */
    private List<String> list_subjectName = new ArrayList<>();
    private List<String> list_subjectUuid = new ArrayList<>();
    /**
     * Array copy of list_subjectName handed to the picker's setItems; it is null until the subject
     * request succeeds.
     */
    private String subjectName[];

    /**
     * Uuid of the picked subject, sent by addTeacher; it stays null until a subject is chosen.
     */
    private String subjectUuid;
    /**
     * Picker items; index 0 is the yes answer, and addTeacher compares the field text against that
     * same literal.
     */
    private String[] choose = {"是", "否"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_taecher);
        setContentView(R.layout.add_teacher);
        phoneList = getIntent().getStringArrayListExtra("phone");
        FLAG = Integer.parseInt(getIntent().getStringExtra("FLAG"));
        initView();
        initListener();
        initData();

    }

    private void initData() {
        GetSubjectListReqParam req = new GetSubjectListReqParam();
        FastReqGenerator<GetSubjectListRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(
                req,
                GetSubjectListRespParam.class,
                new FastReqListener<GetSubjectListRespParam>() {
                    @Override
                    public void onSuccess(GetSubjectListRespParam response) {
                        // Appends the returned subjects, then copies each name and uuid in the
                        // same order.
                        list_subject.addAll(response.data);
                        for (int i = 0; i < list_subject.size(); i++) {
                            list_subjectName.add(list_subject.get(i).getName());
                            list_subjectUuid.add(list_subject.get(i).getUuid());
                        }
                        int size_name = list_subjectName.size();
                        subjectName = list_subjectName.toArray(new String[size_name]);
                    }

                    @Override
                    public void onFail(String error) {
                        FunctionUtil.showToast(mContext, error);
                    }
                }
        ));
    }

    private void initView() {
        btn_submit = getView(R.id.btn_submit);
        tv_teacher_phone = getView(R.id.tv_teacher_phone);
        et_first_name = getView(R.id.et_first_name);
        et_last_name = getView(R.id.et_last_name);
        et_isheadteacher = getView(R.id.et_isheadteacher);
        et_subject = getView(R.id.et_subject);
    }


    private void initListener() {
        btn_submit.setOnClickListener(this);

        et_isheadteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请选择是否为班主任")
                        .setItems(choose, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                // With FLAG 1, position 0 (yes) only shows a toast and leaves the
                                // field unchanged; position 1 is written normally. With any other
                                // FLAG, either choice is written.
                                if (FLAG == 1) {
                                    if (position == 0) {
                                        FunctionUtil.showToast(mContext, "该班级已经添加过班主任!");
                                    } else {
                                        et_isheadteacher.setText(choose[position]);
                                    }
                                } else {
                                    et_isheadteacher.setText(choose[position]);
                                }
                            }
                        });
                builder.create().show();
            }
        });

        et_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请选择所教科目")
                        .setItems(subjectName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                // One position indexes both subjectName and list_subjectUuid; for
                                // example position 2 shows the third name and stores the third
                                // uuid.
                                et_subject.setText(subjectName[position]);
                                subjectUuid = list_subjectUuid.get(position);
                            }
                        });
                builder.create().show();

            }
        });
    }

    //校验输入后提交
    @Override
    public void onClick(View view) {
        // Only the submit button is handled here; the two picker fields have their own listeners.
        switch (view.getId()) {
            case R.id.btn_submit:
                // Fields are checked in display order, and only the first empty one gets a toast,
                // so the user fixes one field per press.
                if (TextUtils.isEmpty(tv_teacher_phone.getText().toString())) {
                    Toast.makeText(mContext, R.string.please_input_taacher_phone, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_first_name.getText().toString())) {
                    Toast.makeText(mContext, "请输入老师的姓", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_last_name.getText().toString())) {
                    Toast.makeText(mContext, "请输入老师的名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_isheadteacher.getText().toString())) {
                    Toast.makeText(mContext, "请选择是否为班主任", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_subject.getText().toString())) {
                    Toast.makeText(mContext, "请选择所教科目", Toast.LENGTH_SHORT).show();
                } else {
                    // Duplicate check uses exact string equality and runs before the format check,
                    // so a known number is reported as a duplicate even if its format is invalid.
                    for (int i = 0; i < phoneList.size(); i++) {
                        if (phoneList.get(i).equals(tv_teacher_phone.getText().toString())) {
                            Toast.makeText(mContext, "您输入了相同的手机号码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The request is sent only when the phone matches the mobile pattern below.
                    if (isMobileNum(tv_teacher_phone.getText().toString())) {
                        addTeacher();
                    } else {
                        Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }


    //验证手机号码
    public static boolean isMobileNum(String mobiles) {
        // This requires 11 digits starting with 1 and then 3 to 9. For example, 17012345678
        // passes and 12012345678 fails.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Value sent as the head-teacher flag: 2 when the field reads "是", 1 otherwise.
     */
    int isHeadTeacher;

    private void addTeacher() {
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        showProgressDialog(R.string.free_ask_upload_img);
        String classUuid = getIntent().getStringExtra("classUuid");
        // The choice is read back from the field text instead of a stored index, so the text must
        // match the literal in choose exactly.
        if (et_isheadteacher.getText().toString().equals("是")) {
            isHeadTeacher = 2;
        } else {
            isHeadTeacher = 1;
        }
        AddTeacherReqParam req = new AddTeacherReqParam(classUuid, tv_teacher_phone.getText().toString(),
                et_first_name.getText().toString(), et_last_name.getText().toString(), isHeadTeacher, subjectUuid);
        FastReqGenerator<AddTeacherRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPutRequest(
                req,
                AddTeacherRespParam.class,
                new FastReqListener<AddTeacherRespParam>() {
                    @Override
                    public void onSuccess(AddTeacherRespParam response) {
                        Logger.d("onSuccess--->" + response);
                        dismissProgressDialog();
                        Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on failure it stays open with the
                        // inputs kept so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        Logger.d("onFail--->" + error);
                        dismissProgressDialog();
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                }
        ));
    }

}
