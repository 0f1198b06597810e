/*
 * No fields; it serves as the teacher-add response's data type.
 */
package model.resp;

public class AddTeacherRespParamData {
}
