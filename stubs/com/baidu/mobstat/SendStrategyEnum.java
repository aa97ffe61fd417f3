// A plain stand-in for the statistics SDK's send strategies; only the one the app uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	ONCE_A_DAY
}
