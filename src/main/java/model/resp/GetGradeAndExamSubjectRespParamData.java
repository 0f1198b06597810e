package model.resp;

import java.util.List;

/**
 * An exam of a grade with its subjects.
 */
public class GetGradeAndExamSubjectRespParamData {
    private String uuid;
    private String name;
    /**
     * Null when the answer has no subjects key; check before iterating.
     */
    private List<SubjectObject> subjects;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public List<SubjectObject> getSubjects() {
        return subjects;
    }
}
