package model.req;

import java.util.Map;

/**
 * Requests the teachers of one class; the class id, given at construction or through setClassUuid,
 * goes out under "classUuid".
 */
public class GetTeacherReqParam  extends BaseReqParam{

    /**
     * classUuid stays null here, and export puts that null unless setClassUuid is called first.
     */
    public GetTeacherReqParam()
    {
        this.path= "/api/class/teacher";
    }
    public GetTeacherReqParam(String classUuid)
    {
        this.path= "/api/class/teacher";
        this.classUuid=classUuid;
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        ResultDict.put("classUuid", this.classUuid);
        return ResultDict;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    private String classUuid;
}
