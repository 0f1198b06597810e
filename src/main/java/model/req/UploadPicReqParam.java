/*
 * Sends a single image: the file goes through the file map under the key file, while the string
 * map passes the base entries through with nothing added.
 */
package model.req;

import java.io.File;
import java.util.Map;

public class UploadPicReqParam extends BaseReqParam {
    private File file;

    public UploadPicReqParam(){
        path = "/api/image";
    }

    /**
     * The no-argument form leaves file null until setFile is called.
     */
    public UploadPicReqParam(File file){
        path = "/api/image";
        this.file = file;
    }

    @Override
    public  Map<String,String> exportAsDictionary(){
        Map<String,String> map = super.exportAsDictionary();
        return map;
    }

    @Override
    public  Map<String, File> exportAsDictFile(){
        Map<String, File> map = super.exportAsDictFile();
        map.put("file", file);
        return map;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
