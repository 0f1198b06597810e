/*
 * Moment creation response whose data is an AddMomentModel instance.
 */
package model.resp;

public class AddMomentRespParam extends BaseRespParam {
    public AddMomentModel data;

}
