/*
 * Holds one service's name and numeric id; the name starts as "", so reading it before any set
 * gives "" rather than null.
 */
package com.fentavo.Setter_Getter;

/**
 * A service a community offers.
 */
public class Cumminity_Services {

    private String ServiceName = "";
    private int ServiceId;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }

    public void setServiceId(int ServiceId) {
        this.ServiceId = ServiceId;
    }
}
