/*
 * Lets the user write a moment, attach pictures and publish it, then closes with RESULT_OK. The
 * add icon opens a full-screen popup that offers the camera, the album or cancel. Each picture
 * that comes back through onActivityResult is uploaded at once. On success its server path is
 * appended to pictures and its download URL is added to the grid. Publishing sends the trimmed
 * text with pictures joined by commas, so only pictures whose upload had already succeeded are
 * sent. The camera, album and cancel cases dismiss the shared popupWindow, which the add-icon case
 * creates.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evderen.App;
import com.evderen.R;
import com.lynnchurch.albumgridview.AlbumGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import model.req.AddMomentReqParam;
import model.req.UploadPicsReqParam;
import model.resp.AddMomentRespParam;
import model.resp.UploadPicRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.SharedPreferencesUtil;

/**
 * 发布一条精彩瞬间（文字和图片），成功后以 RESULT_OK 返回。
 * 图片从相册或相机取得，逐张上传，发布时带上传后的路径。
 */
public class ReleaseMoment extends TitleActivity {
    /**
     * Request codes given to startActivityForResult; onActivityResult uses them to tell a camera
     * shot from an album pick.
     */
    private static final int REQUESTCODE_PICTRUE = 541;
    private static final int REQUESTCODE_CAPTURE = 542;
    private EditText et_body;
    private AlbumGridView gv_pictures;
    private PopupWindow popupWindow;
    /**
     * 已上传图片的服务器路径
     */
    private ArrayList<String> pictures = new ArrayList<>();
    /**
     * Output file of the latest camera request. After RESULT_OK the picture is uploaded from this
     * file, not read from the returned intent.
     */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.release_moment);
        setContentView(R.layout.activity_release_moment);
        et_body = getView(R.id.et_body);
        gv_pictures = getView(R.id.gv_pictures);
        // The no_photo drawable is the placeholder for both the large images and the thumbnails.
        gv_pictures.setDisplayImageOptions(App.getCustomImageOptions(R.drawable.no_photo), App.getCustomImageOptions(R.drawable.no_photo));
        getView(R.id.iv_add_picture).setOnClickListener(this);
        getView(R.id.btn_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_picture:
                View popu_view = LayoutInflater.from(this).inflate(R.layout.popu_view1, null, false);
                popu_view.findViewById(R.id.tv_phone).setOnClickListener(this);
                popu_view.findViewById(R.id.tv_picture).setOnClickListener(this);
                popu_view.findViewById(R.id.cancel).setOnClickListener(this);
                // The popup fills the window and takes focus, so its three buttons are the only
                // targets until it is dismissed.
                popupWindow = new PopupWindow(popu_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                popupWindow.setAnimationStyle(R.style.AnimationFade);
                // Colour 0 is fully transparent, so only the popup layout itself is visible.
                popupWindow.setBackgroundDrawable(new PaintDrawable(0));
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_picture:
                // 相册
                Intent pictureintent = new Intent(Intent.ACTION_PICK, null);
                pictureintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pictureintent, REQUESTCODE_PICTRUE);
                popupWindow.dismiss();
                break;
            case R.id.tv_phone:
                // 相机：照片写入外部缓存目录，经 FileProvider 交给相机
                captureFile = new File(getExternalCacheDir(), App.getTimeStamp() + "moment.jpg");
                Intent captureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // FileProvider.getUriForFile needs this authority to match a provider declared for
                // the app, and the file must be inside a path that provider exposes.
                captureintent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.evderen.fileprovider", captureFile));
                // The write grant lets the camera app write the photo through the content URI.
                captureintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureintent, REQUESTCODE_CAPTURE);
                popupWindow.dismiss();
                break;
            case R.id.cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_release:
                release();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture stops here and uploads nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUESTCODE_CAPTURE) {
            upload(captureFile);
        } else if (requestCode == REQUESTCODE_PICTRUE && data != null) {
            // Album results are content URIs, so the picture is first copied to a local file; if
            // copyPicture returns null, upload does nothing.
            upload(copyPicture(data.getData()));
        }
    }

    /**
     * 把相册返回的图片复制到缓存目录，以便作为文件上传
     */
    private File copyPicture(Uri uri) {
        // Uses the same timestamped naming as the camera, but in the internal cache directory.
        File file = new File(getCacheDir(), App.getTimeStamp() + "moment.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes (it returns -1 at end of
            // stream).
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On an IO error the message is shown and null is returned, which makes upload skip
            // the picture.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        return file;
    }

    /**
     * Uploads one picture and shows a progress dialog until the response arrives; a null file is
     * ignored.
     */
    private void upload(File file) {
        if (file == null) {
            return;
        }
        showProgressDialog(R.string.free_ask_upload_img);
        FastReqGenerator<UploadPicRespParam> mgr = new FastReqGenerator<>();
        mgr.runUploadRequest(new UploadPicsReqParam(file), UploadPicRespParam.class, new FastReqListener<UploadPicRespParam>() {
            @Override
            public void onSuccess(UploadPicRespParam response) {
                dismissProgressDialog();
                // pictures keeps the relative server path for release. The grid gets the full URL:
                // the saved imageDownloadPath (empty if none is saved) plus that path, so prefix P
                // and path x.jpg give Px.jpg.
                pictures.add(response.data.getImagePath());
                ArrayList<String> url = new ArrayList<>();
                url.add(SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", "") + response.data.getImagePath());
                gv_pictures.addLargeImages(url);
                gv_pictures.addThumbnails(url);
            }

            @Override
            public void onFail(String error) {
                dismissProgressDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void release() {
        // The text is trimmed, so whitespace-only input counts as empty and blocks publishing;
        // pictures are optional.
        String text = et_body.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, R.string.please_input_content, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.free_ask_upload_img);
        FastReqGenerator<AddMomentRespParam> mgr = new FastReqGenerator<>();
        // Paths a.jpg and b.jpg are sent as "a.jpg,b.jpg"; with no pictures the string is empty.
        executeRequest(mgr.genPutRequest(new AddMomentReqParam(text, TextUtils.join(",", pictures)), AddMomentRespParam.class, new FastReqListener<AddMomentRespParam>() {
            @Override
            public void onSuccess(AddMomentRespParam response) {
                dismissProgressDialog();
                Toast.makeText(mContext, R.string.release_success, Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen that a moment was added.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissProgressDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
