// Stand-in for the UC game SDK (sign-in service): the listener its calls answer.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
