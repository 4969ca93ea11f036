/*
 * Wraps one UserData under the public userinfo field, with a readable toString.
 */
package JsonData;

public class ServerUser {
	
	public UserData userinfo;
	@Override
	public String toString(){
		return "ServerUser [ userinfo="+userinfo+"]";
	}
	
}
