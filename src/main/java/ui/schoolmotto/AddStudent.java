/*
 * Collects a student's name, phone and class, submits them with a PUT request, and closes on
 * success. onCreate wires the views and starts a GET request for the user's classes, which fills
 * list. Tapping the class field opens a PickerDialog of those class names, and the chosen name is
 * mapped back to a uuid kept in classUuid. The save button then sends the name, the phone and that
 * uuid. Three underline images mark the active input: the line under the focused text field, or
 * under the class field once it is tapped, turns blue and the other two turn grey.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.AddStudentReqParam;
import model.req.GetClassByUserReqParam;
import model.resp.AddStudentRespParam;
import model.resp.GetClassByUserRespParam;
import model.resp.GetClassByUserRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import view.PickerDialog;

/**
 * @decription： 添加学生
 */
public class AddStudent extends TitleActivity {

    /**
     * Filled once by getClassList. The picker's choices and the name-to-uuid lookup both read it.
     */
    private List<GetClassByUserRespParamData> list = new ArrayList<>();
    private ImageView image_line1;
    private ImageView image_line2;
    private ImageView image_line3;
    private EditText et_student_name;
    private EditText et_student_phone;
    private TextView et_teacher_class;
    private Button btn_save;
    private PickerDialog pickerDialog;
    // 所选班级的uuid，添加学生时传给后台
    private String classUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        setTitle(R.string.add_student);

        // 设置内容界面
        setContentView(R.layout.add_student);
        initViews();
        initListener();
        // Until this response arrives, list is empty and the class picker offers no choices.
        getClassList();
    }

    private void getClassList() {
        //获取所主管班级列表
        GetClassByUserReqParam req = new GetClassByUserReqParam();
        // 获取请求的数据
        FastReqGenerator<GetClassByUserRespParam> mgr = new FastReqGenerator<GetClassByUserRespParam>();

        Request<GetClassByUserRespParam> request = mgr.genGetRequest(req,
                GetClassByUserRespParam.class,
                new FastReqListener<GetClassByUserRespParam>() {

                    @Override
                    public void onSuccess(GetClassByUserRespParam response) {
                        Logger.d("onSuccess--->" + response.data);
                        Toast.makeText(mContext, "hah", Toast.LENGTH_SHORT)
                                .show();
                        // Appends the classes as returned. Nothing needs redrawing, because the
                        // picker reads the list each time it opens.
                        list.addAll(response.data);
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the list stays empty, no message is shown, and classUuid can
                        // then never be set.
                        Logger.d("onFail--->" + error);
                    }
                });
        executeRequest(request);
    }

    private void initViews() {
        et_student_name = getView(R.id.et_student_name);
        et_student_phone = getView(R.id.et_student_phone);
        et_teacher_class = getView(R.id.et_teacher_class);

        // 输入框下面的线条
        image_line1 = getView(R.id.image_line1);
        image_line2 = getView(R.id.image_line2);
        image_line3 = getView(R.id.image_line3);

        btn_save = getView(R.id.btn_save);

    }

    private void initListener() {
        btn_save.setOnClickListener(this);
        et_teacher_class.setOnClickListener(this);

        // 输入框下面的线条
        et_student_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus changes the lines. Losing focus leaves them alone, because
                // the next field's listener or the class tap repaints all three.
                if (hasFocus) {
                    image_line1.setImageResource(R.drawable.line_blue);
                    image_line2.setImageResource(R.drawable.line_grey);
                    image_line3.setImageResource(R.drawable.line_grey);
                }
            }
        });
        et_student_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    image_line1.setImageResource(R.drawable.line_grey);
                    image_line2.setImageResource(R.drawable.line_blue);
                    image_line3.setImageResource(R.drawable.line_grey);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                addStudent();
                break;

            case R.id.et_teacher_class:
                // 选择主管班级
                {

                    // A new dialog is built on every tap.
                    pickerDialog = new PickerDialog(mContext);
                    pickerDialog.show();
                    // 设置标题
                    pickerDialog.setPickerTitle(R.string.chhose_class);
                    // Names are taken from list in order, so the default selection at index 0 is
                    // the first class returned.
                    List<String> list_className = new ArrayList<String>();
                    for (int i = 0; i < list.size(); i++) {
                        list_className.add(list.get(i).getName());
                    }
                    pickerDialog.setPickerContent(list_className);
                    pickerDialog.setPickerSelected(0);// 默认选中第一项
                    pickerDialog
                            .setPickerSelectListener(new PickerDialog.PickerSelectListener() {

                                @Override
                                public void handleSelect(String selectedTxt) {

                                    // Shows the chosen name, then scans every class for that name.
                                    // If two classes share a name, the uuid of the last match
                                    // wins. classUuid changes only here, so it stays null until a
                                    // class has been picked.
                                    et_teacher_class.setText(selectedTxt);
                                    //根据班级名字传班级的UUID
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getName().equals(selectedTxt)){
                                            classUuid = list.get(i).getUuid();
                                        }
                                    }
                                }

                            });
                    // 班级下面的线条
                    image_line1.setImageResource(R.drawable.line_grey);
                    image_line2.setImageResource(R.drawable.line_grey);
                    image_line3.setImageResource(R.drawable.line_blue);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called from the save button.
     */
    private void addStudent() {
        //添加学生
        AddStudentReqParam req = new AddStudentReqParam(et_student_phone.getText().toString(),et_student_name.getText().toString(),classUuid);

        // 获取返回内容
        FastReqGenerator<AddStudentRespParam> mgr = new FastReqGenerator<AddStudentRespParam>();
        // The fields are sent exactly as typed, with no check here, and classUuid is null if no
        // class was picked.
        Request<AddStudentRespParam> request = mgr.genPutRequest(req,
                AddStudentRespParam.class,
                new FastReqListener<AddStudentRespParam>() {

                    @Override
                    public void onSuccess(AddStudentRespParam response) {
                        Logger.d("onSuccess--->" + response);
                        Toast.makeText(mContext, R.string.save_success,
                                Toast.LENGTH_SHORT).show();

                        // Closes only after the server confirms. On failure the form stays filled
                        // and the error text is shown in a toast.
                        AddStudent.this.finish();

                    }

                    @Override
                    public void onFail(String error) {
                        Logger.d("onFail--->" + error);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
        // 添加学生接口
        executeRequest(request);
    }

}
