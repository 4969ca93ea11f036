/* Stand-in for the ShareSDK sign-in and share service: the base of the SDK's page helpers; the stand-in
 * shows no pages, so only the creation hook is left. */
package cn.sharesdk.framework;

public class FakeActivity {
	public void onCreate() {
	}
}
