package model.resp;

/**
 * Data of a school switch; no field of it is read.
 */
public class SwitchSchoolRespParamData {
}
