/*
 * A write-only holder: the three setters store the profile, the version and the day list, and no
 * method in this class reads them back.
 */
package JsonData;

import java.util.ArrayList;

/**
 * The upload payload: the user's profile, the database version and the day records.
 */
public class JsonData_2 {

	private UserData userinfo;
	private String version;
	private ArrayList<Datainfo> data;

	public void setUserinfo(UserData userinfo) {
		this.userinfo = userinfo;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setData(ArrayList<Datainfo> data) {
		this.data = data;
	}
}
