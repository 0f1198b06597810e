/*
 * Reuses the add-fence screen to edit an existing fence. After the parent has built the map, it
 * replaces the title, fills the name and radius from the intent's extras, and sends an update
 * keyed by the "uuid" extra instead of a create.
 */
package ui.guardianship;

import android.os.Bundle;

import com.android.volley.Request;
import com.evderen.R;

import model.req.EditFenceSettingReqParam;
import model.resp.EditFenceSettingRespParam;

import net.FastReqGenerator;

/**
 * 修改电子围栏：与添加界面相同，按列表传来的围栏填好，保存时 POST 到 /api/fencesetting/{uuid}。
 */
public class EditElectronicFence extends AddElectronicFence {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.map_edit_fence);
        tv_fence_name.setText(getIntent().getStringExtra("title"));
        // Setting the text fires afterTextChanged, so the stored radius is drawn on the map at
        // once.
        et_radius.setText(getIntent().getStringExtra("radius"));
    }

    @Override
    protected Request<?> saveRequest(String title, String radius) {
        // Keeps the fence's "status" extra, with 1 when absent, the same value a new fence gets.
        EditFenceSettingReqParam req = new EditFenceSettingReqParam(getIntent().getStringExtra("uuid"), title,
                String.valueOf(latitude), String.valueOf(longitude), radius, getIntent().getIntExtra("status", 1));
        return new FastReqGenerator<EditFenceSettingRespParam>().genPostRequest(req,
                EditFenceSettingRespParam.class, this.<EditFenceSettingRespParam>saveListener());
    }
}
