/*
 * Accumulates user properties into one string, appending "||userset::key::value" on each put call.
 */
package symeto.appdataanalysis.entity;

public class UserSet {

	public void put(String userKey, String user_properityValue) {
		userPro += "||userset::" + userKey + "::" + user_properityValue;
	}

	private String userPro = "";

	public String getUserPro() {
		return userPro;
	}
}
