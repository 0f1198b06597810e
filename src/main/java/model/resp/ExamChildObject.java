/*
 * Exam result entry with date, mark and ranking as strings and a boxed Double average, all read
 * and written through plain accessors.
 */
package model.resp;

public class ExamChildObject {

    private String examDate;
    private String mark;
    private String ranking;
    /**
     * Boxed, so an unset average is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double average;

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
    }
}
