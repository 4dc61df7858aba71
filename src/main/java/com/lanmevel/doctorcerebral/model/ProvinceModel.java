package com.lanmevel.doctorcerebral.model;

/**
 * A province from R.string.provinces; passed between screens as the "state" extra.
 */
public class ProvinceModel extends BaseModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
