/*
 * One image record with ids, image and thumb strings, remarks and a status code.
 */
package com.lanmevel.doctorcerebral.model;

public class Pics extends BaseModel {
    public int imgId;
    public String img;
    public String thumb;
    public int itemId;
    public String remarks;
    public int status;
}
