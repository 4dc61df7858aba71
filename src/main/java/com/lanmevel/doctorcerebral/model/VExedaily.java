/*
 * Daily data holding unwell items, daily notes grouped under one disease, and a list of Bodysign
 * entries.
 */
package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;
import java.util.List;

public class VExedaily extends BaseModel {
	public UnwellItems unwellItems;
	public DailyNotes dailyNotes;
	public List<Bodysign> bodysigns;

	public static class DailyNotes extends BaseModel implements Serializable {
		public String diseaseId;
		public String diseaseName;
	    public List<Note> notes;

	    public static class Note {
		    public int noteId;
		    /**
		     * An int here, but a String in DailyNote and in TimeLine.Dailynote.
		     */
		    public int otherNote;
		    public String content;
	    }
    }

	public static class DailyNote extends BaseModel implements Serializable {
		public int noteId;
		public String otherNote;
		public String content;
	}

	public static class UnwellItems extends BaseModel implements Serializable {
		public String diseaseId;
		public String diseaseName;

		/**
		 * Items2 and Option are only declared here; UnwellItems holds no field of either type.
		 */
		public static class Items2 {
			public int itemId;
			public String zhName;
			public int[] type;

			public static class Option {
				public String title;
				public String value;
			}
		}
	}
}
