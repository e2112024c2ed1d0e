/*
 * Pairs a permission's display name with its explanatory message.
 */
package app.permission.model;

public class PermissionItem {

	public String message;
	public String name;

	public PermissionItem(String name, String message) {
		this.message = message;
		this.name = name;
	}

}
