/*
 * Serializable carrier for a renter's identity-card details (fields prefixed id), driving-licence
 * details (prefixed license), a contact name and a mobile number; OrderDetail holds one, so it
 * travels inside that object's intent extra.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;

public class Driver implements Serializable {

    /**
     * The dates are boxed Long values, so they stay null until they are assigned.
     */
    public Long idBirthDate;
    public Long idExpirationDate;
    public Long idSignDate;
    public String idBackImage;
    public String idAddress;
    public String idGender;
    public String idName;
    public String idFrontImage;
    public String idNation;
    public String idNumber;
    public String idSignOrganization;

    public Long licenseBirthDate;
    public Long licenseEndDate;
    public Long licenseFirstReceiveDate;
    public Long licenseStartDate;
    public String licenseAddress;
    public String licenseGender;
    public String licenseImage;
    public String licenseName;
    public String licenseNumber;
    public String licenseNationality;
    public String licenseVehicleType;
    public String name;
    public String mobile;
}
