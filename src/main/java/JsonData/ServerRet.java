/*
 * Wraps the list of per-day Datainfo records under a public data field.
 */
package JsonData;

import java.util.ArrayList;

public class ServerRet {
	//data 是由多个Datainfo类组成的数组
	public ArrayList<Datainfo> data;
	@Override
	public String toString(){
		return "ServerRet [ data="+data+"]";
	}

}
