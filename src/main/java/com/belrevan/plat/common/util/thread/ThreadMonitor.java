/*
 * Keeps a static map from a name to the threads registered under it, so callers can ask whether
 * any of those threads is alive and build an HTML status line per name. Map access goes through
 * class-synchronized methods; addMonitor appends and removeMonitor drops a name's whole list.
 */
package com.belrevan.plat.common.util.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description:线程监视器
 */
public class ThreadMonitor {

    private static Map<String, List<Thread>> threadMap = new HashMap<String, List<Thread>>();

    /**
     * @description:增加监控
     * @param threadName
     * @param thread
     */
    public synchronized static void addMonitor(String threadName, Thread thread) {
        List<Thread> threadList = null;
        // The first call for a name creates its list; later calls append, so one Thread added
        // twice is counted twice.
        if (threadMap.containsKey(threadName)) {
            threadList = threadMap.get(threadName);
        } else {
            threadList = new ArrayList<Thread>();
            threadMap.put(threadName, threadList);
        }
        threadList.add(thread);
    }

    /**
     * @description:移除监控
     * @param threadName
     */
    public synchronized static void removeMonitor(String threadName) {
        threadMap.remove(threadName);
    }

    /**
     * @description:检查线程状态
     * @param threadName
     * @return boolean
     *         得到线程状态
     */
    public synchronized static boolean checkThread(String threadName) {
        // Gives true if at least one non-null thread in the list is alive; an unknown name or a
        // list holding only dead threads gives false.
        boolean state = false;
        List<Thread> threadList = threadMap.get(threadName);
        if (threadList != null) {
            for (Thread t : threadList) {
                if (t != null && t.isAlive()) {
                    state = true;
                }
            }
        } else {
            return state;
        }
        return state;
    }

    /**
     * @description:检查所有线程状态
     * @return String
     *         得到所有线程状态
     */
    public synchronized static String checkThreadStatus() {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = threadMap.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            List<Thread> threadList = threadMap.get(key);
            // checkThread takes the class lock again, which Java's reentrant monitors allow.
            if (checkThread(key)) {
                sb.append("<font color='#33CC00'>" + key + "线程正常!!</font>");
            } else {
                sb.append("<font color='red'>" + key + "线程异常!!</font>");
            }
            // The count is added only for names with more than one thread, so a single-thread
            // entry has no trailing <br>.
            if (threadList != null && threadList.size() > 1) {
                sb.append(" 线程数:" + threadList.size() + "个<br>");
            }
        }
        return sb.toString();
    }

    /**
     * @param args
     *        void
     */
    public static void main(String[] args) {
        String state = Thread.State.RUNNABLE.name();

        System.out.println("-------str=" + state);
    }
}
