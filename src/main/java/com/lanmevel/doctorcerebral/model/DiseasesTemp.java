/*
 * Names one entry by id and name and lists its Templates.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.ArrayList;

public class DiseasesTemp extends BaseModel {
    public String id;
    public String name;
    public ArrayList<Templates> templates;
}
