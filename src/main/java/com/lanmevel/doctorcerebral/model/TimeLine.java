/*
 * Timeline of one follow-up, holding the current Apply status, the template's cycle settings, the
 * daily notes and a list of Phases. Each phase carries its check item values, pictures and
 * medicines, along with integer flags for progress, commenting, editing and report upload. Every
 * nested type except Dailynote is an inner class tied to a TimeLine instance.
 */
package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeLine extends BaseModel implements Serializable {

    public Apply apply;
    /**
     * Declared as ArrayList rather than List, so any other List implementation has to be copied
     * in.
     */
    public ArrayList<Dailynote> dailynotes;
    public List<Phases> phases;
    public Templ templ;


    public class Apply extends BaseModel {
        public int visitStatus; // 2进行中 3病例已暂停 6申请中
        public String reasonDesc; //病例暂停后会有，三种：预算不足,医院外住院了 ,病人有效联系人4天无应答 返回对应中文，无以下备注
        public String visitStartDate;  //随访开始的时间
        public String expFinishTime;   //失访,服用至少时间
        public String finishTime;
        public int fuZhenStatus;               //未完成随访时候用
        public int submittedRate;           //提交百分比
        /**
         * A long, matching the type of Phases.phaseId.
         */
        public long curPhaseId;            //阶段
        public int curTimePoint;         //阶段
        public String curVisitDate;        //阶段 日期

        public int reportStatus; //统一提交进度
    }

    public class Templ extends BaseModel {

        // 必传 cycleUnit 3
        // 必传 cycleLength 6
        public int cycleUnit;
        /**
         * An int that sits beside cycleUnit.
         */
        public int cycleLength;
        public int templId;
        public String templName;
    }

    public class Phases extends BaseModel {
        public long phaseId;           //随访阶段
        public int fuZhenStatus;                  //随访状态
        public String visitDate; //随访时间
        public int timePoint;

        public List<CheckItems> checkItems;  //必传，可不填
        public List<Pics> checkPics;
        public Medicines medicines;           //必传

        //进度条
        public int submittedRate;

        //医生评论
        public int commentable; // 0， 评论   1无法评论
        /**
         * Read together with commentable, since editing is allowed only while there is no comment.
         */
        public int editable;  //0可编辑，1不可编辑  没评论的时候才能编辑

        //化验单上面处方报告上传 0,无上传1有上传
        public int reportStatus;
    }

    /**
     * 处方
     */
    public class Medicines extends BaseModel {
        public List<Text> text;
        public List<Pics> pics;
    }

    public class Text extends BaseModel {
        public String name;
        public String standard;
        public String dosage;
        public String dosage_from;
        /**
         * A long here, while Pics.imgId is an int.
         */
        public long imgId;
        public int num;
    }

    /**
     * Static and Serializable but not a BaseModel, so it can be built without a TimeLine instance.
     */
    public static class Dailynote implements Serializable {
        public int noteId;
        public String content;
        public String otherNote;
    }


    public class CheckItems extends BaseModel {
        public int itemId;
        public String value;
        /**
         * Pairs a text value with an integer warn level, like ReportCheckItem.Checkitemvalues.
         */
        public int warnLevel;
    }
}
