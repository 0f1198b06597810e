/*
 * Fieldless element type for the student-add response's data list.
 */
package model.resp;

public class AddStudentRespParamData {
}
