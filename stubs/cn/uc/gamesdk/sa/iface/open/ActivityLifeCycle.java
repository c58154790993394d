// Stand-in for the UC game SDK: the activity lifecycle events passed to UCGameSdk.lifeCycle.
package cn.uc.gamesdk.sa.iface.open;

public enum ActivityLifeCycle {
	LIFE_ON_CREATE, LIFE_ON_RESUME, LIFE_ON_PAUSE
}
