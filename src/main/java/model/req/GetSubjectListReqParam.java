/*
 * Names the subject-list endpoint; exportAsDictionary adds no keys beyond those of the base class.
 */
package model.req;

import java.util.Map;

public class GetSubjectListReqParam extends BaseReqParam{

    public GetSubjectListReqParam()
    {
        this.path= "/api/subject";
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        return ResultDict;
    }


}
