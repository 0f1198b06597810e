package model.resp;

/**
 * Data of a class switch; no field of it is read.
 */
public class SwitchClassRespParamData {
}
