package model.resp;

/**
 * Data of a new moment; no field of it is read, only the result.
 */
public class AddMomentModel {
}
