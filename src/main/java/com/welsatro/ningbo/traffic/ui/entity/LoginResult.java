/*
 * Gathers a login reply: version and login status codes, user identity and contact strings,
 * download and code addresses, a city list and vehicle fields, on top of BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginResult extends BaseResult {

    private static final long serialVersionUID = 3113139428826881482L;

    public int VersonStatue;

    /**
     * Defaults to -1, so a result where this field was never assigned can be told apart from one
     * holding 0.
     */
    public int LoginStatue = -1;

    public String LoginLogo;

    public String LoginName;

    public String LoginId;

    public String PackageId;

    public String DownloadAdd;

    public String Password;

    public String DocumentId;

    /**
     * Starts as an empty string rather than null, so string calls on it work before it is set.
     */
    public String PhoneNumber = "";

    public String Rank;

    public String DisplayContent;

    public String RecommandContent;

    public String CityCount;

    public ArrayList<CityInfo> items;

    public String PhoneNumberContact;

    public String IdentityCard;

    public String Updateconten;
    public String OwnCity;
    public String TwoDimensionCodeAdd;
    public String Hphm;
    public String Fdjh;

    public String Hpzl;
    
    //回滚功能的版本 
    public String RollbackAdd;

    /**
     * Inner class for one city; its coordinates are kept as strings, so they need parsing before
     * numeric use.
     */
    public class CityInfo implements Serializable {
        private static final long serialVersionUID = -3428230987227264679L;

        public String CityName;

        public String CityLon;

        public String CityLat;

        public String CityId;
    }

}
