/*
 * Home screen of menu tiles whose entries and badges come from the menu request, which is sent
 * again on every onResume. type is read once from the saved "type" preference (default 1) and
 * decides which screen each tile opens: parent, teacher or school. Teachers get a switcher for
 * their class and school users one for their school, filled from lists saved in preferences.
 * Picking an entry posts a switch request; only on success is the choice saved to the preferences
 * other screens read, and the menu reloaded. The switcher text is also passed as "class_name" to
 * the statistics screens.
 */
package ui.schoolmotto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import model.req.BaseReqParam;
import model.req.GetMenuAuthReqParam;
import model.req.SwitchClassReqParam;
import model.req.SwitchSchoolReqParam;
import model.resp.BaseRespParam;
import model.resp.GetMenuAuthRespParam;
import model.resp.GetMenuAuthRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.Model.ClazzModel;
import ui.schoolmotto.adapter.SchoolMattoAdapter;
import ui.set.Set;
import ui.set.SetDormancyTime;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.MyDialog;

/**
 * 知信首页：用户的菜单宫格（角标来自菜单接口），同名菜单按角色（1家长 2老师 3学校）进入不同页面；
 * 老师切换班级、学校用户切换学校，选中的班级或学校写入各页面读取的偏好。
 */
public class SchoolMatto extends TitleActivity {
    private GridView gv_menu;
    private TextView tv_switch;
    private ArrayList<GetMenuAuthRespParamData> list_menu = new ArrayList<>();
    private SchoolMattoAdapter adapter;
    /**
     * 1 is parent, 2 is teacher; byRole and the switcher treat any other value as a school user.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.school_matto);
        setContentView(R.layout.school_matto);
        type = (int) SharedPreferencesUtil.getParam(mContext, "type", 1);
        // Only type 3 gets the settings button.
        if (type == 3) {
            setRightTextBtn(R.string.school_matto_set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SchoolMatto.this, Set.class));
                }
            });
        }
        gv_menu = getView(R.id.gv_menu);
        tv_switch = getView(R.id.tv_switch);
        adapter = new SchoolMattoAdapter(this, list_menu);
        gv_menu.setAdapter(adapter);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tiles are matched by their display name; a name that menuTarget does not list
                // opens nothing.
                openMenu(list_menu.get(position).getName());
            }
        });
        initSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到首页时重新取菜单，角标随之更新
        initMenu();
    }

    /**
     * Fetches the menus for the saved uuid. list_menu is cleared and refilled in place because the
     * adapter holds this same list object.
     */
    private void initMenu() {
        GetMenuAuthReqParam req = new GetMenuAuthReqParam((String) SharedPreferencesUtil.getParam(mContext, "uuid", ""));
        FastReqGenerator<GetMenuAuthRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetMenuAuthRespParam.class, new FastReqListener<GetMenuAuthRespParam>() {
            @Override
            public void onSuccess(GetMenuAuthRespParam response) {
                list_menu.clear();
                list_menu.addAll(response.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * menuTarget returns null for an unknown name or for a menu that has no screen for this role,
     * and the tap is then ignored.
     */
    private void openMenu(String name) {
        Class<?> target = menuTarget(name);
        if (target == null) {
            return;
        }
        Intent intent = new Intent(this, target);
        // 推送通知的id列表以目标页面名为键，原样转交
        intent.putExtras(getIntent());
        // The statistics screens receive the name shown in the switcher, which is the selected
        // class or school.
        if (target == LookStatistical.class || target == LookSchoolStatistical.class) {
            intent.putExtra("class_name", tv_switch.getText().toString());
        }
        // 这两个页面自己不清角标计数
        if (target == TeacherClockRecord.class || target == SchoolClockRecord.class) {
            // The counter key is the target's simple class name, for example "TeacherClockRecord",
            // and it is reset to 0 before the screen opens.
            SharedPreferencesUtil.setParam(mContext, target.getSimpleName(), 0);
        }
        startActivity(intent);
    }

    /**
     * Maps a menu name to a screen class, with byRole choosing the parent, teacher or school
     * entry. For example "考勤记录" gives TeacherClockRecord when type is 2. The two feedback names
     * and "精彩瞬间" open the same screen for every role.
     */
    private Class<?> menuTarget(String name) {
        switch (name) {
            case "学校公告":
                return byRole(SchoolAnnouncement.class, TeacherAnnouncement.class, TeacherAnnouncement.class);
            case "班级作业":
                return byRole(GetClassHomeWork.class, ClassHomeWork.class, null);
            case "考勤记录":
                return byRole(ClockRecord.class, TeacherClockRecord.class, SchoolClockRecord.class);
            case "考勤统计":
                return byRole(null, LookStatistical.class, LookSchoolStatistical.class);
            case "成绩分析":
                return byRole(ParentPerformanceAnalysisActivity.class, TeacherPerformanceAnalysis.class, SchoolPerformanceAnalysisActivity.class);
            case "课程表":
                return byRole(TimeTableActivity.class, MakeScheduleActivity.class, null);
            case "信息反馈":
                return byRole(SendedMessageFeedBackActivity.class, SendedMessageFeedBackActivity.class, null);
            case "家长反馈":
            case "教师反馈":
                return ParentMessageBack.class;
            case "学生管理":
                return byRole(null, StudentManager.class, StudentManager.class);
            case "教师管理":
                return byRole(null, null, TeacherManager.class);
            case "休眠时段":
                return byRole(null, SetDormancyTime.class, null);
            case "精彩瞬间":
                return MomentActivity.class;
            default:
                return null;
        }
    }

    /**
     * type 1 takes the parent entry, type 2 the teacher entry, and any other value the school
     * entry; a null entry means that role has no screen.
     */
    private Class<?> byRole(Class<?> parent, Class<?> teacher, Class<?> school) {
        return type == 1 ? parent : type == 2 ? teacher : school;
    }

    /**
     * 老师的班级、学校用户的学校来自登录时保存的列表；尚未选过时默认第一个
     */
    private void initSwitch() {
        ArrayList<ClazzModel> list = switchList(mContext, type);
        // Parents, and users with nothing saved, get no switcher.
        if (type == 1 || list.isEmpty()) {
            tv_switch.setVisibility(View.GONE);
            return;
        }
        // An empty saved name means nothing has been chosen yet.
        String selected = (String) SharedPreferencesUtil.getParam(mContext, type == 2 ? "selectedClassName1" : "selectedSchoolName1", "");
        if (selected.isEmpty()) {
            // The first entry is stored locally only; no switch request is sent for it.
            saveSelected(list.get(0).getUuid(), list.get(0).getName());
        } else {
            tv_switch.setText(selected);
        }
        tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 对话框会改动列表项的选中状态，每次用新列表
                MyDialog dialog = new MyDialog(mContext, type == 2 ? "切换班级" : "切换学校", switchList(mContext, type),
                        R.color.main_color, tv_switch.getText().toString());
                dialog.setMySelectListener(new MyDialog.MySelectListener() {
                    @Override
                    public void handleSelect(String classID, String className, String gradeName) {
                        // Only the id and the name are used; gradeName is ignored.
                        switchTo(classID, className);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 登录时保存的老师班级（type 2）或学校用户的学校（其他）
     */
    static ArrayList<ClazzModel> switchList(Context context, int type) {
        // Teachers read "ClassUuid"+i and "ClassName"+i for i below "listClassSize"; everyone else
        // reads "schoolUuid"+i and "schoolName"+i below "listSchoolSize". For example,
        // listClassSize 2 reads ClassUuid0 and ClassUuid1. A missing key becomes an empty string,
        // and a size of 0 gives an empty list.
        String prefix = type == 2 ? "Class" : "school";
        int size = (int) SharedPreferencesUtil.getParam(context, type == 2 ? "listClassSize" : "listSchoolSize", 0);
        ArrayList<ClazzModel> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ClazzModel model = new ClazzModel();
            model.setUuid((String) SharedPreferencesUtil.getParam(context, prefix + "Uuid" + i, ""));
            model.setName((String) SharedPreferencesUtil.getParam(context, prefix + "Name" + i, ""));
            list.add(model);
        }
        return list;
    }

    /**
     * Local selection and menu change only after the server accepts the switch, so a failure keeps
     * the previous choice and shows the error.
     */
    private void switchTo(final String uuid, final String name) {
        showLoadingDialog();
        BaseReqParam req = type == 2 ? new SwitchClassReqParam(uuid) : new SwitchSchoolReqParam(uuid);
        FastReqGenerator<BaseRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPostRequest(req, BaseRespParam.class, new FastReqListener<BaseRespParam>() {
            @Override
            public void onSuccess(BaseRespParam response) {
                dismissLoadingDialog();
                saveSelected(uuid, name);
                initMenu();
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * Saves the uuid and name under the teacher or school keys and updates the switcher text.
     */
    private void saveSelected(String uuid, String name) {
        if (type == 2) {
            SharedPreferencesUtil.setParam(mContext, "selectedClassUuid", uuid);
            SharedPreferencesUtil.setParam(mContext, "selectedClassName1", name);
            // 课程表只有班主任（chargeType 2）可编辑
            int size = (int) SharedPreferencesUtil.getParam(mContext, "listClassSize", 0);
            // Copies "chargeType"+i (default 1) of the saved class with this uuid into
            // "firstChargeType". If no class matches, the old value stays; if several match, the
            // last one wins.
            for (int i = 0; i < size; i++) {
                if (uuid.equals(SharedPreferencesUtil.getParam(mContext, "ClassUuid" + i, ""))) {
                    SharedPreferencesUtil.setParam(mContext, "firstChargeType", SharedPreferencesUtil.getParam(mContext, "chargeType" + i, 1));
                }
            }
        } else {
            SharedPreferencesUtil.setParam(mContext, "selectedSchoolUuid", uuid);
            SharedPreferencesUtil.setParam(mContext, "selectedSchoolName1", name);
        }
        tv_switch.setText(name);
    }
}
