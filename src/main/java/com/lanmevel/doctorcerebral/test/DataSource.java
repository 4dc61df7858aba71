/*
 * Builds a new list of three Templates objects, each with only its template name set, in the order
 * aaa, bbb, ccc; every call creates fresh objects.
 */
package com.lanmevel.doctorcerebral.test;

import com.lanmevel.doctorcerebral.model.Templates;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    public static List<Templates> getTems(){

        List<Templates> list = new ArrayList<>();

        Templates te = new Templates();
        te.setTemplName("aaa");
        Templates te1 = new Templates();
        te1.setTemplName("bbb");
        Templates te2 = new Templates();
        te2.setTemplName("ccc");

        list.add(te);
        list.add(te1);
        list.add(te2);

        return list;
    }

}
