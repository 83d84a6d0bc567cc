/*
 * Forces a log4j daily rollover at every midnight, even when nothing is being logged. Each
 * instance adds itself to a shared static set in its constructor and removes itself in close(). A
 * daemon timer, first armed by the static initializer, fires at the next midnight and has every
 * registered appender write one INFO line through its own logger. That write gives the inherited
 * rollover check a chance to run, and then the task re-arms the timer one day later.
 */
package pl.zenvarix.util;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ForcedDailyRollingFileAppender extends DailyRollingFileAppender {
    private static Logger logger = Logger.getLogger(ForcedDailyRollingFileAppender.class);
    private static Timer timer = null;
    private static Set appenders = new HashSet();
    private static Calendar calendar;

    static {
        // start from midnight of the current day; schedule() moves it to the next one
        calendar = Calendar.getInstance();
        // Clearing both hour fields and AM_PM together is needed so that no leftover hour field
        // brings the time back on recalculation.
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.HOUR);
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        schedule();
    }

    static void schedule() {
        logger.debug("schedule() " + calendar.getTime());

        // When called from the timer task itself, cancelling lets the running task finish, after
        // which the old timer thread ends, so only one timer stays alive.
        if (timer != null)
            timer.cancel();

        // a daemon thread, so the timer does not keep the JVM alive
        timer = new Timer(true);

        // The static calendar is shared state: each call moves the firing time forward by exactly
        // one day from the previous target, not from the current time.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        logger.debug("schedule() after increment " + calendar.getTime());

        timer.schedule(
                new TimerTask() {
                    public void run() {
                        logger.info("TimerTask.run()");
                        Iterator i = appenders.iterator();
                        while (i.hasNext()) {
                            ForcedDailyRollingFileAppender appender = (ForcedDailyRollingFileAppender) i.next();
                            if (appender != null) {
                                appender.rotate();
                            }
                        }
                        // Re-arming from inside the task keeps the chain going, one midnight after
                        // another.
                        schedule();
                    }
                },
                calendar.getTime()
        );
    }

    public void rotate() {
        Logger l = Logger.getLogger(getClass().getName() + ".rotation");
        // The level is set to INFO so the single rotation message passes regardless of inherited
        // configuration.
        l.setLevel(Level.INFO);

        // The appender is attached only for the one message and detached straight after, so this
        // logger never keeps a reference to it.
        l.addAppender(this);
        l.info("rotation");
        l.removeAppender(this);
    }

    public ForcedDailyRollingFileAppender() {
        super();
        // Registration makes the midnight task rotate this appender; close() must run to drop it
        // from the set.
        appenders.add(this);
    }

    public void close() {
        appenders.remove(this);
        super.close();
    }

}
