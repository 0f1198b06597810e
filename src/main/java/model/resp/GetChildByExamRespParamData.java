package model.resp;

/**
 * One child's mark and ranking in an exam.
 */
public class GetChildByExamRespParamData {
    private String name;
    /**
     * Mark and ranking arrive as text; parse them before sorting by number.
     */
    private String mark;
    private String ranking;

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getRanking() {
        return ranking;
    }
}
