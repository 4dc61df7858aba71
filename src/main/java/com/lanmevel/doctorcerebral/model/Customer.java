/*
 * Groups a list of Apply records with one SickProfile, and Apply entries can be sorted by
 * visitStatus.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.List;

public class Customer extends BaseModel {
    public List<Apply> applyList;
    public SickProfile sickProfile;

    public class Apply extends BaseModel implements Comparable<Apply> {
        public int applyId;
        public String applyTime;
        public String expFinishTime;
        public String finishTime;
        public int visitStatus;
        public String szSubject;

        @Override
        public int compareTo(Apply aply) {
            // Sorts ascending by subtracting the two statuses: for example, 2 against 6 gives -4,
            // so the entry with status 2 sorts first.
            return visitStatus - aply.visitStatus;
        }
    }

    public class SickProfile extends BaseModel {
        public String headshot;
        public String name;
        public String smallHeadshot;
    }
}
