// Stand-in for the UC game SDK: the status callback (init, exit).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int statusCode, T data);
}
