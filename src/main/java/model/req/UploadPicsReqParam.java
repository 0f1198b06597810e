/*
 * Same shape as the single-image request, but it posts to /api/images and keys its one File as
 * files in the file map.
 */
package model.req;

import java.io.File;
import java.util.Map;

public class UploadPicsReqParam extends BaseReqParam {
    /**
     * Holds one File despite the plural key; getFile and setFile read and write this field.
     */
    private File files;

    public UploadPicsReqParam(){
        path = "/api/images";
    }

    public UploadPicsReqParam(File file){
        path = "/api/images";
        this.files = file;
    }

    @Override
    public  Map<String,String> exportAsDictionary(){
        Map<String,String> map = super.exportAsDictionary();
        return map;
    }
    @Override
    public  Map<String, File> exportAsDictFile(){
        Map<String, File> map = super.exportAsDictFile();
        map.put("files", files);
        return map;
    }

    public File getFile() {
        return files;
    }

    public void setFile(File file) {
        this.files = file;
    }
}
