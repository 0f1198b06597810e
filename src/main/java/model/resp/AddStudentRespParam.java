/*
 * Student add response whose data is a list, not a single object.
 */
package model.resp;

import java.util.List;

public class AddStudentRespParam extends BaseRespParam {
    public List<AddStudentRespParamData> data;
}
