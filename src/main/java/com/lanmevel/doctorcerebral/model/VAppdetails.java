/*
 * Details of one application: image items, a profile, past history, case records, medicines and a
 * list of application-to-disease relations, plus status and time strings. Every nested type is
 * static, so each can be created without a VAppdetails instance.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.List;

public class VAppdetails extends BaseModel {
    public Pics[] items;
    public Profile profile;
    public PastHistory pastHistory;
    public Cases cases;
    public Medicines medicines;
    public List<Relation> relations;

    public String applyTime;
    /**
     * Kept as text here, unlike the int visitStatus in Customer.Apply and TimeLine.Apply.
     */
    public String visitStatus;
    public String reasonDesc;
    public String finishTime;


    public static class Text extends BaseModel {
        public String name;
        public String standard;
        public String dosage;
        /**
         * Named dosage_form, while TimeLine.Text names the matching field dosage_from.
         */
        public String dosage_form;
        public long imgId;
        public int num;
    }

    public static class Medicines extends BaseModel {
        /**
         * Held as arrays rather than the Lists used by TimeLine.Medicines.
         */
        public Pics[] pics;
        public Text[] text;
    }

    public static class Items extends BaseModel {
        public Pics[] medPics;
    }

    public static class Cases extends BaseModel {
        public String leaveHosDate;
        public String casesDate;

        public Pics[] leaveHosPics;
        public Pics[] casesPics;
    }

    public static class PastHistory extends BaseModel {
        public String[] disease;
        public String[] surgical;
        public String[] allergy;
    }

    public static class Profile extends BaseModel {
        public int sickId;
        public String headshot;
        public String smallHeadshot;
        public String name;
        public int sex;
        public String birthday;
        /**
         * Stored alongside birthday, and nothing here derives one from the other.
         */
        public int age;
    }

    /**
     * 申请单与疾病关系
     */
    public static class Relation extends BaseModel {

        public String szSubject;
        public String expectedFinishTime;
        public String szSubjectName;
        public String diseaseName;
        public String disease;
        public String visitStartDate;
        /**
         * An int here, while Pending.applyId is a long.
         */
        public int applyId;
        public String applyTime;
    }
}
