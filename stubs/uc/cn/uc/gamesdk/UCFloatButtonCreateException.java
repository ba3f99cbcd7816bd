// Stand-in for the UC game SDK (sign-in service): thrown when the float button can't be created.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
