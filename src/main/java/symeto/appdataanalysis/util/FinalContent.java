/*
 * Shared constants, plus a mutable log switch that MyLog checks before every write.
 */
package symeto.appdataanalysis.util;

public class FinalContent {
	public static boolean logflag = true;// 日志打印开关
	public static final boolean CATCH_EXCEPTION = true;// 异常控制器开启开关
	public static final String NET_TYPE_URL = "content://telephony/carriers/preferapn";
}
