// Stand-in for the UC game SDK (sign-in service).
package cn.uc.gamesdk;

public enum UCOrientation { LANDSCAPE }
