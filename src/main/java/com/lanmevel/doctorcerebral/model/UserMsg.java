/*
 * Holds a list of messages, and each Msg reports through isread() whether it is unread.
 */
package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;
import java.util.List;

public class UserMsg extends BaseModel {
	public List<Msg> list;

	public class Msg extends BaseModel implements Serializable {
		public String createTime;
		public long id;
		public int lastPage;
		public String title;
		public int isread;
		public String appContent;

		/**未读**/
		public boolean isread() {
			// Any value other than 1, including 0 or a negative number, counts as unread.
			return isread != 1;
		}
	}
}
