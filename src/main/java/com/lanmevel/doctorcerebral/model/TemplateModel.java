/*
 * Nests four static parts of a template: body-sign items with frequencies, a daily note, visit
 * points grouped into phases, and the template's identity.
 */
package com.lanmevel.doctorcerebral.model;

import java.util.List;

/**
 * 作用:编辑模板返回
 */
public class TemplateModel extends BaseModel {
    public static class BodySigns extends BaseModel {
        public int itemId;
        public int freq;
    }

    public static class Dailynote extends BaseModel {
        public String otherNote;
        public List<Integer> noteIds;
    }

    /**
     * Each entry in phases lists the item ids for one time point, and one cycleUnit applies to all
     * of them.
     */
    public static class VisitPoints extends BaseModel {
        public int cycleUnit;
        public List<Phasess> phases;
    }

    public static class Templ extends BaseModel {
        /**
         * diseaseId is text, while both template ids are ints.
         */
        public String diseaseId;
        public int stdTemplId;
        public String templName;
        public int templId;
    }

    public static class Phasess extends BaseModel {
        public int timePoint;
        public List<Integer> itemIds;
    }
    public List<BodySigns> bodySigns;
    public Dailynote dailynote;
    public VisitPoints visitPoints;
    public Templ templ;

}
