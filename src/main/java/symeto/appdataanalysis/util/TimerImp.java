/*
 * Runs an ITimerCallBack on the background thread of this object's own java.util.Timer, first
 * after a delay and then once per period. Constructors only store the settings; nothing runs until
 * start schedules this task.
 */
package symeto.appdataanalysis.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义Timer继承于TimerTask
 * 
 */
public class TimerImp extends TimerTask {

	public interface ITimerCallBack {
		public void exectue();
	}

	private Timer timer = new Timer();
	private long delay;
	private long period;
	private ITimerCallBack itcb;

	/**
	 * Delay and period both default to 5000 ms.
	 */
	public TimerImp(ITimerCallBack itcb, Context context) {
		this(5L * 1000, 5L * 1000, itcb);
	}

	/**
	 * 
	 * @param delay
	 *            延迟的时间
	 * @param period
	 *            执行的周期时间
	 * @param itcb
	 */
	public TimerImp(long delay, long period, ITimerCallBack itcb) {
		this.delay = delay;
		this.period = period;
		this.itcb = itcb;
	}

	/**
	 * 周期由外部传入（毫秒），延迟固定为5秒
	 */
	public TimerImp(long periodtime, ITimerCallBack itcb, Context context) {
		this(5L * 1000, periodtime, itcb);
	}

	/**
	 * A TimerTask can be scheduled only once, so a second call throws IllegalStateException.
	 */
	public void start() {
		// Task对象中执行的任务;
		// delay:到规定的时间后执行，毫秒数
		// period:定时任务的执行周期，毫秒数
		timer.schedule(this, delay, period);
	}

	@Override
	public void run() {
		if (itcb != null) {
			itcb.exectue();
		}

	}
}
